/*
 * Plain data holder for one notebook row, with unchecked getters and setters, so values are stored
 * exactly as given. Unlike NoteRecord it has no setModified aliases, so the year-to-minute fields
 * are written only through the setReminder setters. New instances hold 0 in int fields and null in
 * string fields. The archive tests create notebooks with status 1 and a locked flag of 0 or 1,
 * then store them with insertNotebook.
 */
package com.selnodex.notepad.model;

/**
 * One row of the notebook table.
 */
public class Notebook {

    private int id;
    private String title;
    private int status;
    private String color;
    private String createdDate;
    private String modifiedDate;
    /**
     * In the tests, a value of 1 means archiving a note of this notebook first asks for the
     * password and then for the note's lock state; with 0 neither dialog appears.
     */
    private int locked;
    /**
     * Month is zero-based here as well, so a value of 0 in reminderMonth means January.
     */
    private int reminderYear;
    private int reminderMonth;
    private int reminderDay;
    private int reminderHour;
    private int reminderMinute;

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

    /** Column status: 1 active, 2 deleted. */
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

    /** Column locked: 1 when the notebook is locked. */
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

    public int getReminderMonth() {
        return reminderMonth;
    }

    public void setReminderMonth(int reminderMonth) {
        this.reminderMonth = reminderMonth;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }
}
