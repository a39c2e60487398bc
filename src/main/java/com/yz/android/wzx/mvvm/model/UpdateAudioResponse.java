/*
 * Holds a single row value, kept as a String rather than a number.
 */
package com.yz.android.wzx.mvvm.model;

public class UpdateAudioResponse {

    public String row;

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }
}
