/*
 * Holds the verse count of every chapter in a fixed table and turns it, once at class load, into
 * one shared chapter object per chapter, grouped by book. The static block walks BibleBook in
 * declaration order, takes the table row at each book's ordinal and builds 1-based chapters from
 * it. chaptersOf hands out a book's list, and allChapters joins the lists of the books that
 * BibleBook.booksIn returns for a testament. Because both paths return the same objects, a checked
 * flag set through one is seen through the other. A chapter's points are its verse count.
 */
package app.bible;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A chapter of either testament with its verse count. Every chapter is made once and lives as long
 * as the process, so its checked flag is the chart's state that Testament encodes and decodes.
 */
final class BookChapter implements ChapterItem {
    /**
     * Verses per chapter, King James versification, one row a book in BibleBook declaration order.
     */
    private static final int[][] VERSES = {
            // MATTHEW
            {25, 23, 17, 25, 48, 34, 29, 34, 38, 42, 30, 50, 58, 36, 39, 28, 27, 35, 30, 34, 46,
             46, 39, 51, 46, 75, 66, 20},
            // MARK
            {45, 28, 35, 41, 43, 56, 37, 38, 50, 52, 33, 44, 37, 72, 47, 20},
            // LUKE
            {80, 52, 38, 44, 39, 49, 50, 56, 62, 42, 54, 59, 35, 35, 32, 31, 37, 43, 48, 47, 38,
             71, 56, 53},
            // JOHN
            {51, 25, 36, 54, 47, 71, 53, 59, 41, 42, 57, 50, 38, 31, 27, 33, 26, 40, 42, 31, 25},
            // ACTS
            {26, 47, 26, 37, 42, 15, 60, 40, 43, 48, 30, 25, 52, 28, 41, 40, 34, 28, 41, 38, 40,
             30, 35, 27, 27, 32, 44, 31},
            // ROMANS
            {32, 29, 31, 25, 21, 23, 25, 39, 33, 21, 36, 21, 14, 23, 33, 27},
            // CORINTHIANS1
            {31, 16, 23, 21, 13, 20, 40, 13, 27, 33, 34, 31, 13, 40, 58, 24},
            // CORINTHIANS2
            {24, 17, 18, 18, 21, 18, 16, 24, 15, 18, 33, 21, 14},
            // GALATIANS
            {24, 21, 29, 31, 26, 18},
            // EPHESIANS
            {23, 22, 21, 32, 33, 24},
            // PHILIPPIANS
            {30, 30, 21, 23},
            // COLOSSIANS
            {29, 23, 25, 18},
            // THESSALONIANS1
            {10, 20, 13, 18, 28},
            // THESSALONIANS2
            {12, 17, 18},
            // TIMOTHY1
            {20, 15, 16, 16, 25, 21},
            // TIMOTHY2
            {18, 26, 17, 22},
            // TITUS
            {16, 15, 15},
            // PHILEMON
            {25},
            // HEBREWS
            {14, 18, 19, 16, 14, 20, 28, 13, 28, 39, 40, 29, 25},
            // JAMES
            {27, 26, 18, 17, 20},
            // PETER1
            {25, 25, 22, 19, 14},
            // PETER2
            {21, 22, 18},
            // JOHN1
            {10, 29, 24, 21, 21},
            // JOHN2
            {13},
            // JOHN3
            {14},
            // JUDE
            {25},
            // REVELATION
            {20, 29, 22, 11, 14, 17, 17, 13, 21, 11, 19, 17, 18, 20, 8, 21, 18, 24, 21, 15, 27, 21},
            // GENESIS
            {31, 25, 24, 26, 32, 22, 24, 22, 29, 32, 32, 20, 18, 24, 21, 16, 27, 33, 38, 18, 34,
             24, 20, 67, 34, 35, 46, 22, 35, 43, 55, 32, 20, 31, 29, 43, 36, 30, 23, 23, 57, 38,
             34, 34, 28, 34, 31, 22, 33, 26},
            // EXODUS
            {22, 25, 22, 31, 23, 30, 25, 32, 35, 29, 10, 51, 22, 31, 27, 36, 16, 27, 25, 26, 36,
             31, 33, 18, 40, 37, 21, 43, 46, 38, 18, 35, 23, 35, 35, 38, 29, 31, 43, 38},
            // LEVITICUS
            {17, 16, 17, 35, 19, 30, 38, 36, 24, 20, 47, 8, 59, 57, 33, 34, 16, 30, 37, 27, 24, 33,
             44, 23, 55, 46, 34},
            // NUMBERS
            {54, 34, 51, 49, 31, 27, 89, 26, 23, 36, 35, 16, 33, 45, 41, 50, 13, 32, 22, 29, 35,
             41, 30, 25, 18, 65, 23, 31, 40, 16, 54, 42, 56, 29, 34, 13},
            // DEUTERONOMY
            {46, 37, 29, 49, 33, 25, 26, 20, 29, 22, 32, 32, 18, 29, 23, 22, 20, 22, 21, 20, 23,
             30, 25, 22, 19, 19, 26, 68, 29, 20, 30, 52, 29, 12},
            // JOSHUA
            {18, 24, 17, 24, 15, 27, 26, 35, 27, 43, 23, 24, 33, 15, 63, 10, 18, 28, 51, 9, 45, 34,
             16, 33},
            // JUDGES
            {36, 23, 31, 24, 31, 40, 25, 35, 57, 18, 40, 15, 25, 20, 20, 31, 13, 31, 30, 48, 25},
            // RUTH
            {22, 23, 18, 22},
            // SAMUEL1
            {28, 36, 21, 22, 12, 21, 17, 22, 27, 27, 15, 25, 23, 52, 35, 23, 58, 30, 24, 42, 15,
             23, 29, 22, 44, 25, 12, 25, 11, 31, 13},
            // SAMUEL2
            {27, 32, 39, 12, 25, 23, 29, 18, 13, 19, 27, 31, 39, 33, 37, 23, 29, 33, 43, 26, 22,
             51, 39, 25},
            // KINGS1
            {53, 46, 28, 34, 18, 38, 51, 66, 28, 29, 43, 33, 34, 31, 34, 34, 24, 46, 21, 43, 29,
             53},
            // KINGS2
            {18, 25, 27, 44, 27, 33, 20, 29, 37, 36, 21, 21, 25, 29, 38, 20, 41, 37, 37, 21, 26,
             20, 37, 20, 30},
            // CHRONICLES1
            {54, 55, 24, 43, 26, 81, 40, 40, 44, 14, 47, 40, 14, 17, 29, 43, 27, 17, 19, 8, 30, 19,
             32, 31, 31, 32, 34, 21, 30},
            // CHRONICLES2
            {17, 18, 17, 22, 14, 42, 22, 18, 31, 19, 23, 16, 22, 15, 19, 14, 19, 34, 11, 37, 20,
             12, 21, 27, 28, 23, 9, 27, 36, 27, 21, 33, 25, 33, 27, 23},
            // EZRA
            {11, 70, 13, 24, 17, 22, 28, 36, 15, 44},
            // NEHEMIAH
            {11, 20, 32, 23, 19, 19, 73, 18, 38, 39, 36, 47, 31},
            // ESTHER
            {22, 23, 15, 17, 14, 14, 10, 17, 32, 3},
            // JOB
            {22, 13, 26, 21, 27, 30, 21, 22, 35, 22, 20, 25, 28, 22, 35, 22, 16, 21, 29, 29, 34,
             30, 17, 25, 6, 14, 23, 28, 25, 31, 40, 22, 33, 37, 16, 33, 24, 41, 30, 24, 34, 17},
            // PSALMS
            {6, 12, 8, 8, 12, 10, 17, 9, 20, 18, 7, 8, 6, 7, 5, 11, 15, 50, 14, 9, 13, 31, 6, 10,
             22, 12, 14, 9, 11, 12, 24, 11, 22, 22, 28, 12, 40, 22, 13, 17, 13, 11, 5, 26, 17, 11,
             9, 14, 20, 23, 19, 9, 6, 7, 23, 13, 11, 11, 17, 12, 8, 12, 11, 10, 13, 20, 7, 35, 36,
             5, 24, 20, 28, 23, 10, 12, 20, 72, 13, 19, 16, 8, 18, 12, 13, 17, 7, 18, 52, 17, 16,
             15, 5, 23, 11, 13, 12, 9, 9, 5, 8, 28, 22, 35, 45, 48, 43, 13, 31, 7, 10, 10, 9, 8,
             18, 19, 2, 29, 176, 7, 8, 9, 4, 8, 5, 6, 5, 6, 8, 8, 3, 18, 3, 3, 21, 26, 9, 8, 24,
             13, 10, 7, 12, 15, 21, 10, 20, 14, 9, 6},
            // PROVERBS
            {33, 22, 35, 27, 23, 35, 27, 36, 18, 32, 31, 28, 25, 35, 33, 33, 28, 24, 29, 30, 31,
             29, 35, 34, 28, 28, 27, 28, 27, 33, 31},
            // ECCLESIASTES
            {18, 26, 22, 16, 20, 12, 29, 17, 18, 20, 10, 14},
            // SONG
            {17, 17, 11, 16, 16, 13, 13, 14},
            // ISAIAH
            {31, 22, 26, 6, 30, 13, 25, 22, 21, 34, 16, 6, 22, 32, 9, 14, 14, 7, 25, 6, 17, 25, 18,
             23, 12, 21, 13, 29, 24, 33, 9, 20, 24, 17, 10, 22, 38, 22, 8, 31, 29, 25, 28, 28, 25,
             13, 15, 22, 26, 11, 23, 15, 12, 17, 13, 12, 21, 14, 21, 22, 11, 12, 19, 12, 25, 24},
            // JEREMIAH
            {19, 37, 25, 31, 31, 30, 34, 22, 26, 25, 23, 17, 27, 22, 21, 21, 27, 23, 15, 18, 14,
             30, 40, 10, 38, 24, 22, 17, 32, 24, 40, 44, 26, 22, 19, 32, 21, 28, 18, 16, 18, 22,
             13, 30, 5, 28, 7, 47, 39, 46, 64, 34},
            // LAMENTATIONS
            {22, 22, 66, 22, 22},
            // EZEKIEL
            {28, 10, 27, 17, 17, 14, 27, 18, 11, 22, 25, 28, 23, 23, 8, 63, 24, 32, 14, 49, 32, 31,
             49, 27, 17, 21, 36, 26, 21, 26, 18, 32, 33, 31, 15, 38, 28, 23, 29, 49, 26, 20, 27,
             31, 25, 24, 23, 35},
            // DANIEL
            {21, 49, 30, 37, 31, 28, 28, 27, 27, 21, 45, 13},
            // HOSEA
            {11, 23, 5, 19, 15, 11, 16, 14, 17, 15, 12, 14, 16, 9},
            // JOEL
            {20, 32, 21},
            // AMOS
            {15, 16, 15, 13, 27, 14, 17, 14, 15},
            // OBADIAH
            {21},
            // JONAH
            {17, 10, 10, 11},
            // MICAH
            {16, 13, 12, 13, 15, 16, 20},
            // NAHUM
            {15, 13, 19},
            // HABAKKUK
            {17, 20, 19},
            // ZEPHANIAH
            {18, 15, 20},
            // HAGGAI
            {15, 23},
            // ZECHARIAH
            {21, 13, 10, 14, 11, 15, 14, 23, 17, 12, 17, 14, 9, 21},
            // MALACHI
            {14, 17, 18, 6},
    };
    /**
     * Filled only by the static block below and never changed afterwards. Each value list is
     * unmodifiable, so callers cannot add or drop chapters, though they can still flip each
     * chapter's checked flag.
     */
    private static final Map<BibleBook, List<ChapterItem>> CHAPTERS = new EnumMap<>(BibleBook.class);

