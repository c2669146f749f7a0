/*
 * Defines a fixed catalog of 66 books, 27 in the New Testament and 39 in the Old, each carrying a
 * display-string resource id, an English name and a lowercase slug. ChapterLinks.buildUrl reads
 * either the English name or the slug depending on the saved translation, and
 * Testament.getChapters takes a book to look up its chapters. booksIn filters the catalog by
 * testament and keeps declaration order. Every field is final and set once per constant by the
 * constructor.
 */
package app.bible;

import com.zendafen.biblechart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bible books with their testament, display name resource, English name and URL slug.
 * The English name and the URL slug can differ (e.g. "Song-of-Solomon" vs "song-of-songs").
 */
public enum BibleBook {
    /**
     * Declaration order puts all New Testament books before the Old Testament ones, and values(),
     * ordinal() and booksIn all follow it, so moving a constant changes the order that booksIn
     * returns.
     */
    MATTHEW(Testament.NEW_TESTAMENT, R.string.Matthew, "Matthew", "matthew"),
    MARK(Testament.NEW_TESTAMENT, R.string.Mark, "Mark", "mark"),
    LUKE(Testament.NEW_TESTAMENT, R.string.Luke, "Luke", "luke"),
    JOHN(Testament.NEW_TESTAMENT, R.string.John, "John", "john"),
    ACTS(Testament.NEW_TESTAMENT, R.string.Acts, "Acts", "acts"),
    ROMANS(Testament.NEW_TESTAMENT, R.string.Romans, "Romans", "romans"),
    CORINTHIANS1(Testament.NEW_TESTAMENT, R.string.Corinthians1, "1-Corinthians", "1-corinthians"),
    CORINTHIANS2(Testament.NEW_TESTAMENT, R.string.Corinthians2, "2-Corinthians", "2-corinthians"),
    GALATIANS(Testament.NEW_TESTAMENT, R.string.Galatians, "Galatians", "galatians"),
    EPHESIANS(Testament.NEW_TESTAMENT, R.string.Ephesians, "Ephesians", "ephesians"),
    PHILIPPIANS(Testament.NEW_TESTAMENT, R.string.Philippians, "Philippians", "philippians"),
    COLOSSIANS(Testament.NEW_TESTAMENT, R.string.Colossians, "Colossians", "colossians"),
    THESSALONIANS1(Testament.NEW_TESTAMENT, R.string.Thessalonians1, "1-Thessalonians", "1-thessalonians"),
    THESSALONIANS2(Testament.NEW_TESTAMENT, R.string.Thessalonians2, "2-Thessalonians", "2-thessalonians"),
    TIMOTHY1(Testament.NEW_TESTAMENT, R.string.Timothy1, "1-Timothy", "1-timothy"),
    TIMOTHY2(Testament.NEW_TESTAMENT, R.string.Timothy2, "2-Timothy", "2-timothy"),
    TITUS(Testament.NEW_TESTAMENT, R.string.Titus, "Titus", "titus"),
    PHILEMON(Testament.NEW_TESTAMENT, R.string.Philemon, "Philemon", "philemon"),
    HEBREWS(Testament.NEW_TESTAMENT, R.string.Hebrews, "Hebrews", "hebrews"),
    JAMES(Testament.NEW_TESTAMENT, R.string.James, "James", "james"),
    PETER1(Testament.NEW_TESTAMENT, R.string.Peter1, "1-Peter", "1-peter"),
    PETER2(Testament.NEW_TESTAMENT, R.string.Peter2, "2-Peter", "2-peter"),
    JOHN1(Testament.NEW_TESTAMENT, R.string.John1, "1-John", "1-john"),
    JOHN2(Testament.NEW_TESTAMENT, R.string.John2, "2-John", "2-john"),
    JOHN3(Testament.NEW_TESTAMENT, R.string.John3, "3-John", "3-john"),
    JUDE(Testament.NEW_TESTAMENT, R.string.Jude, "Jude", "jude"),
    REVELATION(Testament.NEW_TESTAMENT, R.string.Revelation, "Revelation", "revelation"),
    GENESIS(Testament.OLD_TESTAMENT, R.string.Genesis, "Genesis", "genesis"),
    EXODUS(Testament.OLD_TESTAMENT, R.string.Exodus, "Exodus", "exodus"),
    LEVITICUS(Testament.OLD_TESTAMENT, R.string.Leviticus, "Leviticus", "leviticus"),
    NUMBERS(Testament.OLD_TESTAMENT, R.string.Numbers, "Numbers", "numbers"),
    DEUTERONOMY(Testament.OLD_TESTAMENT, R.string.Deuteronomy, "Deuteronomy", "deuteronomy"),
    JOSHUA(Testament.OLD_TESTAMENT, R.string.Joshua, "Joshua", "joshua"),
    JUDGES(Testament.OLD_TESTAMENT, R.string.Judges, "Judges", "judges"),
    RUTH(Testament.OLD_TESTAMENT, R.string.Ruth, "Ruth", "ruth"),
    SAMUEL1(Testament.OLD_TESTAMENT, R.string.Samuel1, "1-Samuel", "1-samuel"),
    SAMUEL2(Testament.OLD_TESTAMENT, R.string.Samuel2, "2-Samuel", "2-samuel"),
    KINGS1(Testament.OLD_TESTAMENT, R.string.Kings1, "1-Kings", "1-kings"),
    KINGS2(Testament.OLD_TESTAMENT, R.string.Kings2, "2-Kings", "2-kings"),
    CHRONICLES1(Testament.OLD_TESTAMENT, R.string.Chronicles1, "1-Chronicles", "1-chronicles"),
    CHRONICLES2(Testament.OLD_TESTAMENT, R.string.Chronicles2, "2-Chronicles", "2-chronicles"),
    EZRA(Testament.OLD_TESTAMENT, R.string.Ezra, "Ezra", "ezra"),
    NEHEMIAH(Testament.OLD_TESTAMENT, R.string.Nehemiah, "Nehemiah", "nehemiah"),
    ESTHER(Testament.OLD_TESTAMENT, R.string.Esther, "Esther", "esther"),
    JOB(Testament.OLD_TESTAMENT, R.string.Job, "Job", "job"),
    PSALMS(Testament.OLD_TESTAMENT, R.string.Psalms, "Psalms", "psalms"),
    PROVERBS(Testament.OLD_TESTAMENT, R.string.Proverbs, "Proverbs", "proverbs"),
    ECCLESIASTES(Testament.OLD_TESTAMENT, R.string.Ecclesiastes, "Ecclesiastes", "ecclesiastes"),
    /**
     * The English name and the slug differ only here, so for chapter 3 buildUrl yields
     * ".../Song-of-Solomon-Chapter-3/" with translation "1" and ".../niv/song-of-songs/3/"
     * otherwise.
     */
    SONG(Testament.OLD_TESTAMENT, R.string.Song_of_Solomon, "Song-of-Solomon", "song-of-songs"),
    ISAIAH(Testament.OLD_TESTAMENT, R.string.Isaiah, "Isaiah", "isaiah"),
    JEREMIAH(Testament.OLD_TESTAMENT, R.string.Jeremiah, "Jeremiah", "jeremiah"),
    LAMENTATIONS(Testament.OLD_TESTAMENT, R.string.Lamentations, "Lamentations", "lamentations"),
    EZEKIEL(Testament.OLD_TESTAMENT, R.string.Ezekiel, "Ezekiel", "ezekiel"),
    DANIEL(Testament.OLD_TESTAMENT, R.string.Daniel, "Daniel", "daniel"),
    HOSEA(Testament.OLD_TESTAMENT, R.string.Hosea, "Hosea", "hosea"),
    JOEL(Testament.OLD_TESTAMENT, R.string.Joel, "Joel", "joel"),
    AMOS(Testament.OLD_TESTAMENT, R.string.Amos, "Amos", "amos"),
    OBADIAH(Testament.OLD_TESTAMENT, R.string.Obadiah, "Obadiah", "obadiah"),
    JONAH(Testament.OLD_TESTAMENT, R.string.Jonah, "Jonah", "jonah"),
    MICAH(Testament.OLD_TESTAMENT, R.string.Micah, "Micah", "micah"),
    NAHUM(Testament.OLD_TESTAMENT, R.string.Nahum, "Nahum", "nahum"),
    HABAKKUK(Testament.OLD_TESTAMENT, R.string.Habakkuk, "Habakkuk", "habakkuk"),
    ZEPHANIAH(Testament.OLD_TESTAMENT, R.string.Zephaniah, "Zephaniah", "zephaniah"),
    HAGGAI(Testament.OLD_TESTAMENT, R.string.Haggai, "Haggai", "haggai"),
    ZECHARIAH(Testament.OLD_TESTAMENT, R.string.Zechariah, "Zechariah", "zechariah"),
    MALACHI(Testament.OLD_TESTAMENT, R.string.Malachi, "Malachi", "malachi");
    /**
     * The English name keeps its capitals and hyphens exactly, because buildUrl pastes it straight
     * into the path before "-Chapter-".
     */
    private final String englishName;
    private final String urlSlug;
    private final int nameResId;
    private final Testament testament;
    /**
     * Both strings are adjacent String parameters, so swapping the English name and the slug in a
     * constant still compiles and only shows up as wrong links.
     */
    BibleBook(Testament testament, int nameResId, String englishName, String urlSlug) {
        this.testament = testament;
        this.nameResId = nameResId;
        this.englishName = englishName;
        this.urlSlug = urlSlug;
    }

