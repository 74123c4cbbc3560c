/*
 * Persistent record of one download, mapped by the xUtils database layer to the download table. A
 * unique index on name and fileSavePath is created with the table, and the manager finds records
 * by exactly that pair. Identity is the database id alone, so two copies with the same id are
 * equal, share a hash bucket and share a callback map entry even when their other fields differ.
 */
package com.elrerel.lib.module.services.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "download", onCreated = "CREATE UNIQUE INDEX index_name ON download(name,fileSavePath)")
public class SLDownloadInfo {

    /**
     * The generated primary key. It keeps its default value until the record is saved, so unsaved
     * records compare equal to each other.
     */
    @Column(name = "id", isId = true)
    private long id;

    /**
     * New records start as STOPPED. The manager compares state values against FINISHED to decide
     * which records were left unfinished.
     */
    @Column(name = "state")
    private SLDownloadState state = SLDownloadState.STOPPED;

    @Column(name = "fileLength")
    private long fileLength;

    @Column(name = "progress")
    private int progress;

    @Column(name = "url")
    private String url;

    @Column(name = "name")
    private String name;

    /**
     * Empty for non-APK downloads started through startDownloadImage.
     */
    @Column(name = "packageName")
    private String packageName;

    /**
     * Copied into the request parameters each time a download starts from this record.
     */
    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    /**
     * Holds the absolute target path, which the manager uses both as the HTTP save path and as
     * half of the lookup key.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SLDownloadInfo)) {
            return false;
        }
        return this.id == ((SLDownloadInfo) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does (for example, id 7
        // gives 7), which keeps hashCode consistent with the id-only equals.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SLDownloadState getState() {
        return state;
    }

    public void setState(SLDownloadState state) {
        this.state = state;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
