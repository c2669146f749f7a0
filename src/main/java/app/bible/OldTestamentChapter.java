package app.bible;

import java.util.List;

/**
 * The chapters of the Old Testament, Genesis to Malachi.
 */
public final class OldTestamentChapter {
    private OldTestamentChapter() {
    }

    public static List<ChapterItem> chaptersOf(BibleBook book) {
        return BookChapter.chaptersOf(book);
    }

    public static ChapterItem[] allChapters() {
        return BookChapter.allChapters(Testament.OLD_TESTAMENT);
    }
}
