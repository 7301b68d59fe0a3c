package com.selnodex.notepad.model;

/**
 * A row of the file and folder choosers. path is the size or kind label shown under the name,
 * modified is the absolute path of the entry, and tag names its drawable ("directory_icon",
 * "directory_up" or a file icon). Items sort by name, ignoring case.
 */
public class SortableItem implements Comparable<SortableItem> {

    private String name;
    private String path;
    private String created;
    private String modified;
    private String tag;

    public SortableItem(String name, String path, String created, String modified, String tag) {
        this.name = name;
        this.path = path;
        this.created = created;
        this.modified = modified;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int compareTo(SortableItem other) {
        return name.toLowerCase().compareTo(other.getName().toLowerCase());
    }
}
