package app.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * URL builder for online chapter pages.
 */
public class ChapterLinks {

    /**
     * Build the URL for a single chapter using the user's selected translation.
     * Translation "1" (the default) links to King James Bible Online; any other
     * value links to the NIV on biblica.com.
     */
    public static String buildUrl(BibleBook book, int chapter, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference falls back to "1".
        String translation = prefs.getString("translation", "1");
        if (translation.equals("1")) {
            // Chapter is appended as given, e.g. JOHN and 3 give .../John-Chapter-3/.
            return "https://www.kingjamesbibleonline.org/" + book.getEnglishName() + "-Chapter-" + chapter + "/";
        }
        // Reached for every stored value other than "1".
        return "https://www.biblica.com/bible/niv/" + book.getUrlSlug() + "/" + chapter + "/";
    }
}
