/*
 * The key is fixed at construction and has no setter, while getFileName returns null until
 * setFileName has been called.
 */
package com.raldazo.sheng.model.bean.ftp;

/**
 * One object of the S3 bucket: its full key and the file name the lists show and download by.
 */
public class AmazonFileInfo {
    private String key;
    private String fileName;

    public AmazonFileInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
