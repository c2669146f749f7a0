package com.zendafen.biblechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingChartTest {
    @Test
    public void startShowsTheNewTestamentChartWithAdBanner() {
        ReadingChart activity = Robolectric.buildActivity(ReadingChart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New Testament", ((TextView)activity.findViewById(R.id.txtTitle)).getText().toString());
        TableLayout table = activity.findViewById(R.id.viewTable);
        TableRow matthew = (TableRow)table.getChildAt(0);
        assertEquals("Matthew", ((TextView)matthew.getChildAt(0)).getText().toString());
        assertEquals(28, ((ViewGroup)matthew.getChildAt(1)).getChildCount());
        ViewGroup ads = activity.findViewById(R.id.adViewContainer);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
