/*
 * Scans the whole tree under root for videos and turns the files into grouped list items.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.List;

/**
 * 扫描手机中的视频文件，按修改时间分组
 */
public class SmartImportViewModel extends StorageScanViewModel {
    public MutableLiveData<List<MultiItemEntity>> entityData = new MutableLiveData<>();

    @Override
    public List<File> listFiles(File root) {
        return walk(root, LocalFileViewModel.VIDEO_FILTER);
    }

    /**
     * Uses setValue, so it must run on the main thread, which is where scan delivers its results.
     */
    public void onFilesScanned(long windowMs, List<File> files) {
        entityData.setValue(groupByAge(windowMs, files));
    }
}
