/*
 * Serializable holder of two strings. It is built either empty and filled by setters, or in one
 * step by the two-argument constructor.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

/**
 * A shared device: its name and its mesh address, both kept as strings. The field names are the
 * JSON keys of the share payload.
 */
public class ShareLight implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Declared on one line, but these are two separate private fields.
     */
    private String deviceName,deviceAddress;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public ShareLight() {
    }

    /**
     * Stores both values as given, nulls included.
     */
    public ShareLight(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }
}
