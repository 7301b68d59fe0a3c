/*
 * Plain data holder for one reminder row. status starts at 1, so a new Reminder counts as pending
 * without a setStatus call, and every other int field starts at 0. The test helper sets only the
 * status and year before inserting. The row id it gets back is stored on the note and reused as
 * the alarm's request code.
 */
package com.selnodex.notepad.model;

/**
 * One row of the reminder table.
 */
public class Reminder {

    /**
     * insertReminder returns the id for this row, and the note keeps it in reminderId.
     */
    private int id;
    private int status = 1;
    /**
     * No values are interpreted in this class; whatever is set is stored unchanged.
     */
    private int repeat;
    private int repeatType;
    private String createdDate;
    /**
     * If only the year is set, month, day, hour and minute stay 0. For example, a year of the
     * current year plus one then means January 1 at 00:00 of next year, a time that is always in
     * the future.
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

    /** Column status: 1 pending, 2 fired or cancelled. A new reminder is pending. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Column repeat. */
    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Column repeat_type. */
    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /** Column created_at: when the reminder was set. */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /** Columns year to minute: the alarm time, month zero-based. */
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
