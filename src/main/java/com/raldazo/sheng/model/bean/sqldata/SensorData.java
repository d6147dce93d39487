/*
 * Keeps one sensor's persisted LitePal row, holding an account name, a mesh address, a name and an
 * integer mode, through plain accessors.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class SensorData extends DataSupport {

    private int mode;
    private String AccountName;
    private int meshAddress;
    private String name;

    public String getAccountName() {
        return AccountName;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    /**
     * Reading or writing mode or name also prints the value to standard output on every call, so
     * looping over many rows fills the console.
     */
    public int getMode() {
        System.out.println(" getmode ==== : " + mode);
        return mode;
    }

    public String getName() {
        System.out.println(" === sensordata === : " + "getname = : " + name);
        return name;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }


    public void setMode(int mode) {
        System.out.println(" setmode === =: " + mode);
        this.mode = mode;
    }

    public void setName(String name) {
        System.out.println(" === sensordata setname === : " + name);
        this.name = name;
    }
}
