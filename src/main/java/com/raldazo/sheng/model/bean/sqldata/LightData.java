/*
 * Each instance is a LitePal row whose columns follow the three private fields; saving and
 * querying come from DataSupport.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

/**
 * LitePal record of one light's name, keyed in use by account name and mesh address.
 */
public class LightData extends DataSupport {

    /**
     * Named with a capital letter; setAccountName writes it and getAccountName reads it.
     */
    private String AccountName;
    private int meshAddress;
    private String name;

    public String getAccountName() {
        return AccountName;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public String getName() {
        return name;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setName(String name) {
        this.name = name;
    }
}
