/*
 * Describes one audio file on the device by name, path, duration, length and date, plus an
 * isSelect flag for selection state. The six-argument constructor fills every field, so each
 * instance starts fully populated.
 */
package com.yz.android.wzx.mvvm.model;

public class LocalAudioBean {
    public String audioName;
    public String audioPath;
    /**
     * audioDuration is an int, while audioLength and audioDate are long. No unit conversion
     * happens here; the values are stored exactly as the caller passes them.
     */
    public int audioDuration;
    public long audioLength;
    public long audioDate;

    /**
     * The false initializer runs first and is then replaced by the constructor argument, so the
     * starting selection is whatever the caller passes. setSelect changes it afterwards.
     */
    public boolean isSelect = false;

    public LocalAudioBean(String audioName, String audioPath, int audioDuration, long audioLength, long audioDate, boolean isSelect) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        this.audioLength = audioLength;
        this.audioDate = audioDate;
        this.isSelect = isSelect;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public long getAudioDate() {
        return audioDate;
    }

    public void setAudioDate(long audioDate) {
        this.audioDate = audioDate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
