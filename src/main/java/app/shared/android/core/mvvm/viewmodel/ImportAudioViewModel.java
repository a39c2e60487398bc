/*
 * Exposes AudioViewModel2's createResult under the name importResult; it is the same LiveData, so
 * a create result also fires uploadSuccess.
 */
package app.shared.android.core.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.AudioResponse;

import java.util.List;

import app.viewmodel.AudioViewModel2;

/**
 * 导入音频，同 AudioViewModel2
 */
public class ImportAudioViewModel extends AudioViewModel2 {
    public MutableLiveData<List<AudioResponse>> importResult = createResult;
}
