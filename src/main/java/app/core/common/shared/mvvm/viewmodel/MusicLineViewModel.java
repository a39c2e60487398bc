/*
 * Holds the online background-music list; BgMusicObserver posts decoded results into bgMusicData
 * and errors into errorData.
 */
package app.core.common.shared.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BgMusicResponse;

import base.BaseViewModel;

import java.util.List;

/**
 * 在线背景音乐分类列表，请求由 MusicLineFragment 发起，结果经 BgMusicObserver 写入 bgMusicData
 */
public class MusicLineViewModel extends BaseViewModel {
    public MutableLiveData<List<BgMusicResponse>> bgMusicData = new MutableLiveData<>();
}
