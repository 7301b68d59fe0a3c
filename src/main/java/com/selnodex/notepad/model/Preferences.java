package com.selnodex.notepad.model;

import com.selnodex.notepad.database.NoteDatabase;

/**
 * The config part of a backup file: the app password ("029" when none is set) and the format
 * version.
 */
public class Preferences {

    private String prefix;
    private int retryCount = NoteDatabase.DATABASE_VERSION;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
