package com.selnodex.notepad.model;

/**
 * A navigation drawer row. position is the view type (0 header, 1 item, 2 separator with title,
 * 3 separator without title), noteId the normal icon, level the selected icon, path the selected
 * title colour, isArchived whether the counter shows, tag the counter text and priority 1 for the
 * selected row.
 */
public class NoteEntry {

    private String title;
    private int noteId;
    private int level;
    private String path;
    private int position;
    private boolean archived;
    private String tag;
    private int priority;

    public NoteEntry(String title, int noteId, int position) {
        this.title = title;
        this.noteId = noteId;
        this.position = position;
    }

    public NoteEntry(String title, int noteId, int level, String path, int position,
            boolean archived, String tag, int priority) {
        this.title = title;
        this.noteId = noteId;
        this.level = level;
        this.path = path;
        this.position = position;
        this.archived = archived;
        this.tag = tag;
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public int getNoteId() {
        return noteId;
    }

    public int getLevel() {
        return level;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public boolean isArchived() {
        return archived;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
