/*
 * Handles the banner response: with rc 0 it decodes the JsonElement model into a
 * List<BannerResponse> and posts it to bannerList, skipping the post when the result is null.
 * Other codes post rc and rd to errorData.
 */
package app.main.core.common.mvvm.viewmodel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.BannerResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;

import base.BaseViewModel;

import java.util.List;

/**
 * 轮播图：rc 0 时把 model 转成轮播图列表发给 bannerList，否则发给 errorData
 */
public class HomeListObserver extends ResponseCallback {
    public final HomeViewModel homeVM;

    public HomeListObserver(HomeViewModel homeVM, BaseViewModel base) {
        super(base);
        this.homeVM = homeVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            List<BannerResponse> banners = new Gson().fromJson((JsonElement) response.getModel(),
                    new TypeToken<List<BannerResponse>>() {}.getType());
            // A null model gives a null list from Gson, so this check keeps the previous banners
            // instead of clearing them.
            if (banners != null) {
                homeVM.bannerList.postValue(banners);
            }
        } else {
            homeVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
