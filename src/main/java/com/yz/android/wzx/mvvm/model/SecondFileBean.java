/*
 * Describes one file by name, path, duration, length and date. It implements MultiItemEntity from
 * the BaseRecyclerViewAdapterHelper library, whose multi-type adapters ask each item for an int
 * type to choose the layout used to show it.
 */
package com.yz.android.wzx.mvvm.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SecondFileBean implements MultiItemEntity {
    public String fileName;
    public String filePath;
    public int fileDuration;
    public long fileLength;
    public long fileDate;

    public SecondFileBean(String fileName, String filePath, int fileDuration, long fileLength, long fileDate) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.fileLength = fileLength;
        this.fileDate = fileDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getFileDate() {
        return fileDate;
    }

    public void setFileDate(long fileDate) {
        this.fileDate = fileDate;
    }

    /**
     * Returns the constant 1 for every instance, so all SecondFileBean items map to whatever
     * layout an adapter registers for type 1. Items of another type sharing the same list must
     * return a different int to get a different layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
