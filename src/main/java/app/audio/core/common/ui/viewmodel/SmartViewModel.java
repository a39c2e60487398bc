/*
 * Scans storage for audio files through StorageScanViewModel and publishes them grouped by age as
 * list items in itemList.
 */
package app.audio.core.common.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import api.AppUtils;
import app.viewmodel.StorageScanViewModel;

import java.io.File;
import java.util.List;

/**
 * 扫描手机中的音频文件，按修改时间分组
 */
public class SmartViewModel extends StorageScanViewModel {
    public MutableLiveData<List<MultiItemEntity>> itemList = new MutableLiveData<>();

    @Override
    public List<File> listFiles(File root) {
        return AppUtils.listAudioFiles(root, null, null);
    }

    public void loadLocalFile(File root) {
        // 86400000 ms is 24 × 60 × 60 × 1000, so the span passed to groupByAge is one day.
        scan(root, files -> itemList.setValue(groupByAge(86400000L, files)));
    }
}
