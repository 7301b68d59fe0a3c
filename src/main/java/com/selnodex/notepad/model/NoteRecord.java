package com.selnodex.notepad.model;

/**
 * One row of the note table. NoteDatabase fixes which column each accessor stands for; the
 * other names callers use (getStatus, getLockState, getReminderId, ...) read and write the same
 * fields.
 */
public class NoteRecord {

    private int id;
    private String title;
    private String body;
    private String createdDate;
    private String modifiedDate;
    private int alignment;
    private String color;
    private String tag;
    private String fileName = "";
    private int reminderType;
    private int repeatType;
    private int snoozeType;
    private int flags;
    private int checkedCount;
    private int reminderYear;
    private int reminderMonth;
    private int reminderDay;
    private int reminderHour;
    private int reminderMinute;
    private int reminderAmPm;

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
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getStatus() {
        return alignment;
    }

    public void setStatus(int status) {
        this.alignment = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** Column image: the image file path, null or "" for none. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImagePath() {
        return tag;
    }

    /** Column tag. */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Column reminder: 1 when the note has an active reminder. */
    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public int getReminderState() {
        return reminderType;
    }

    public void setReminderState(int reminderState) {
        this.reminderType = reminderState;
    }

    public int getReminder() {
        return reminderType;
    }

    /** Column reminder_id. */
    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getReminderId() {
        return repeatType;
    }

    public void setReminderId(int reminderId) {
        this.repeatType = reminderId;
    }

    /** Column notebook: 1 when the note sits in a notebook. */
    public int getSnoozeType() {
        return snoozeType;
    }

    public void setSnoozeType(int snoozeType) {
        this.snoozeType = snoozeType;
    }

    /** Column notebook_id. */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Column locked: 1 when the note is locked. */
    public int getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public int getLockState() {
        return checkedCount;
    }

    public void setLockState(int lockState) {
        this.checkedCount = lockState;
    }

    public int getLocked() {
        return checkedCount;
    }

    public void setLocked(int locked) {
        this.checkedCount = locked;
    }

    public void setLockStatus(int lockStatus) {
        this.checkedCount = lockStatus;
    }

    /** Columns year to minute: the time of the last change, month zero-based. */
    public int getReminderYear() {
        return reminderYear;
    }

    public void setReminderYear(int reminderYear) {
        this.reminderYear = reminderYear;
    }

    public void setModifiedYear(int year) {
        this.reminderYear = year;
    }

    public int getReminderMonth() {
        return reminderMonth;
    }

    public void setReminderMonth(int reminderMonth) {
        this.reminderMonth = reminderMonth;
    }

    public void setModifiedMonth(int month) {
        this.reminderMonth = month;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public void setReminderDay(int reminderDay) {
        this.reminderDay = reminderDay;
    }

    public void setModifiedDay(int day) {
        this.reminderDay = day;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public void setModifiedHour(int hour) {
        this.reminderHour = hour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    public void setModifiedMinute(int minute) {
        this.reminderMinute = minute;
    }

    /** Column checklist: 1 when the body is a checklist. */
    public int getReminderAmPm() {
        return reminderAmPm;
    }

    public void setReminderAmPm(int reminderAmPm) {
        this.reminderAmPm = reminderAmPm;
    }

    public int getChecklistType() {
        return reminderAmPm;
    }
}
