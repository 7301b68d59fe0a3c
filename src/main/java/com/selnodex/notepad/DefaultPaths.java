package com.selnodex.notepad;

/**
 * Default value of pref_key_backup_location, kept in one place with the settings screen.
 */
public class DefaultPaths {

    public static String getBackupPath() {
        return SettingsFragment.getBackupPath();
    }
}
