/*
 * Test helpers that put ReadingChart into a fresh state and read what its screen holds. launch
 * clears the checked flag of every New and Old Testament chapter item and calls
 * ReadingChart.markHidden before building the activity, because these chapter items are reached
 * through static allChapters calls rather than through the activity. toggles and find walk the
 * view tree. drawn renders a view into a canvas whose Robolectric shadow records the draw calls,
 * and progressLabel reads its text from there.
 */
package com.zendafen.biblechart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import app.bible.ChapterItem;
import app.bible.NewTestamentChapter;
import app.bible.OldTestamentChapter;
import app.widgets.ChapterToggle;

/** What the tests share: starting the chart as a new process would, and reading its screen. */
final class Screens {
    private Screens() {
    }

    static ReadingChart start() {
        return launch().get();
    }

    /** Starts ReadingChart as a new process would: chapters unchecked, nothing in front. */
    static ActivityController<ReadingChart> launch() {
        for (ChapterItem chapter : NewTestamentChapter.allChapters())
            chapter.setChecked(false);
        for (ChapterItem chapter : OldTestamentChapter.allChapters())
            chapter.setChecked(false);
        ReadingChart.markHidden();
        // setup drives the activity through create, start, post-create, resume and visible. idle
        // then runs whatever it posted to the main looper, so the screen is settled when the
        // controller is returned.
        ActivityController<ReadingChart> controller = Robolectric.buildActivity(ReadingChart.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // In Robolectric's paused looper mode, posted work runs only when asked for. idle runs
        // everything due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every chapter toggle of the chart, in book order. */
    static List<ChapterToggle> toggles(Activity activity) {
        List<ChapterToggle> toggles = new ArrayList<>();
        TableLayout table = activity.findViewById(R.id.viewTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only TableRow children count as book rows; any other child of the table is skipped.
            // In each row, every child of the second child is cast to ChapterToggle, so another
            // view there throws ClassCastException.
            if (table.getChildAt(i) instanceof TableRow) {
                ViewGroup chapters = (ViewGroup)((TableRow)table.getChildAt(i)).getChildAt(1);
                for (int c = 0; c < chapters.getChildCount(); c++)
                    toggles.add((ChapterToggle)chapters.getChildAt(c));
            }
        }
        return toggles;
    }

    /** What the view draws. */
    static ShadowCanvas drawn(View view) {
        // The bitmap only gives the canvas a surface. The checks read the draw calls recorded by
        // the shadow, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    static String progressLabel(Activity activity) {
        // Only the first text the progress view draws is taken.
        return drawn(activity.findViewById(R.id.progress)).getDrawnTextEvent(0).text;
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first, testing the root before its children and the children in
        // order, so the view returned is the first in layout order. It gives null when nothing
        // matches.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)root).getChildCount(); i++) {
                T found = find(((ViewGroup)root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
