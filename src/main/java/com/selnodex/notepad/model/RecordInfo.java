package com.selnodex.notepad.model;

/**
 * One row of the password table: the password, its hints and when it was set.
 */
public class RecordInfo {

    private String code;
    private String areaCode;
    private String lastSync;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }
}
