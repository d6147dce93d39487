/*
 * Each instance is a LitePal row of account name, schedule id and name, saved and queried through
 * DataSupport; nothing here checks that the pair of keys is unique.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

/**
 * LitePal record of one schedule's name, keyed in use by account name and schedule id.
 */
public class ScheNameData extends DataSupport {

    /**
     * Capitalized field, written by setAccountName and read by getAccountName.
     */
    private String AccountName;
    private int scheId;
    private String name;

    public String getAccountName() {
        return AccountName;
    }

    public int getScheId() {
        return scheId;
    }

    public String getName() {
        return name;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setScheId(int scheId) {
        this.scheId = scheId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
