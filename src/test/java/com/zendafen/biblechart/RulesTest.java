/*
 * Checks lower-level rules directly: decoding a saved chart state, building chapter links from the
 * translation setting, and refusing purchase signatures. The chapter objects are shared, so the
 * test that checks one clears it again.
 */
package com.zendafen.biblechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import about.SignatureVerifier;
import app.bible.BibleBook;
import app.bible.ChapterItem;
import app.bible.NewTestamentChapter;
import app.bible.OldTestamentChapter;
import app.bible.Testament;

/** The rules the jobs rest on: saved chart states, chapter links and the purchase signature. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedStateOfAnotherLengthRestoresNothing() {
        // The first New Testament chapter is Matthew 1, the same object the chart uses.
        ChapterItem matthew1 = NewTestamentChapter.allChapters()[0];
        matthew1.setChecked(true);
        try {
            // A string of two flags does not match the chapter count, so decoding returns 0 and
            // leaves the existing check in place.
            assertEquals(0, Testament.decodeState(Testament.NEW_TESTAMENT, "0,1"));
            assertTrue(matthew1.isChecked());
        } finally {
            // Cleared in finally so a failed assertion does not leave Matthew 1 checked for other
            // tests.
            matthew1.setChecked(false);
        }
    }

    @Test
    public void theChapterLinkFollowsTheTranslationSetting() {
        // Index 1 of the list is chapter 2.
        ChapterItem song2 = OldTestamentChapter.chaptersOf(BibleBook.SONG).get(1);
        assertEquals("https://www.kingjamesbibleonline.org/Song-of-Solomon-Chapter-2/", song2.getUrl(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("translation", "2").commit();
        assertEquals("https://www.biblica.com/bible/niv/song-of-songs/2/", song2.getUrl(app));
        // Setting 1 gives the same link as no setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("translation", "1").commit();
        assertEquals("https://www.kingjamesbibleonline.org/Song-of-Solomon-Chapter-2/", song2.getUrl(app));
    }

    @Test
    public void theSignatureCheckRefusesEmptyInputAndBadSignatures() {
        String purchase = "{\"orderId\":\"GPA.1234\",\"productIds\":[\"biblechart.ad.remove\"],\"purchaseState\":1}";
        // Empty data, a null signature, well-formed base64 that does not match, and text that is
        // not base64 must all be refused.
        assertFalse(SignatureVerifier.verify("", "c2lnbmF0dXJl"));
        assertFalse(SignatureVerifier.verify(purchase, null));
        assertFalse(SignatureVerifier.verify(purchase, "c2lnbmF0dXJl"));
        assertFalse(SignatureVerifier.verify(purchase, "not base64!"));
    }
}