    /**
     * Books belonging to the given testament.
     */
    public static List<BibleBook> booksIn(Testament testament) {
        // A new list is built on each call, so a caller can sort or edit it without touching the
        // enum or other callers.
        List<BibleBook> result = new ArrayList<>();
        for (BibleBook book : values()) {
            // Enum constants are singletons, so == is an exact match; a null testament matches no
            // book and yields an empty list.
            if (book.getTestament() == testament) {
                result.add(book);
            }
        }
        // For example, booksIn(OLD_TESTAMENT) gives 39 books from GENESIS to MALACHI, and
        // booksIn(NEW_TESTAMENT) gives 27 from MATTHEW to REVELATION.
        return result;
    }

    /**
     * English book name as used in King James Bible Online URLs.
     */
    public String getEnglishName() {
        // buildUrl uses this only when the "translation" preference is "1", giving for example
        // "1-Corinthians-Chapter-13/".
        return englishName;
    }

    /**
     * Lowercase URL slug as used in biblica.com URLs. Multi-word names
     * use a hyphen separator (e.g. "1-corinthians", "song-of-songs").
     */
    public String getUrlSlug() {
        // buildUrl uses this for any translation value other than "1", giving for example
        // "niv/1-corinthians/13/".
        return urlSlug;
    }

    /**
     * This is a string resource id, not text, so it must be resolved through an Android Context to
     * get the localized name.
     */
    public int getNameResId() {
        return nameResId;
    }

    /**
     * Testament.getChapters and booksIn both depend on this value to group books by testament.
     */
    public Testament getTestament() {
        return testament;
    }
}
