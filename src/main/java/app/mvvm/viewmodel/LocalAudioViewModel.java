/*
 * Scans external storage for audio files and publishes the list through audioFiles:
 * loadLocalAudios starts the inherited scan, and listFiles supplies each directory's listing.
 */
package app.mvvm.viewmodel;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import api.AppUtils;
import app.viewmodel.StorageScanViewModel;

import java.io.File;
import java.util.List;

/**
 * 扫描手机中的音频文件（含本应用目录下的）
 */
public class LocalAudioViewModel extends StorageScanViewModel {
    public MutableLiveData<List<File>> audioFiles = new MutableLiveData<>();

    @Override
    public List<File> listFiles(File root) {
        return AppUtils.listAudioFilesAlt(root, null, null);
    }

    public void loadLocalAudios() {
        // setValue may only be called on the main thread, so the scan callback has to arrive
        // there.
        scan(Environment.getExternalStorageDirectory(), files -> audioFiles.setValue(files));
    }
}
