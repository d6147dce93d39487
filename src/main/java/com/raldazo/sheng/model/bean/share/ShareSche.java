/*
 * Serializable holder of four strings with no checks. The only constructor takes no arguments, so
 * every field starts null and is filled through its setter.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

/**
 * A shared schedule. Index, open flag and type are kept as strings; readers parse them as numbers.
 */
public class ShareSche implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Nothing here checks that the fields read as numbers hold digits.
     */
    private String alarmName,alarmIndex,alarmOpen,alarmType;

    public String getAlarmIndex() {
        return alarmIndex;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmOpen() {
        return alarmOpen;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmIndex(String alarmIndex) {
        this.alarmIndex = alarmIndex;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmOpen(String alarmOpen) {
        this.alarmOpen = alarmOpen;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public ShareSche() {
    }
}
