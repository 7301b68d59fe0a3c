package com.selnodex.notepad.storage;

import android.os.Environment;

import java.io.File;

/**
 * Album directory under dcim on external storage, for platforms before API 8.
 */
public class DcimFileResolver extends FileResolver {

    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getStorageDir(String albumName) {
        return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
    }
}
