/*
 * Runs the chart activity under Robolectric and checks its visible results: the table of chapter
 * toggles, the progress bar and its label, the saved per-testament check strings, started intents,
 * toasts and analytics log lines. Toggles are addressed by their position across the whole
 * testament. Because Matthew's 28 chapters take positions 0 to 27, position 28 is Mark 1. Progress
 * is a verse count, so checking a chapter adds its verses to the bar.
 */
package com.zendafen.biblechart;

import static com.zendafen.biblechart.Screens.idle;
import static com.zendafen.biblechart.Screens.progressLabel;
import static com.zendafen.biblechart.Screens.start;
import static com.zendafen.biblechart.Screens.toggles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.zendafen.biblechart.components.TextProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.widgets.ChapterToggle;

/** The chart's own jobs: start, marking chapters, switching charts, a new chart, reading, the name. */
@RunWith(RobolectricTestRunner.class)
public class ReadingChartTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void startShowsTheNewTestamentChartWithAdBanner() {
        ReadingChart activity = start();

        assertEquals("New Testament", title(activity));
        TableRow matthew = (TableRow)((ViewGroup)activity.findViewById(R.id.viewTable)).getChildAt(0);
        assertEquals("Matthew", ((TextView)matthew.getChildAt(0)).getText().toString());
        // The second cell of Matthew's row holds one toggle per chapter, 28 in all.
        assertEquals(28, ((ViewGroup)matthew.getChildAt(1)).getChildCount());
        // No name is stored, so the label shows the percentage alone.
        assertEquals("0 %", progressLabel(activity));
        assertTrue(((ViewGroup)activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
        assertTrue(((Toolbar)activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.purchase).isVisible());
        // Analytics events are read back from the log under the library's tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("content_type=book") && log.msg.contains("item_id=NEW_TESTAMENT")));
    }

    @Test
    public void aTappedChapterMovesTheProgressAndIsRestoredOnTheNextStart() {
        ActivityController<ReadingChart> first = Screens.launch();
        // Position 1 is Matthew 2, worth 23 verses.
        toggles(first.get()).get(1).performClick();
        assertEquals(23, progress(first.get()));
        // Running the full shutdown before the next start lets it prove the check was stored, not
        // kept in the view.
        first.pause().stop().destroy();

        ReadingChart next = start();
        assertTrue(toggles(next).get(1).isChecked());
        assertFalse(toggles(next).get(0).isChecked());
        assertEquals(23, progress(next));
        // The label shows the checked verses as a share of the testament's verses, to one decimal
        // place.
        assertEquals("0.3 %", progressLabel(next));

        ChapterToggle wide = toggles(next).get(1);
        // Laying the toggle out 200 wide and firing a global layout lets it size its drawing, so
        // the rounded rectangle is centred at x = 100.
        wide.layout(0, 0, 200, 100);
        wide.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(100, Screens.drawn(wide).getDrawnRoundRect(0).rect.centerX(), 0);
    }

    @Test
    public void theChartListSwitchesChartsAndEachKeepsItsOwnChecks() {
        ReadingChart activity = start();
        toggles(activity).get(0).performClick();

        // Tapping the title opens the chart list, where item 1 is the Old Testament.
        activity.findViewById(R.id.txtTitle).performClick();
        pickChart(1);
        assertEquals("Old Testament", title(activity));
        TableRow genesis = (TableRow)((ViewGroup)activity.findViewById(R.id.viewTable)).getChildAt(0);
        assertEquals("Genesis", ((TextView)genesis.getChildAt(0)).getText().toString());
        // Switching saves the New Testament checks as comma-separated flags in chapter order, so a
        // checked Matthew 1 gives a string starting 1,0,.
        assertTrue(prefs.getString("new_state_checked", "").startsWith("1,0,"));
        // The Old Testament chart starts with nothing checked.
        assertEquals(0, progress(activity));
        toggles(activity).get(1).performClick();

        // The drop-down arrow opens the same list as the title.
        activity.findViewById(R.id.imgDropDown).performClick();
        pickChart(0);
        assertEquals("New Testament", title(activity));
        assertTrue(toggles(activity).get(0).isChecked());
        // Only Matthew 1 is checked, so progress is its 25 verses.
        assertEquals(25, progress(activity));
        // Genesis 2, checked at position 1, shows as the second flag.
        assertTrue(prefs.getString("old_state_checked", "").startsWith("0,1,0,"));
    }

    @Test
    public void aNewChartUnchecksEveryChapter() {
        ReadingChart activity = start();
        toggles(activity).get(0).performClick();
        // Position 40 lies in Mark, past Matthew's 28 chapters, so the reset is seen across books.
        toggles(activity).get(40).performClick();

        shadowOf(activity).clickMenuItem(R.id.newChart);
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Every toggle must be unchecked after the confirmation, not only the two that were
        // tapped.
        for (ChapterToggle toggle : toggles(activity))
            assertFalse(toggle.isChecked());
        assertEquals(0, progress(activity));
    }

    @Test
    public void readScriptureOpensTheFirstUnreadChapterInTheChosenTranslation() {
        // A made-up browser that handles https view intents is registered so the chapter link has
        // an activity to open; without it, the error toast of the next test would appear instead.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        ReadingChart activity = start();
        // With Matthew 1 checked, the first unread chapter is Matthew 2.
        toggles(activity).get(0).performClick();

        shadowOf(activity).clickMenuItem(R.id.readScriptures);
        assertEquals("https://www.kingjamesbibleonline.org/Matthew-Chapter-2/",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Translation 2 switches the link to another site's form.
        prefs.edit().putString("translation", "2").commit();
        // A long click opens that chapter's link directly; position 28 is Mark 1.
        toggles(activity).get(28).performLongClick();
        assertEquals("https://www.biblica.com/bible/niv/mark/1/", shadowOf(activity).getNextStartedActivity().getDataString());
        // Each opened link logs one external_link event, two in this test.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.contains("content_type=external_link")).count());
    }

    @Test
    public void readScriptureWithNothingToOpenItShowsTheError() {
        ReadingChart activity = start();
        shadowOf(activity).clickMenuItem(R.id.readScriptures);

        // No https handler is registered here, so nothing starts and the error toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_open_scriptures), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNamePromptPutsTheNameOnTheProgressLabelAndAnEmptyNameClearsIt() {
        ReadingChart activity = start();
        enterName(activity, "Ann");
        assertEquals("Ann", prefs.getString("pref_name", null));
        assertEquals("Ann's progress 0 %", progressLabel(activity));

        // The name prompt is shown again by hand so an empty name can be entered.
        new NameDialogFragment().show(activity.getSupportFragmentManager(), "dialog_name");
        idle();
        enterName(activity, "");
        // An empty name removes the possessive prefix from the label.
        assertEquals("0 %", progressLabel(activity));
    }

    /**
     * Types into the EditText that Screens.find returns from the dialog's decor view and presses
     * the positive button. It then idles so the result reaches the label.
     */
    private static void enterName(ReadingChart activity, String name) {
        NameDialogFragment prompt = (NameDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("dialog_name");
        AlertDialog dialog = (AlertDialog)prompt.getDialog();
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Clicks the given list position in the latest dialog, which is the chart list opened just
     * before.
     */
    private static void pickChart(int item) {
        ((AlertDialog)ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private static String title(ReadingChart activity) {
        return ((TextView)activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * The bar's raw value is the count of checked verses, not the percentage.
     */
    private static int progress(ReadingChart activity) {
        return ((TextProgressBar)activity.findViewById(R.id.progress)).getProgress();
    }
}
