package app.bible;

import android.content.Context;

/**
 * A chapter of a Bible book that can be checked off.
 */
public interface ChapterItem {
    BibleBook getBook();

    int getIndex();

    String getUrl(Context context);

    boolean isChecked();

    void setChecked(boolean checked);

    /**
     * Amount this chapter adds to the total when it is checked.
     */
    int getPoints();
}
