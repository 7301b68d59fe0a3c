/*
 * Plain data holder for one note row, with no checks in any getter or setter, so status codes and
 * the 0/1 flags are kept exactly as given. A new record has 0 in every int field and null in every
 * string field except tag, which starts as "". The year-to-minute fields can each be written
 * through two setter names, setReminderX and setModifiedX, which store into the same field. The
 * archive and trash tests build records this way and store them with NoteDatabase.insertNote and
 * updateNote.
 */
package com.selnodex.notepad.model;

/**
 * One row of the note table.
 */
public class NoteRecord {

    private int id;
    private String title;
    private String body;
    private String createdDate;
    private String modifiedDate;
    private int status;
    private String color;
    private String imagePath;
    /**
     * Starts as "" rather than null, so getTag on a fresh record is non-null until setTag(null) is
     * called.
     */
    private String tag = "";
    private int reminder;
    /**
     * Holds the id of a Reminder row; the tests store the value returned by insertReminder here
     * and also use it as the alarm's request code.
     */
    private int reminderId;
    private int inNotebook;
    /**
     * Paired with notebookId: the test helper writes 1 here only when notebookId is above 0, and 0
     * with notebookId 0 for a loose note.
     */
    private int notebookId;
    private int locked;
    /**
     * The five fields from here to reminderMinute are the only time fields; there are no separate
     * modified-time fields.
     */
    private int reminderYear;
    private int reminderMonth;
    private int reminderDay;
    private int reminderHour;
    private int reminderMinute;
    private int checklist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** Column status: 1 active, 2 archived, 3 trash, 4 deleted. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** Column image: the image file path, null or "" for none. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Column tag. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Column reminder: 1 when the note has an active reminder. */
    public int getReminder() {
        return reminder;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    /** Column reminder_id. */
    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    /** Column notebook: 1 when the note sits in a notebook. */
    public int getInNotebook() {
        return inNotebook;
    }

    public void setInNotebook(int inNotebook) {
        this.inNotebook = inNotebook;
    }

    /** Column notebook_id. */
    public int getNotebookId() {
        return notebookId;
    }

    public void setNotebookId(int notebookId) {
        this.notebookId = notebookId;
    }

    /** Column locked: 1 when the note is locked. */
    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    /** Columns year to minute: the time of the last change, month zero-based. */
    public int getReminderYear() {
        return reminderYear;
    }

    public void setReminderYear(int reminderYear) {
        this.reminderYear = reminderYear;
    }

    /**
     * Writes reminderYear, the same field setReminderYear writes, so whichever of the two is
     * called last wins.
     */
    public void setModifiedYear(int year) {
        this.reminderYear = year;
    }

    public int getReminderMonth() {
        return reminderMonth;
    }

    public void setReminderMonth(int reminderMonth) {
        this.reminderMonth = reminderMonth;
    }

    /**
     * Stores into reminderMonth, which is zero-based, so 0 is January and 11 is December.
     */
    public void setModifiedMonth(int month) {
        this.reminderMonth = month;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }

    /**
     * Shares reminderDay with setReminderDay.
     */
    public void setModifiedDay(int day) {
        this.reminderDay = day;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    /**
     * Shares reminderHour with setReminderHour.
     */
    public void setModifiedHour(int hour) {
        this.reminderHour = hour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    /**
     * Shares reminderMinute with setReminderMinute.
     */
    public void setModifiedMinute(int minute) {
        this.reminderMinute = minute;
    }

    /** Column checklist: 1 when the body is a checklist. */
    public int getChecklist() {
        return checklist;
    }

    public void setChecklist(int checklist) {
        // When this is 1, each body line starts with a marker such as "[x]" or "[o]" followed by
        // the item text.
        this.checklist = checklist;
    }
}
