/*
 * Adds downloadResult as a second name for the parent's downloadData; both refer to one LiveData.
 */
package app.base.common.core.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AudioViewModel2;

/**
 * 文件夹内的音频，同 AudioViewModel2
 */
public class AudioListViewModel extends AudioViewModel2 {
    public MutableLiveData<Boolean> downloadResult = downloadData;
}
