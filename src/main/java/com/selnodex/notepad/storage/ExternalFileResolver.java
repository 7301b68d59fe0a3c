package com.selnodex.notepad.storage;

import android.os.Environment;

import java.io.File;

/**
 * Album directory in the public Pictures directory (API 8 and later).
 */
public class ExternalFileResolver extends FileResolver {

    @Override
    public File getStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }
}
