/*
 * Handles the background-music response: with rc 0 it re-decodes the model, expected as a Gson
 * JsonElement, into a List<BgMusicResponse> and posts it to bgMusicData. Other codes post rc and
 * rd to errorData.
 */
package app.core.common.shared.mvvm.viewmodel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.BgMusicResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import api.ResponseCallback;
import base.BaseViewModel;

import java.util.List;

/**
 * Handles the background music list: rc 0 writes musicVM.bgMusicData, any other rc writes errorData.
 */
public class BgMusicObserver extends ResponseCallback {
    public final MusicLineViewModel musicVM;

    public BgMusicObserver(MusicLineViewModel musicVM, BaseViewModel base) {
        super(base);
        this.musicVM = musicVM;
    }

    @Override
    public void onNext(Object value) {
        BaseResponse response = (BaseResponse) value;
        int code = response.getRc();
        if (code == 0) {
            // The anonymous TypeToken subclass keeps the List element type at runtime so items
            // decode as BgMusicResponse; Gson returns null for a null JsonElement, and that null
            // is posted as is.
            List<BgMusicResponse> list = new Gson().fromJson((JsonElement) response.getModel(),
                    new TypeToken<List<BgMusicResponse>>() {}.getType());
            musicVM.bgMusicData.postValue(list);
        } else {
            musicVM.errorData.postValue(new ErrorBean(code, response.getRd()));
        }
    }
}
