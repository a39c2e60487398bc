/*
 * Adds singleData as another name for the parent's createResult; both fields hold the same
 * LiveData.
 */
package app.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.AudioResponse;

import java.util.List;

import app.viewmodel.AudioViewModel2;

/**
 * 新建音频，同 AudioViewModel2
 */
public class AudioTransferViewModel extends AudioViewModel2 {
    public MutableLiveData<List<AudioResponse>> singleData = createResult;
}
