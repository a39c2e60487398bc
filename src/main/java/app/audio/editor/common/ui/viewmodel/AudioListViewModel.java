/*
 * Exposes the parent's audiosData and createResult under other names; the fields hold the same
 * LiveData objects, so a value posted to either name reaches observers of both.
 */
package app.audio.editor.common.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.PagingResponse;

import java.util.List;

import app.viewmodel.AudioViewModel2;

/**
 * 音频列表和新建音频，同 AudioViewModel2
 */
public class AudioListViewModel extends AudioViewModel2 {
    public MutableLiveData<PagingResponse<AudioResponse>> audioData = audiosData;
    public MutableLiveData<List<AudioResponse>> convertResult = createResult;
}
