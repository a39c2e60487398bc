package app.main.core.common.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BannerResponse;

import app.viewmodel.AudioViewModel2;

import java.util.List;

/**
 * 首页：音频作品（AudioViewModel2）和轮播图（HomeListObserver 发到 bannerList）
 */
public class HomeViewModel extends AudioViewModel2 {
    // 轮播图
    public MutableLiveData<List<BannerResponse>> bannerList = new MutableLiveData<>();
}
