/*
 * Shows the user's transcription orders as a paged, pull-to-refresh list and acts on taps
 * according to each order's status. AudioViewModel2 fetches pages and updates records, while
 * AudioViewModel resamples and uploads audio. Their results arrive through LiveData observers
 * registered in initPresenter, which write into the adapter and into the shared fields pageNo,
 * lastPage, selectedAudio, outputPath and progressDialog. Tapping edit on a status-2 order can run
 * resample, then upload, then updateAudio, then a reload of page 1. initPresenter must run before
 * initView, whose first load uses audioViewModel, and initView must run before initData, which
 * registers listeners on the adapter that initView creates.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.adapter.OrderAdapter;

import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import api.AppUtils;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.GridSpacingItemDecoration;
import app.common.view.helper.StringJoiner;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 订单列表
 */
public class OrderActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
  public static final String TAG = OrderActivity.class.getSimpleName();
  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
  @BindView(R.id.smart_refresh) public SmartRefreshLayout mSmartRefresh;
  public AudioViewModel2 audioViewModel;
  public OrderAdapter orderAdapter;
  /**
   * Gathers every item received since the last reset. Refresh and successful updates clear it, and
   * the adapter is fed separately from the same responses.
   */
  public List<AudioResponse> audioList = new ArrayList<>();
  /**
   * While true, the branch in onLoadMore(RefreshLayout) stops incrementing pageNo.
   */
  public boolean lastPage;
  public String queryType = "5";
  /**
   * Page index, starting at 1. The list observer replaces the adapter data on page 1 and appends
   * on any other page, so every reset must set this to 1 before loading.
   */
  public int pageNo = 1;
  public int pageSize = 50;
  public View emptyView;
  public TextView emptyText;
  public AudioResponse selectedAudio;
  public DownloadProgressDialog progressDialog;
  public String outputPath;
  public String baseDir = FileUtils.AUDIO_DIR;
  public AudioViewModel convertViewModel;

  @Override public int getLayoutId() {
    return R.layout.activity_order;
  }

  @Override public void initView() {
    initTitleBar("转文字记录");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
        AutoSizeUtils.dp2px(context, 20), AutoSizeUtils.dp2px(context, 8)));
    // Inflated with the RecyclerView as parent but not attached, so the adapter can show it while
    // the list has no items.
    emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, mRecyclerView, false);
    emptyText = emptyView.findViewById(R.id.text_view);
    emptyText.setText("暂无记录");
    orderAdapter = new OrderAdapter();
    orderAdapter.setEmptyView(emptyView);
    mRecyclerView.setAdapter(orderAdapter);
    // Calls into audioViewModel, which must already exist. Passing true makes only this first load
    // show the loading indicator; refresh and paging pass false.
    loadData(true);
  }

  @Override public void initData() {
    mSmartRefresh.setOnRefreshListener(this);
    mSmartRefresh.setOnLoadMoreListener(this);
    orderAdapter.setOnItemClickListener(this);
    orderAdapter.setOnItemChildClickListener(this);
  }

  @Override public void initPresenter() {
    audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);

    // Example: on page 1 a response of 50 items replaces what the adapter showed; after onLoadMore
    // raises pageNo to 2, the next 50 are appended behind them. lastPage is overwritten by every
    // response and decides what the next onLoadMore does.
    audioViewModel.audioListData.observe(this, audioResponsePagingResponse -> {
      lastPage = audioResponsePagingResponse.isLastPage();
      if (pageNo == 1) {
        audioList.addAll(audioResponsePagingResponse.getList());
        orderAdapter.setNewData(audioResponsePagingResponse.getList());
      } else {
        audioList.addAll(audioResponsePagingResponse.getList());
        orderAdapter.addData(audioResponsePagingResponse.getList());
      }
    });

    // After a record update succeeds, the list restarts from page 1 without the loading indicator.
    audioViewModel.updateAudioData.observe(this, audio -> {
      ToastUtil.showErrorToast(OrderActivity.this, "音频上传成功");
      pageNo = 1;
      audioList.clear();
      loadData(false);
    });

    // Errors with code 999 are dropped silently; any other code shows its message.
    audioViewModel.errorData.observe(this, errorBean -> {
      if (errorBean.getErrorCode() != 999)
        ToastUtil.showErrorToast(OrderActivity.this, errorBean.getErrorMsg());
    });

    audioViewModel.loadingFinished.observe(this, stateEvent -> hideLoadingDialog());

    convertViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

    // This and the next three conversion observers return early while no dialog exists, that is,
    // before the first resample or upload in this activity. When resampling ends with finished
    // true, the existence of outputPath decides between media-scanning and uploading the file or
    // showing the cancelled toast.
    convertViewModel.finished.observe(this, finished -> {
      if (progressDialog == null) {
        return;
      }
      progressDialog.dismiss();
      if (finished) {
        if (FileUtils.isFileExists(outputPath)) {
          FileUtils.scanFile(context, outputPath);
          processAudio(outputPath);
        } else {
          ToastUtil.showErrorToast(OrderActivity.this, "已取消");
        }
      }
    });

    // Resample progress and upload progress both drive progressDialog, which at any moment belongs
    // to whichever step created it last.
    convertViewModel.progress.observe(this, progress -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.setProgress(progress);
      }
    });

    convertViewModel.cancelled.observe(this, cancelled -> {
      if (progressDialog == null) {
        return;
      }
      progressDialog.dismiss();
      if (cancelled) {
        ToastUtil.showErrorToast(OrderActivity.this, "已取消");
      }
    });

    convertViewModel.errorMessage.observe(this, message -> {
      if (progressDialog == null) {
        return;
      }
      progressDialog.dismiss();
      ToastUtil.showErrorToast(OrderActivity.this, "音频处理失败：" + message);
    });

    convertViewModel.uploadProgress.observe(this, progress -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.setProgress(progress);
      }
    });

    // The uploaded URL goes into an updateAudio call for selectedAudio, the order set by the tap
    // that started the chain. The eighth argument is "1" only when isitfree is "0", type is "1"
    // and the device is now offline; otherwise it is empty. The loading dialog opened here is
    // closed by the loadingFinished observer.
    convertViewModel.audioUrl.observe(this, audioUrl -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      AppUtils.reportUploadAudio("订单列表");
      showLoadingDialog("更新数据...");
      if ("0".equals(selectedAudio.getIsitfree()) && "1".equals(selectedAudio.getType())
          && !NetworkUtils.isConnected(context)) {
        audioViewModel.updateAudio(this, selectedAudio.getWkid(), "", "1", audioUrl, "", "", "1", "",
            "", "", "", "");
      } else {
        audioViewModel.updateAudio(this, selectedAudio.getWkid(), "", "1", audioUrl, "", "", "", "",
            "", "", "", "");
      }
    });

    convertViewModel.lrcError.observe(this, errorMsg -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      ToastUtil.showErrorToast(OrderActivity.this, "音频上传失败：" + errorMsg);
    });
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the adapter's current data, so the record matches the tapped row even after
    // pages have been appended.
    selectedAudio = (AudioResponse) adapter.getData().get(position);
    String audioPath = selectedAudio.getAudiolocalurl();
    String workId = selectedAudio.getWkid();
    String workName = selectedAudio.getWkname();
    String audioUrl = selectedAudio.getAudiourl();
    // Only the edit control is handled; taps on other child views do nothing.
    if (view.getId() == R.id.audio_edit) {
      // Rejects the item if it has no local path, or if the local file is gone and there is no
      // remote URL either. A missing local file with a non-empty URL passes this check.
      if (TextUtils.isEmpty(audioPath) || (!FileUtils.isFileExists(audioPath) && TextUtils.isEmpty(
          audioUrl))) {
        ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
        return;
      }
      String status = selectedAudio.getQrystatus();
      // Status 0 and 1 do nothing; 2 processes the audio; 3 and 4 open the order detail with the
      // whole record; 5 opens the other detail screen with only id and name. Any other value does
      // nothing.
      if ("0".equals(status) || "1".equals(status)) {
        // no action for status 0 or 1
      } else if ("2".equals(status)) {
        // Resampling happens only for isitfree "0" and type "1" with a network connection;
        // otherwise the local file is uploaded as it is.
        if ("0".equals(selectedAudio.getIsitfree()) && "1".equals(
            selectedAudio.getType()) && NetworkUtils.isConnected(context)) {
          if (!FileUtils.isFileExists(baseDir)) {
            FileUtils.createDir(baseDir);
          }
          String outputName = selectedAudio.getWkname();
          // Example: with wkname "meeting", outputPath becomes baseDir + "/meeting.mp3", and the
          // finished observer later checks this same path. Two orders with the same name map to
          // the same file.
          outputPath = baseDir + "/" + outputName + ".mp3";

          progressDialog = new DownloadProgressDialog(context);
          progressDialog.titleText = "音频处理中...";
          // The dialog is shown before the resample starts, so the progress and finished observers
          // find it non-null.
          progressDialog.show();
          convertViewModel.resampleAudio(audioPath, outputPath);
          // Cancelling the dialog calls StringJoiner.cancelProcessing().
          progressDialog.setOnCancelListener(dialog -> StringJoiner.cancelProcessing());
        } else {
          processAudio(audioPath);
        }
      } else if ("3".equals(status) || "4".equals(status)) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("audio_model", selectedAudio);
        openActivityWithExtras(OrderDetailActivity.class, bundle);
      } else if ("5".equals(status)) {
        openActivityWithExtras(RttDetailActivity.class,
            StringJoiner.bundleOf("work_id", workId, "work_name", workName));
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // A row tap opens the order detail for any status, after the same file check that the edit
    // control uses.
    selectedAudio = (AudioResponse) adapter.getData().get(position);
    String audioPath = selectedAudio.getAudiolocalurl();
    String audioUrl = selectedAudio.getAudiourl();
    if (TextUtils.isEmpty(audioPath) || (!FileUtils.isFileExists(audioPath) && TextUtils.isEmpty(audioUrl))) {
      ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable("audio_model", selectedAudio);
    openActivityWithExtras(OrderDetailActivity.class, bundle);
  }

  public final void processAudio(String audioPath) {
    // An item that passed the tap check only because it had a remote URL still stops here if its
    // local file is missing.
    if (!FileUtils.isFileExists(audioPath)) {
      ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
      return;
    }
    // Each call replaces the field with a new dialog, so the observers always act on the dialog of
    // the latest step.
    progressDialog = new DownloadProgressDialog(context);
    progressDialog.titleText = "音频上传中";
    progressDialog.show();
    convertViewModel.uploadAudio(audioPath);
  }

  public final void loadData(boolean isLoading) {
    // isLoading only controls the indicator; page, size and query type come from the fields.
    setLoadingVisible(isLoading);
    audioViewModel.loadAudioList(OrderActivity.this, pageNo, pageSize, queryType, "0");
  }

  @Override public void onRefresh(RefreshLayout refreshLayout) {
    // Ends the refresh animation after 1000 ms, whether or not the reload has returned.
    mSmartRefresh.finishRefresh(1000);
    pageNo = 1;
    audioList.clear();
    loadData(false);
  }

  @Override public void onLoadMore(RefreshLayout refreshLayout) {
    mSmartRefresh.finishLoadMore(1000);
    // Example: with pageNo 2 and lastPage false, pageNo becomes 3 and the next page loads. Once a
    // response reports the last page, each further pull shows a toast and sets the footer to its
    // no-more-data state.
    if (!lastPage) {
      pageNo++;
      loadData(false);
    } else {
      ToastUtil.showErrorToast(this, "没有更多数据了");
      refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }
}
