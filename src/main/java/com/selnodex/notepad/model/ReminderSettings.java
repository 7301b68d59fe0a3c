package com.selnodex.notepad.model;

/**
 * One row of the reminder table. NoteDatabase fixes which column each accessor stands for;
 * getYear/setYear and the like are the alarm time fields under other names.
 */
public class ReminderSettings {

    private int id;
    /** Column status: 1 pending, 2 fired or cancelled. A new reminder is pending. */
    private int repeatCount = 1;
    private int snoozeCount;
    private int flags;
    private String reminderDate;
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

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setStatus(int status) {
        this.repeatCount = status;
    }

    /** Column repeat. */
    public int getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    /** Column repeat_type. */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Column created_at: when the reminder was set. */
    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    /** Columns year to minute: the alarm time, month zero-based. */
    public int getReminderYear() {
        return reminderYear;
    }

    public void setReminderYear(int reminderYear) {
        this.reminderYear = reminderYear;
    }

    public int getYear() {
        return reminderYear;
    }

    public void setYear(int year) {
        this.reminderYear = year;
    }

    public int getReminderMonth() {
        return reminderMonth;
    }

    public void setReminderMonth(int reminderMonth) {
        this.reminderMonth = reminderMonth;
    }

    public int getMonth() {
        return reminderMonth;
    }

    public void setMonth(int month) {
        this.reminderMonth = month;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }

    public int getDay() {
        return reminderDay;
    }

    public void setDay(int day) {
        this.reminderDay = day;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public int getHour() {
        return reminderHour;
    }

    public void setHour(int hour) {
        this.reminderHour = hour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    public int getMinute() {
        return reminderMinute;
    }

    public void setMinute(int minute) {
        this.reminderMinute = minute;
    }
}
