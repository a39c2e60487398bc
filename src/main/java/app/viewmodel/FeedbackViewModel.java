package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

/**
 * 意见反馈：图片上传（UploadObserver）和提交（SubmitObserver）的结果
 */
public class FeedbackViewModel extends BaseViewModel {
    // 提交成功
    public MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();

    // 上传成功的图片地址
    public MutableLiveData<String> uploadedUrl = new MutableLiveData<>();
}
