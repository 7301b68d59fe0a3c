package com.selnodex.notepad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Text sizes in sp for the note screens, by the 1-based font size preference (the positions of
 * NoteUtils.getFontSizeOptions). Each list holds the title, body and date sizes.
 */
public class FontSizes {

    private static final int[][] TEXT_NOTE_SIZES = {
            {20, 16, 12},
            {24, 18, 13},
            {28, 22, 15},
            {32, 26, 17}
    };

    private static final int[][] CHECKLIST_SIZES = {
            {20, 14, 12},
            {24, 16, 13},
            {28, 19, 15},
            {32, 22, 17}
    };

    /** Sizes for a text note. */
    public static List getTextNoteSizes(int level) {
        return toList(TEXT_NOTE_SIZES[level - 1]);
    }

    /** Sizes for a checklist note. */
    public static List getChecklistSizes(int level) {
        return toList(CHECKLIST_SIZES[level - 1]);
    }

    private static List toList(int[] sizes) {
        List<Integer> list = new ArrayList<Integer>();
        for (int size : sizes) {
            list.add(size);
        }
        return list;
    }
}