    static {
        // Rows are matched to books by ordinal, so VERSES must keep BibleBook's declaration order
        // and have a row for every constant; with a row missing, the lookup throws during class
        // initialisation. For example MATTHEW, ordinal 0, takes the first row of 28 counts and
        // gets chapters 1 to 28.
        for (BibleBook book : BibleBook.values()) {
            int[] verses = VERSES[book.ordinal()];
            List<ChapterItem> chapters = new ArrayList<>(verses.length);
            for (int i = 0; i < verses.length; i++) {
                // Chapter numbers are 1-based while the row is 0-based: i = 0 in MATTHEW's row
                // gives chapter 1 with 25 verses.
                chapters.add(new BookChapter(book, i + 1, verses[i]));
            }
            // Wrapped so the shared list cannot be changed through chaptersOf.
            CHAPTERS.put(book, Collections.unmodifiableList(chapters));
        }
    }

    private final BibleBook book;
    /**
     * The chapter number within its book, starting at 1; it is what getUrl passes on to build the
     * link.
     */
    private final int index;
    /**
     * Verse count taken from VERSES, returned as the chapter's points.
     */
    private final int verses;
    /**
     * Starts false for every chapter and is plain mutable state with no locking, shared by every
     * caller that holds this object.
     */
    private boolean checked;

