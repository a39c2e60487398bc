/*
 * Scans storage for audio files through StorageScanViewModel, using listAudioFilesCompat for each
 * directory, and publishes the result on musicListData.
 */
package app.core.common.shared.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import api.AppUtils;
import app.viewmodel.StorageScanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * 扫描手机中可作背景音乐的音频文件
 */
public class LocalMusicViewModel extends StorageScanViewModel {
    public MutableLiveData<List<File>> musicListData = new MutableLiveData<>();
    public Disposable scanDisposable;

    @Override
    public List<File> listFiles(File root) {
        return AppUtils.listAudioFilesCompat(root, null, null);
    }

    public void scanDirectory(File root, ObservableEmitter<? super List<File>> emitter) {
        scanFiles(root, emitter);
    }

    public void onScanResult(List<File> files) {
        // setValue must run on the main thread, so results have to be delivered there before
        // calling this.
        musicListData.setValue(files);
    }

    @Override
    public void onCleared() {
        // Nothing in this class assigns scanDisposable, so it is null unless a caller stored one.
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
    }
}
