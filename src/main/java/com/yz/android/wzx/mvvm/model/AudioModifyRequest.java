/*
 * Wraps one public string, audiotran, set by the only constructor.
 */
package com.yz.android.wzx.mvvm.model;

/**
 * 修改音频的请求参数
 **/
public class AudioModifyRequest {

    public String audiotran;

    public AudioModifyRequest(String audiotran) {
        this.audiotran = audiotran;
    }
}
