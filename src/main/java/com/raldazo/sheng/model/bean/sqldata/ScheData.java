/*
 * One row per account holds all of its schedules as a single JSON string, so changing one schedule
 * means rewriting the whole text.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

/**
 * LitePal record of an account's schedule list, kept as JSON text in jsonSche.
 */
public class ScheData extends DataSupport {

    private String AccountName;
    /**
     * Stored and returned as raw text; the caller does the parsing.
     */
    private String jsonSche;

    public String getAccountName() {
        return AccountName;
    }

    public String getJsonSche() {
        return jsonSche;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setJsonSche(String jsonSche) {
        this.jsonSche = jsonSche;
    }
}
