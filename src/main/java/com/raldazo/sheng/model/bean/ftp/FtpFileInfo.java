/*
 * Filled field by field through setters after the default constructor; until then the url and name
 * are null, the size 0 and the directory flag false.
 */
package com.raldazo.sheng.model.bean.ftp;

/**
 * One entry of an FTP directory listing. fileUrl is the working directory the entry was listed in.
 */
public class FtpFileInfo {
    private String fileUrl;
    private String fileName;
    private long fileSize;
    private boolean isDirectory;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Writes isDirectory; the getter is also named isDirectory, so the pair reads as a boolean
     * property.
     */
    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }
}
