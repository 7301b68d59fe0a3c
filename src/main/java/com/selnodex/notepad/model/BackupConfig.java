package com.selnodex.notepad.model;

import com.selnodex.notepad.database.NoteDatabase;

/**
 * The config part of a backup file: the app password ("029" when none is set) and the format
 * version.
 */
public class BackupConfig {

    private String password;
    private int version = NoteDatabase.DATABASE_VERSION;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getVersion() {
        return version;
    }
}
