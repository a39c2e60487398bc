/*
 * Holds the outcome LiveData for the background-music FFmpeg steps; subscribers post into these
 * fields and screens observe them.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * FFmpeg 处理结果（背景音乐裁剪、渐变、混音、拼接）。
 * cutDone/fadeDone/error are the same objects as finished/completed/errorMessage, which the
 * progress subscribers write.
 */
public class EncodeViewModel extends ViewModel {
    public MutableLiveData<Boolean> finished = new MutableLiveData<>();
    public MutableLiveData<Boolean> completed = new MutableLiveData<>();
    public MutableLiveData<Boolean> mixDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> concatDone = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelled = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Field initializers run in declaration order, so these aliases must stay below the three
     * fields they point to; placed above them, they would hold null.
     */
    public MutableLiveData<Boolean> cutDone = finished;
    public MutableLiveData<Boolean> fadeDone = completed;
    public MutableLiveData<String> error = errorMessage;
}
