/*
 * Collects feedback text, contact details, a category and up to three images, then uploads each
 * image and submits the feedback with the returned URLs. On submit, the text is checked first.
 * With no images the feedback is sent at once; otherwise one upload request starts per image. Each
 * URL reaches the uploadedUrl observer, which submits once the number of URLs equals the number of
 * selected photos. Success shows a toast and closes the screen, errors show a toast, and every
 * finished request hides the loading dialog.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.widget.FeedbackGridView;

import app.ui.callback.FeedbackCallback;
import adapter.ImageGridAdapter;
import app.viewmodel.FeedbackViewModel;
import app.viewmodel.SubmitObserver;
import app.viewmodel.UploadObserver;
import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import api.ResponseParser;
import app.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity {
  public static final String TAG = FeedbackActivity.class.getSimpleName();
  @BindView(R.id.et_feedback_content)
  public EditText etFeedbackContent;
  @BindView(R.id.et_contact_way)
  public EditText etContactWay;

  @BindView(R.id.mGridView)
  public FeedbackGridView mGridView;
  @BindView(R.id.tv_advise)
  public TextView tvAdvise;
  @BindView(R.id.tv_exception)
  public TextView tvException;
  @BindView(R.id.tv_other)
  public TextView tvOther;

  /**
   * Saved at submit time, so the upload observer can still use them when the last URL arrives.
   */
  public String content;
  public String contact;

  public FeedbackViewModel viewModel;

  /**
   * Local file paths of the chosen images; the picker logic in initData caps it at three.
   */
  public List<String> selectedPhotos = new ArrayList<>();
  /**
   * Cleared before each upload batch; its size compared with selectedPhotos' size is the only sign
   * that the batch is complete.
   */
  public List<String> uploadedUrls = new ArrayList<>();
  public ImageGridAdapter gridAdapter;

  //1、建议反馈意见；2、软件闪退问题；3、其他
  //默认为1
  public String feedbackType = "1";

  @Override
  public int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  public void initPresenter() {
    // NewInstanceFactory builds the ViewModel with its no-argument constructor, scoped to this
    // activity's ViewModelStore.
    viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory())
        .get(FeedbackViewModel.class);
    //提交反馈
    viewModel.submitSuccess.observe(this, success -> {
      // A false value is ignored, so the screen stays open.
      if (success) {
        ToastUtil.showErrorToast(this, "反馈成功");
        exitActivity();
      }
    });
    //图片上传成功
    viewModel.uploadedUrl.observe(this, url -> {
      // URLs are appended in the order they are delivered. Example: with two photos, the second
      // URL makes both sizes 2, so submitFeedback gets two URLs and an empty third slot.
      uploadedUrls.add(url);

      if (uploadedUrls.size() == selectedPhotos.size()) {
        //所有图片上传成功
        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        // Only indexes 0 to 2 fill a slot, so any URL past the third is dropped.
        for (int i = 0; i < uploadedUrls.size(); i++) {
          if (i == 0){
            imageUrl1 = uploadedUrls.get(i);
          } else if (i == 1) {
            imageUrl2 = uploadedUrls.get(i);
          } else if (i == 2) {
            imageUrl3 = uploadedUrls.get(i);
          }
        }
        submitFeedback(feedbackType, content, contact, imageUrl1, imageUrl2, imageUrl3);
      }
    });
    //请求失败
    viewModel.error.observe(this, errorBean -> {
      ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
    });
    //请求结束
    viewModel.requestFinished.observe(this, aBoolean -> {
      hideLoadingDialog();
    });
  }

  @Override
  public void initView() {
    initTitleBar("意见反馈");

    gridAdapter = new ImageGridAdapter(this);
    mGridView.setAdapter(gridAdapter);

    // Marks the advise tab selected, matching the default feedbackType of "1".
    updateTabs(tvAdvise);
  }

  @Override
  public void initData() {
    mGridView.setOnItemClickListener((parent, itemView, position, id) -> {
      // A tap on the last cell opens the picker. Example: with one photo selected, count is 2, so
      // at most two more can be picked; with three, the tap does nothing.
      if (position == parent.getChildCount() - 1) {
        if (selectedPhotos.size() == 3) {
          return;
        } else {
          int count = 3 - selectedPhotos.size();
          FunctionConfig.Builder builder = new FunctionConfig.Builder();
          builder.setMutiSelectMaxSize(count);
          FunctionConfig functionConfig = builder.build();
          FeedbackCallback feedbackCallback = new FeedbackCallback(this);
          GalleryFinal.openGalleryMuti(1, functionConfig, feedbackCallback);
        }
      }
    });
  }

  @Override
  public void initStatusBar() {
    AppUtils.setStatusBarTransparent(this, false);
  }

  @OnClick({R.id.tv_advise, R.id.tv_exception, R.id.tv_other, R.id.tv_submit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_advise:
        updateTabs(tvAdvise);
        feedbackType = "1";
        break;
      case R.id.tv_exception:
        updateTabs(tvException);
        feedbackType = "2";
        break;
      case R.id.tv_other:
        updateTabs(tvOther);
        feedbackType = "3";
        break;
      case R.id.tv_submit:
        // Text is read at click time and stored in the fields so the asynchronous upload path can
        // reuse it.
        content = etFeedbackContent.getText().toString();
        contact = etContactWay.getText().toString();
        if (TextUtils.isEmpty(content)) {
          ToastUtil.showErrorToast(this, "请输入您的反馈内容");
          return;
        } else if (TextUtils.isEmpty(contact)) {
          ToastUtil.showErrorToast(this, "请留下您的联系方式");
          return;
        }

        //提交图片
        if (selectedPhotos.size() == 0) {
          submitFeedback(feedbackType, content, contact, "", "", "");
        } else {
          // This resets the counter from any earlier attempt, so the size check in the uploadedUrl
          // observer counts only this batch.
          uploadedUrls.clear();
          for (String image : selectedPhotos) {
            setLoadingVisible(true);
            File file = new File(image);
            // Every file is sent with an image/png media type whatever its actual format.
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            ApiClient.getRetrofit().create(ApiService.class).uploadImage(body)
                .map(ResponseParser::parseUploadResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new UploadObserver(viewModel, viewModel));
          }
        }
        break;
    }
  }

  /**
   * Selects only the tab whose id matches the given view; a view with any other id leaves all
   * three unselected.
   */
  public final void updateTabs(View view) {
    tvAdvise.setSelected(view.getId() == R.id.tv_advise);
    tvException.setSelected(view.getId() == R.id.tv_exception);
    tvOther.setSelected(view.getId() == R.id.tv_other);
  }

  /**
   * 提交反馈
   */
  public final void submitFeedback(String type, String content, String connect,
      String url1, String url2, String url3) {
    //提交
    HashMap<String, String> map = new HashMap<>();
    map.put("stype", type);
    map.put("content", content);
    map.put("connect", connect);
    map.put("tpurl1", url1);
    map.put("tpurl2", url2);
    map.put("tpurl3", url3);
    ApiClient.getApiService().submitFeedback(map)
        .map(ResponseParser::parseFeedbackResponse)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AppUtils.bindToLifecycle(this))
        .subscribe(new SubmitObserver(viewModel, viewModel));
  }
}
