package com.selnodex.notepad.model;

/**
 * One row of the password table: the password, its hints and when it was set.
 */
public class Password {

    private String value;
    private String hints;
    private String createdDate;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHints() {
        return hints;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
