package app.bible;

import com.zendafen.biblechart.R;

import java.util.List;

/**
 * Testaments with their name resource, code, preference key for the chapter
 * states and total points.
 */
public enum Testament {
    NEW_TESTAMENT(R.string.New_Testament, 1, "new_state_checked", 7954),
    OLD_TESTAMENT(R.string.Old_Testament, 2, "old_state_checked", 23145);

    private final int nameResId;
    private final int code;
    private final String stateKey;
    private final int totalPoints;

    Testament(int nameResId, int code, String stateKey, int totalPoints) {
        this.nameResId = nameResId;
        this.code = code;
        this.stateKey = stateKey;
        this.totalPoints = totalPoints;
    }

    /**
     * The int code widens to long for the comparison, so 2L maps to OLD_TESTAMENT.
     */
    public static Testament fromCode(long code) {
        for (Testament t : values()) {
            if (t.getCode() == code) return t;
        }
        // An unrecognized code yields NEW_TESTAMENT instead of an error.
        return NEW_TESTAMENT;
    }

    /**
     * Chapters of the given book, looked up in the testament's chapter list.
     */
    public static List<ChapterItem> getChapters(Testament testament, BibleBook book) {
        // A null testament throws NullPointerException from the switch. Only OLD_TESTAMENT reads
        // the Old Testament list.
        switch (testament) {
            case OLD_TESTAMENT:
                return OldTestamentChapter.chaptersOf(book);
            default:
                return NewTestamentChapter.chaptersOf(book);
        }
    }

    /**
     * All chapters of the given testament.
     */
    private static ChapterItem[] getChapterArray(Testament testament) {
        switch (testament) {
            case OLD_TESTAMENT:
                return OldTestamentChapter.allChapters();
            default:
                return NewTestamentChapter.allChapters();
        }
    }

    /**
     * Encode a testament's chapter checked/unchecked states into a comma-delimited string of "1" and "0".
     * The order is that of getChapterArray, which decodeState reads back in the same order.
     */
    public static String encodeState(Testament testament) {
        StringBuilder sb = new StringBuilder();
        for (ChapterItem ch : getChapterArray(testament)) {
            sb.append(ch.isChecked() ? "1" : "0").append(",");
        }
        // Guard keeps an empty chapter array from deleting at index -1.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1); // Trim dangling comma
        }
        return sb.toString();
    }

    /**
     * Restore a testament's chapter checked/unchecked states from an encoded string
     * and return the points of the checked chapters. If the number of parts differs
     * from the number of chapters, nothing is restored and 0 is returned.
     */
    public static int decodeState(Testament testament, String encoded) {
        // split drops trailing empty strings: "1,0," gives 2 parts and "" gives 1 part. A null
        // string throws NullPointerException.
        String[] parts = encoded.split(",");
        ChapterItem[] chapters = getChapterArray(testament);
        // A string saved for a chapter list of different length is rejected here. On mismatch
        // every chapter keeps its current state.
        if (parts.length != chapters.length) {
            return 0;
        }
        int points = 0;
        for (int i = 0; i < parts.length; i++) {
            // Any part other than exactly "1" (e.g. "0", " 1", "true") unchecks the chapter.
            boolean checked = parts[i].equals("1");
            chapters[i].setChecked(checked);
            if (checked) points += chapters[i].getPoints();
        }
        return points;
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getStateKey() {
        return stateKey;
    }

    public int getTotalPoints() {
        return totalPoints;
    }
}
