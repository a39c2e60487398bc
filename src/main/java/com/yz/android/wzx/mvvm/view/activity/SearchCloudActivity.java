/*
 * Searches cloud audio files by keyword with paged requests and lists the results. Each item can
 * be downloaded to downloadDir or streamed with one shared MediaPlayer. fetchCloudList sends page,
 * rows and keyword to the search service on the IO scheduler and hands the result to
 * CloudsResultCallback with the view model. The observers registered in initPresenter react to the
 * view model's clouds, downloadSuccess, errorData and isLoading values. cloudList mirrors the
 * adapter's data in the same order, so a list position indexes both, and each item's play status
 * (0, 1, 2) drives the adapter's display. Refresh, load-more and the search button in the binding
 * all reset or advance pageNum before fetching.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yz.android.wzx.R;
import api.ApiClient;
import api.AppUtils;
import com.yz.android.wzx.api.ResponseParser;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.view.adapter.CloudAdapter;
import app.ui.dialog.DualChoiceDialog;
import app.viewmodel.CloudViewModel;
import app.viewmodel.CloudsResultCallback;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.ToastUtil;

import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * SearchCloudActivity
 * Description: 用文本搜索云端音频
 */
public class SearchCloudActivity extends BaseActivity
    implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
  
  @BindView(R.id.mStatusBar)
  public View mStatusBar;
  @BindView(R.id.et_audio)
  public EditText etAudio;
  //音频云端搜索
  @BindView(R.id.mRecyclerView)
  public RecyclerView mRecyclerView;
  @BindView(R.id.mSmartRefresh)
  public SmartRefreshLayout mSmartRefresh;
  
  /**
   * localPath is set just before a download starts and is read back by the downloadSuccess
   * observer. keyword is filled by the search button's handler in the view binding and sent with
   * every page request.
   */
  public String localPath, keyword, fileUrl, fileExtension;
  /**
   * Items are appended in the same order as the adapter's data. onItemChildClick reads an item
   * from the adapter but sets play status on cloudList at the same position, so the two lists must
   * not drift apart.
   */
  public List<CloudResponse> cloudList = new ArrayList<>();
  
  public CloudViewModel viewModel;
  public CloudAdapter cloudAdapter;
  public View emptyView;
  public TextView emptyTextView;
  
  public MediaPlayer mediaPlayer;
  public String downloadDir = FileUtils.CLOUD_PATH;
  /**
   * pageNum starts at 1, and each load-more adds one. pageSize is sent as rows, so page 2 with 50
   * rows covers items 51 to 100. playingPosition is -1 when no item is playing or preparing.
   */
  public int pageNum = 1, pageSize = 50, playingPosition = -1;
  /**
   * Taken from the most recent response. While it is true, load-more makes no request.
   */
  public boolean lastPage;
  public CloudResponse currentResponse;
  
  @Override
  public int getLayoutId() {
    return R.layout.activity_search_cloud;
  }
  
  @Override
  public void initView() {
    AppUtils.setViewsHeight(mStatusBar);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mRecyclerView.setHasFixedSize(true);
    
    //分割线
    DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    Drawable drawable = getResources().getDrawable(R.drawable.shape_divider_line);
    divider.setDrawable(drawable);
    mRecyclerView.addItemDecoration(divider);
    
    emptyView = LayoutInflater.from(context).inflate(R.layout.layout_common_empty, mRecyclerView, false);
    emptyTextView = emptyView.findViewById(R.id.tvError);
    emptyTextView.setText("暂无音频文件");
    cloudAdapter = new CloudAdapter();
    cloudAdapter.setEmptyView(emptyView);
    mRecyclerView.setAdapter(cloudAdapter);
    
    // Creates the player that initData attaches its prepared and completion listeners to.
    initMediaPlayer();
  }
  
  @Override
  public void initData() {
    mSmartRefresh.setOnRefreshListener(this);
    mSmartRefresh.setOnLoadMoreListener(this);
    cloudAdapter.setOnItemChildClickListener(this);
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
  }
  
  @Override
  public void initPresenter() {
    viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(CloudViewModel
        .class);
    
    viewModel.clouds.observe(this, clouds -> {
      //判断是否还有下一页，根据lastPage
      lastPage = clouds.isLastPage();
      // On page 1 the adapter's data is replaced, since refresh and a new search clear cloudList
      // first. Later pages are appended to both lists.
      if (pageNum == 1) {
        cloudList.addAll(clouds.getList());
        cloudAdapter.setNewData(clouds.getList());
      } else {
        cloudList.addAll(clouds.getList());
        cloudAdapter.addData(clouds.getList());
      }
    });
    
    viewModel.downloadSuccess.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean success) {
        if (success) {
          if (FileUtils.fileExists(localPath)) {
            // The downloaded file is scanned only if it exists, so it becomes visible to other
            // apps.
            FileUtils.scanFile(context, localPath);
          }
          DualChoiceDialog dialog = new DualChoiceDialog(context);
          dialog.title = "文件下载成功";
          // Strips the download directory and the following slash from the path. For example,
          // downloadDir + "/a.mp3" leaves "a.mp3", which is shown under the fixed storage label.
          dialog.message = "存储卡/0_audio_wzx/cloud/" + localPath.substring(downloadDir.length() + 1);
          dialog.show();
          AppUtils.reportCloudFunction("下载云端文件");
        }
      }
    });
    
    viewModel.errorData.observe(this, new Observer<ErrorBean>() {
      @Override
      public void onChanged(ErrorBean errorBean) {
        // Errors with code 999 are not shown; every other error message is shown in a toast.
        if (errorBean.getErrorCode() != 999) {
          ToastUtil.showErrorToast(SearchCloudActivity.this, errorBean.getErrorMsg());
        }
      }
    });
    
    //关闭加载对话框
    viewModel.isLoading.observe(this, isLoading -> hideLoadingDialog());
  }
  
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // The load-more indicator is closed after a 1000 ms delay whether or not a request is made.
    mSmartRefresh.finishLoadMore(1000);
    // If the previous page reported lastPage, the user gets a toast and the layout stops offering
    // load-more. Otherwise the next page is requested without the loading dialog.
    if (!lastPage) {
      pageNum++;
      fetchCloudList(false);
    } else {
      ToastUtil.showErrorToast(this, "没有更多数据了");
      refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }
  
  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    mSmartRefresh.finishRefresh(1000);
    // Refresh goes back to page 1 with the current keyword and clears cloudList, so the observer's
    // page-1 branch replaces the adapter's data.
    pageNum = 1;
    cloudList.clear();
    fetchCloudList(false);
  }
  
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Clicks are ignored when the list is empty or the position is outside cloudList, for example
    // after a reload shortened it.
    if (cloudList.size() == 0 || position < 0 || position >= cloudList.size()) {
      return;
    }
    currentResponse = (CloudResponse) adapter.getData().get(position);
    fileUrl = currentResponse.getFileurl();
    if (TextUtils.isEmpty(fileUrl)) {
      ToastUtil.showErrorToast(this, "无效文件，请检查云端文件库");
      return;
    }
    switch (view.getId()) {
      case R.id.cl_cloud:
        if (!FileUtils.fileExists(downloadDir)) {
          FileUtils.createDirs(downloadDir);
        }
        
        if (TextUtils.isEmpty(fileUrl)) {
          ToastUtil.showErrorToast(this, "音频链接失效，无法下载");
        } else {
          fileExtension = AppUtil.getAudioExtension(fileUrl);
          // The local file name comes from server data. For example, a file name of "../x"
          // resolves outside downloadDir and is rejected by isInsideDir before any download.
          localPath = downloadDir + "/" + currentResponse.getFilename() + fileExtension;
          if (!isInsideDir(downloadDir, localPath)) {
            ToastUtil.showErrorToast(this, "无效文件，请检查云端文件库");
            return;
          }
          showLoadingDialog(true);
          // The loading dialog is shown before the download starts. The isLoading observer hides
          // it, and the downloadSuccess observer reports the result.
          viewModel.downloadFile(this, fileUrl, localPath);
        }
        break;
      case R.id.iv_audio_play:
        // A non-zero status means the item is preparing (1) or playing (2), so a second tap on its
        // button stops it.
        if (cloudList.get(position).getPlayStatus() != 0) {
          stopPlaying();
        } else {
          playingPosition = position;
          // Only the tapped item gets status 1 and every other item is set back to 0, so at most
          // one item shows as active.
          for (int i = 0; i < cloudList.size(); i++) {
            if (i == position) {
              cloudList.get(i).setPlayStatus(1);
            } else {
              cloudList.get(i).setPlayStatus(0);
            }
          }
          String url = fileUrl;
          try {
            if (mediaPlayer == null) {
              initMediaPlayer();
            }
            // MediaPlayer accepts setDataSource only in its idle state, so reset comes first.
            // prepareAsync returns at once and later calls onPrepared, which starts playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
          } catch (IOException e) {
            e.printStackTrace();
            // If setDataSource fails, the item's status and playingPosition are rolled back, so no
            // item stays marked as preparing.
            cloudList.get(position).setPlayStatus(0);
            playingPosition = -1;
            ToastUtil.showErrorToast(this, "音频链接失效，无法播放");
          }
        }
        cloudAdapter.notifyDataSetChanged();
        break;
    }
  }
  
  //播放准备完毕
  @Override
  public void onPrepared(MediaPlayer mp) {
    mediaPlayer.start();
    // The item is marked as playing (2) only if playingPosition still points inside the list. A
    // reload during preparation could have shortened it.
    if (playingPosition >= 0 && playingPosition < cloudList.size()) {
      cloudList.get(playingPosition).setPlayStatus(2);
    }
    cloudAdapter.notifyDataSetChanged();
  }
  
  //播放完毕
  @Override
  public void onCompletion(MediaPlayer mp) {
    if (cloudList != null && playingPosition >= 0 && playingPosition < cloudList.size()) {
      // The check also covers playingPosition, which may be stale after the list was reloaded.
      cloudList.get(playingPosition).setPlayStatus(0);
      playingPosition = -1;
      cloudAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onStop() {
    super.onStop();
    stopPlaying();
  }
  
  @Override
  public void onDestroy() {
    // The player is stopped, reset and released, then set to null so later checks in stopPlaying
    // skip it.
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }
  
  private static boolean isInsideDir(String dir, String path) {
    try {
      // Both paths are made canonical so that ".." segments and symbolic links are resolved before
      // they are compared. Any IOException counts as outside the directory.
      String base = new File(dir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // A trailing separator is added to the base so that a sibling such as base + "x/a.mp3" does
      // not match base by prefix alone.
      return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
  
  public final void initMediaPlayer() {
    // An existing player is reused. Volume 1 on both channels, no looping and screen-on are
    // applied again on each call.
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    }
    mediaPlayer.setVolume(1, 1);
    mediaPlayer.setLooping(false);
    mediaPlayer.setScreenOnWhilePlaying(true);
  }
  
  public void stopPlaying() {
    // Runs when audio is playing, or when an item is still marked as active, for example while it
    // is preparing. The player is then reset, the marked item's status returns to 0 and the
    // adapter is redrawn.
    if (mediaPlayer != null && (mediaPlayer.isPlaying() || playingPosition != -1)) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
      if (cloudList != null && cloudList.size() > 0) {
        cloudList.get(playingPosition).setPlayStatus(0);
        cloudAdapter.notifyDataSetChanged();
        playingPosition = -1;
      }
    }
  }
  
  public void showLoadingDialog(boolean show) {
    setLoadingVisible(show);
  }

  //获取云端文件库：有正常显示，如果没有添加提示信息“暂无音频文件”
  public final void fetchCloudList(boolean isLoading) {
    // The flag controls only the loading dialog. The search button passes true, and refresh and
    // load-more pass false. The request is tied to the activity's lifecycle through AutoDispose's
    // bindToLifecycle.
    showLoadingDialog(isLoading);
    //根据文字搜索
    HashMap<String, Object> map = new HashMap<>();
    // page and rows select the page, and keyword is the text from the search field. A refresh
    // before any search sends the keyword's current value, which may be null.
    map.put("page", pageNum);
    map.put("rows", pageSize);
    map.put("keyword", keyword);
    ((ObservableSubscribeProxy) ApiClient.getService().searchCloudFiles(map)
        .map((Function<ResponseBody, BaseResponse>) ResponseParser::parse)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AppUtils.bindToLifecycle(this)))
        .subscribe(new CloudsResultCallback(viewModel, viewModel));
  }
}