    /**
     * Private, so the static block makes the only instances and there is exactly one object per
     * chapter.
     */
    private BookChapter(BibleBook book, int index, int verses) {
        this.book = book;
        this.index = index;
        this.verses = verses;
    }

    /**
     * Returns the shared list itself, not a copy. Every enum constant has a list, while a null
     * book gives null, as EnumMap.get does for a null key.
     */
    static List<ChapterItem> chaptersOf(BibleBook book) {
        return CHAPTERS.get(book);
    }

    /**
     * The testament's chapters in book order, then chapter order.
     */
    static ChapterItem[] allChapters(Testament testament) {
        // A new list per call, so the returned array belongs to the caller, but its elements are
        // the same shared chapter objects.
        List<ChapterItem> all = new ArrayList<>();
        // Books come in the order BibleBook.booksIn yields them, and each book's chapters keep
        // their 1-based order, so array position 0 is the first chapter of that testament's first
        // book.
        for (BibleBook book : BibleBook.booksIn(testament)) {
            all.addAll(CHAPTERS.get(book));
        }
        return all.toArray(new ChapterItem[0]);
    }

    @Override
    public BibleBook getBook() {
        return book;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * The chapter's online page, which ReadingChart opens.
     */
    @Override
    public String getUrl(Context context) {
        // Passes the 1-based chapter number and the context on to ChapterLinks; the link depends
        // on whatever that class reads through the context.
        return ChapterLinks.buildUrl(book, index, context);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getPoints() {
        // Points are verses, so checking a long chapter moves progress more than a short one;
        // checking Matthew 2 adds 23.
        return verses;
    }
}
