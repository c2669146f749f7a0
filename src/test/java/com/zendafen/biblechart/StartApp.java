/*
 * Prints a text picture of the app's launch screen rather than checking it. It resolves the
 * launcher activity from the package's manifest, starts it through setup and runs the posted
 * main-looper work. It then writes to standard output the app name, chart title, progress label,
 * each book row with its chapter numbers, and the visible toolbar menu items. It asserts nothing,
 * so it fails only by an exception, such as a missing launcher activity or a view of another type.
 */
package com.zendafen.biblechart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zendafen.biblechart.components.TextProgressBar;

import app.widgets.ChapterToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The README's start: launches the manifest's launcher activity in Robolectric, the app's host here,
 * through create, start and resume, and prints what the screen shows (a read chapter is marked *).
 * Its name keeps it out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, and throws IndexOutOfBoundsException when the manifest
        // declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException unless the launcher class is ReadingChart or a
        // subclass of it.
        Class<? extends ReadingChart> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(ReadingChart.class);
        ReadingChart activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getString(R.string.app_name) + " (" + activityClass.getSimpleName() + ")");
        System.out.println("Chart: " + ((TextView)activity.findViewById(R.id.txtTitle)).getText());
        // The label is held in TextProgressBar's private field text and read through reflection.
        // If that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field label = TextProgressBar.class.getDeclaredField("text");
        label.setAccessible(true);
        System.out.println("Progress: " + label.get(activity.findViewById(R.id.progress)));
        TableLayout table = activity.findViewById(R.id.viewTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow))
                continue;
            TableRow row = (TableRow)table.getChildAt(i);
            ViewGroup chapters = (ViewGroup)row.getChildAt(1);
            // A row's first child is the book name and its second holds the toggles. A row prints
            // as the name, a colon, then each chapter index with * after a checked one, for
            // example "Name: 1* 2 3".
            StringBuilder line = new StringBuilder().append(((TextView)row.getChildAt(0)).getText()).append(':');
            for (int c = 0; c < chapters.getChildCount(); c++) {
                ChapterToggle toggle = (ChapterToggle)chapters.getChildAt(c);
                line.append(' ').append(toggle.getChapter().getIndex()).append(toggle.isChecked() ? "*" : "");
            }
            System.out.println(line);
        }
        Menu menu = ((Toolbar)activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder items = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out, so the line lists only what the toolbar menu shows.
            if (menu.getItem(i).isVisible())
                items.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
    }
}
