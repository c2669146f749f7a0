package app.bible;

import java.util.List;

/**
 * The chapters of the New Testament, Matthew to Revelation.
 */
public final class NewTestamentChapter {
    private NewTestamentChapter() {
    }

    public static List<ChapterItem> chaptersOf(BibleBook book) {
        return BookChapter.chaptersOf(book);
    }

    public static ChapterItem[] allChapters() {
        return BookChapter.allChapters(Testament.NEW_TESTAMENT);
    }
}
