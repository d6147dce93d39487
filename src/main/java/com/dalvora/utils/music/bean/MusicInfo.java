/*
 * Holds one audio track's metadata: row id, title, artist, album and album id, duration, file
 * path, cover path, file name and size. MusicUtils creates it with the no-argument constructor and
 * fills every field through the setters. The nine-argument constructor sets every field except
 * albumId, which stays 0 unless setAlbumId is called. No value is checked, so any of the strings
 * may be null. toString prints every field except albumId.
 */
package com.dalvora.utils.music.bean;

public final class MusicInfo {
    /**
     * MediaStore row id of the audio entry, which MusicUtils reads from the "_id" column.
     */
    private long id;
    /**
     * 歌名
     */
    private String title;
    /**
     * 艺术家
     */
    private String artist;
    /**
     * 专辑
     */
    private String album;
    /**
     * Track length in milliseconds when it is filled from the MediaStore DURATION column.
     */
    private long duration;
    /**
     * File location taken from the MediaStore DATA column.
     */
    private String path;
    /**
     * 专辑id
     */
    private long albumId;
    /**
     * 专辑封面
     */
    private String coverPath;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * MusicUtils uses this constructor and then calls all ten setters, albumId included.
     */
    public MusicInfo() {
    }

    /**
     * The parameter order is not the field order: coverPath comes right after path, and albumId
     * has no parameter, so it keeps its default of 0.
     */
    public MusicInfo(long id, String title, String artist, String album, long duration, String path, String coverPath, String fileName, long fileSize) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        this.coverPath = coverPath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getAlbum() {
        return this.album;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public long getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a track prints as
     * MusicInfo{id=5, title='A', ...}. A null string prints as the word null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MusicInfo{id=");
        builder.append(this.id);
        builder.append(", title='");
        builder.append(this.title);
        builder.append("'");
        builder.append(", artist='");
        builder.append(this.artist);
        builder.append("'");
        builder.append(", album='");
        builder.append(this.album);
        builder.append("'");
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", path='");
        builder.append(this.path);
        builder.append("'");
        builder.append(", coverPath='");
        builder.append(this.coverPath);
        builder.append("'");
        builder.append(", fileName='");
        builder.append(this.fileName);
        builder.append("'");
        builder.append(", fileSize=");
        builder.append(this.fileSize);
        builder.append("}");
        return builder.toString();
    }
}
