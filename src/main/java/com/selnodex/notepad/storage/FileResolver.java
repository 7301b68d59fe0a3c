package com.selnodex.notepad.storage;

import java.io.File;

/**
 * Gives the directory where camera photos of an album are stored. The directory may not exist
 * yet; callers create it.
 */
public abstract class FileResolver {

    public abstract File getStorageDir(String albumName);
}
