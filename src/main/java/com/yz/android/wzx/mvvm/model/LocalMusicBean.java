/*
 * Describes one music file by name, path and length, with an int playStatus. setPlayStatus can
 * update that value in place without rebuilding the object.
 */
package com.yz.android.wzx.mvvm.model;

public class LocalMusicBean {
    public String musicName;
    public String musicPath;
    public long musicLength;
    /**
     * No set of allowed values is enforced. Any int, including 0 or a negative number, is stored
     * and returned as given.
     */
    public int playStatus;

    public LocalMusicBean(String musicName, String musicPath, long musicLength, int playStatus) {
        this.musicName = musicName;
        this.musicPath = musicPath;
        this.musicLength = musicLength;
        this.playStatus = playStatus;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public long getMusicLength() {
        return musicLength;
    }

    public void setMusicLength(long musicLength) {
        this.musicLength = musicLength;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
