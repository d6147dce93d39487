/*
 * Mutable holder for one device's mesh address, MAC string and RSSI; the fields are public and the
 * getters and setters read and write the same fields.
 */
package com.raldazo.sheng.appconfig.uicommand;

public class DeviceChangeInfo {

    public int meshAddress;
    public String mac;
    public int rssi;


    /**
     * Stores the values as given; mac may be null.
     */
    public DeviceChangeInfo(int meshAddress, String mac, int rssi) {
        this.meshAddress = meshAddress;
        this.mac = mac;
        this.rssi = rssi;
    }


    public int getRssi() {
        return rssi;
    }


    public String getMac() {
        return mac;
    }


    public int getMeshAddress() {
        return meshAddress;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }


    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }


    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
