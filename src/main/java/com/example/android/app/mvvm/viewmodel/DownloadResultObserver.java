/*
 * Response callback for the install-package download that posts the raw response body to the
 * VersionViewModel's downloadData, leaving it to the observer of that data to write the file.
 */
package com.example.android.app.mvvm.viewmodel;

import api.ResponseCallback;

import app.viewmodel.VersionViewModel;

import base.BaseViewModel;

import okhttp3.ResponseBody;

/**
 * 安装包下载：把响应体发给 downloadData，由页面写入文件
 */
public class DownloadResultObserver extends ResponseCallback {
    public final VersionViewModel versionVM;

    public DownloadResultObserver(VersionViewModel versionVM, BaseViewModel base) {
        super(base);
        this.versionVM = versionVM;
    }

    @Override
    public void onNext(Object value) {
        // postValue allows this to run off the main thread; the cast assumes the request emits a
        // ResponseBody.
        versionVM.downloadData.postValue((ResponseBody) value);
    }
}
