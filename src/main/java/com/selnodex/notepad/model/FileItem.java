package com.selnodex.notepad.model;

/**
 * A row of the file and folder choosers. data is the size or kind label shown under the name,
 * path is the absolute path of the entry, and image names its drawable ("directory_icon",
 * "directory_up" or a file icon). Items sort by name, ignoring case.
 */
public class FileItem implements Comparable<FileItem> {

    private String name;
    private String data;
    private String date;
    private String path;
    private String image;

    public FileItem(String name, String data, String date, String path, String image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int compareTo(FileItem other) {
        return name.toLowerCase().compareTo(other.getName().toLowerCase());
    }
}
