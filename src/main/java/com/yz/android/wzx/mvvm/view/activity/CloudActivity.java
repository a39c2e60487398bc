/*
 * Shows the user's cloud audio files in a paged, pull-to-refresh list where each row can be
 * downloaded or streamed, and a manage mode lets rows be selected and deleted. List and delete
 * requests run on the io scheduler and hand their results to CloudViewModel through CloudsCallback
 * and CloudCountCallback. The LiveData observers registered in initPresenter then write those
 * results back into cloudFiles and the adapter. Nearly every handler reads and writes the shared
 * fields page, isLastPage, mode, playingIndex and currentResponse. loadFileList needs viewModel,
 * so initPresenter has to run before initView, and initView must create the player before initData
 * attaches its listeners.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.view.adapter.CloudAdapter;
import com.yz.android.wzx.mvvm.view.dialog.DeleteAudioFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.ObservableSubscribeProxy;
import app.ui.dialog.DualChoiceDialog;
import app.viewmodel.CloudCountCallback;
import app.viewmodel.CloudViewModel;
import app.viewmodel.CloudsCallback;
import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 云端文件库
 */
public class CloudActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Filled in by CloudActivity_ViewBinding and set back to null by its unbind, so these views
     * are only usable while bound.
     */
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.ll_manage_file)
    public LinearLayout llManageFile;
    @BindView(R.id.tv_select)
    public TextView tvSelect;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    //当前页
    public int page = 1;
    /**
     * Created in initPresenter; its LiveData fields carry list, delete, download and error results
     * to the observers below.
     */
    public CloudViewModel viewModel;

    //标识是否是最后一页
    public boolean isLastPage;
    //云端文件列表
    public List<CloudResponse> cloudFiles = new ArrayList<>();
    //已选中的云端文件列表
    public List<CloudResponse> selectedFiles = new ArrayList<>();
    //文件下载目录
    public String downloadDir = FileUtils.CLOUD_DIR;
    //0-浏览 1-管理模式
    public int mode = 0;

    public CloudAdapter cloudAdapter;
    //媒体播放器
    public MediaPlayer mediaPlayer;
    //当前操作的item位置
    public int playingIndex = -1;
    //当前操作的文件
    public CloudResponse currentResponse;
    /**
     * URL of the row last clicked and the path its download is written to; the downloadSuccess
     * observer reads localFilePath again to scan the saved file.
     */
    public String fileUrl;
    public String localFilePath;
    //当前操作文件的后缀名
    public String fileExtension;
    /**
     * Handed to the adapter, which shows it when there are no rows.
     */
    public View emptyView;
    public TextView emptyTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud;
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds CloudViewModel with its no-argument constructor, and the
        // provider keeps one instance per activity across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CloudViewModel.class);
        // Page 1 replaces the adapter's rows and later pages append. Callers clear cloudFiles
        // before every page-1 request, so both branches only append to it and it stays in step
        // with the adapter. Example: a refresh returns 50 items, so both hold 50; a load more
        // returns 20, so both hold 70.
        viewModel.clouds.observe(this, response -> {
            isLastPage = response.isLastPage();
            if (page == 1) {
                cloudFiles.addAll(response.getList());
                cloudAdapter.setNewData(response.getList());
            } else {
                cloudFiles.addAll(response.getList());
                cloudAdapter.addData(response.getList());
            }
        });
        // Fires after a delete succeeds: it leaves manage mode and reloads from page 1, so the
        // removed files drop out of the list.
        viewModel.cloudCount.observe(this, integer -> {
            ToastUtil.showToast(this, "删除文件成功");
            if (mode == 1) {
                setManageMode(0);
            }
            page = 1;
            cloudFiles.clear();
            loadFileList(false);
        });
        // Acts only on true. The saved file is passed to FileUtils.scanFile, and the dialog shows
        // a path built from the same filename and extension that were used for localFilePath.
        viewModel.downloadSuccess.observe(this, aBoolean -> {
            if (aBoolean) {
                if (FileUtils.isFileExists(localFilePath)) {
                    FileUtils.scanFile(context, localFilePath);
                }
                DualChoiceDialog dialog = new DualChoiceDialog(context);
                dialog.title = "文件下载成功";
                dialog.content = "存储卡/0_audio_wzx/cloud/"
                        + currentResponse.getFilename() + fileExtension;
                dialog.show();
                AppUtils.reportCloudFunction("下载云端文件");
            }
        });
        // Errors with code 999 are not shown; every other error message appears as a toast.
        viewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showToast(this, errorBean.getErrorMsg());
            }
        });
        // Any change, true or false, hides the loading dialog.
        viewModel.isLoading.observe(this, aBoolean -> {
            hideLoadingDialog();
        });
    }

    @Override
    public void initView() {
        initTitleBarWithAction("云端文件库", "管理");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_divider_10));
        mRecyclerView.addItemDecoration(divider);
        // Inflated against the RecyclerView with attachToRoot false, so the parent's layout params
        // apply but only the adapter adds the view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.iv_hint);
        emptyTextView.setText("暂无音频文件");
        cloudAdapter = new CloudAdapter();
        //设置空布局
        cloudAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(cloudAdapter);
        //实例化媒体播放器
        initMediaPlayer();
        // Only the first load shows the loading dialog; refresh and load more pass false because
        // the refresh layout draws its own indicator.
        loadFileList(true);
    }

    @Override
    public void initData() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        cloudAdapter.setOnItemClickListener(this);
        cloudAdapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer.start();
        //2-播放中
        if (playingIndex >= 0 && playingIndex < cloudFiles.size()) {
            cloudFiles.get(playingIndex).setPlayStatus(2);
        }
        cloudAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (cloudFiles != null && cloudFiles.size() > 0) {
            cloudFiles.get(playingIndex).setPlayStatus(0);
            cloudAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 播放或下载云端音频文件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (cloudFiles.size() == 0 || position < 0 || position >= cloudFiles.size()) return;
        // In manage mode, taps on the row's buttons are ignored and onItemClick handles selection
        // instead.
        if (mode == 1) return;
        // Both buttons set playingIndex and currentResponse, so a download also moves
        // playingIndex, and stopPlayback and onPrepared act on whichever row was clicked last.
        playingIndex = position;
        currentResponse = (CloudResponse) adapter.getData().get(position);
        fileUrl = currentResponse.getFileurl();
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtil.showToast(this, "无效文件，请检查云端文件库");
            return;
        }
        switch (view.getId()) {
            // Download: creates the cloud folder if needed, then names the local file from the
            // row's filename plus the extension derived from the URL. If getAudioExtension returns
            // ".mp3" for filename "a", the path is downloadDir + "/a.mp3". The result arrives
            // through viewModel.downloadSuccess.
            case R.id.cl_cloud:
                if (!FileUtils.isFileExists(downloadDir)) {
                    FileUtils.createDir(downloadDir);
                }
                if (!TextUtils.isEmpty(fileUrl)) {
                    fileExtension = AppUtil.getAudioExtension(fileUrl);
                    localFilePath = downloadDir + "/" + currentResponse.getFilename() + fileExtension;
                    setLoadingVisible(true);
                    viewModel.downloadFile(this, fileUrl, localFilePath);
                } else {
                    ToastUtil.showToast(this, "音频链接失效，无法下载");
                }
                break;
            // A status other than 0 means this row is preparing or playing, so a second tap stops
            // it. Otherwise every other row goes back to 0 and this one to 1 before preparing
            // starts, so only one row shows as active.
            case R.id.iv_audio_play:
                if (cloudFiles.get(position).getPlayStatus() != 0) {
                    stopPlayback();
                } else {
                    for (int i = 0; i < cloudFiles.size(); i++) {
                        if (i == position) {
                            //为当前点击的item设置状态
                            cloudFiles.get(i).setPlayStatus(1);
                        } else {
                            //不是点击的item，则为初始状态
                            cloudFiles.get(i).setPlayStatus(0);
                        }
                    }
                    playing(fileUrl);
                }
                cloudAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 管理模式下切换文件的选中状态
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (cloudFiles.size() == 0 || position < 0 || position >= cloudFiles.size()) return;
        playingIndex = position;
        currentResponse = (CloudResponse) adapter.getData().get(position);
        fileUrl = currentResponse.getFileurl();
        // Selection is stored both as the flag on each CloudResponse and in selectedFiles, which
        // the delete button reads. The label and the count are then recomputed from the flags in
        // cloudFiles. Example: 3 files with 2 selected show "全选" and "删除（2）" in the active colour;
        // selecting the third shows "取消全选" and "删除（3）".
        if (mode == 1) {
            //设置选中状态
            if (currentResponse.isSelect()) {
                currentResponse.setSelect(false);
                selectedFiles.remove(currentResponse);
            } else {
                currentResponse.setSelect(true);
                selectedFiles.add(currentResponse);
            }
            int selectCount = 0;
            for (CloudResponse cloudResponse : cloudFiles) {
                if (cloudResponse.isSelect()) selectCount++;
            }
            if (selectCount == cloudFiles.size()) {
                tvSelect.setText("取消全选");
                tvSelect.setSelected(true);
            } else {
                tvSelect.setText("全选");
                tvSelect.setSelected(false);
            }
            if (selectCount > 0) {
                tvDelete.setText("删除（" + selectCount + "）");
                tvDelete.setTextColor(getResources().getColor(R.color.colorFFF));
            } else {
                tvDelete.setText("删除（0）");
                tvDelete.setTextColor(getResources().getColor(R.color.color999));
            }
            cloudAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In manage mode, Back only leaves manage mode, and returning true keeps the activity
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            setManageMode(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }


    /**
     * Reuses an existing player and creates one only when mediaPlayer is null; playing also calls
     * this when the player has been cleared.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        //最大音量
        mediaPlayer.setVolume(1.0f, 1.0f);
        //不循环
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 停止播放
     * 恢复view
     */
    public void stopPlayback() {
        // A playing player is stopped first. reset returns it, even while preparing, to the idle
        // state so a new data source can be set.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // Only a valid playingIndex is cleared, and it then becomes -1, so a repeated call
            // changes no row.
            if (cloudFiles != null && playingIndex >= 0 && playingIndex < cloudFiles.size()) {
                cloudFiles.get(playingIndex).setPlayStatus(0);
                cloudAdapter.notifyDataSetChanged();
                playingIndex = -1;
            }
        }
    }

    /**
     * 获取文件列表
     */
    public final void loadFileList(boolean isShow) {
        // isShow decides only whether the loading dialog appears; the viewModel.isLoading observer
        // hides it again.
        setLoadingVisible(isShow);
        // Requests page number page with 50 rows. ApiService.toCloudsResponse converts the body on
        // the io thread, the result is delivered on the main thread, and the subscription is bound
        // to this activity's lifecycle through AppUtils.bindToLifecycle. CloudsCallback feeds the
        // result to viewModel, whose clouds observer updates the list.
        HashMap map = new HashMap<>();
        map.put("page", page);
        map.put("rows", 50);
        ((ObservableSubscribeProxy) ApiClient.getApi().getCloudFiles(map)
                .map((Function<ResponseBody, BaseResponse>) ApiService::toCloudsResponse).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(AppUtils.bindToLifecycle((LifecycleOwner) this)))
                .subscribe(new CloudsCallback(viewModel, viewModel));
    }

    @Override
    public void onNavigationClick() {
        // The title bar's back arrow works like the Back key: it leaves manage mode first and only
        // exits from browse mode.
        if (mode == 1) {
            setManageMode(0);
            return;
        }
        exitActivity();
    }

    /**
     * 管理页切换
     *
     * @param mode
     */
    public final void setManageMode(int mode) {
        // Mode 0 clears the selection and turns search, refresh and load more back on; mode 1
        // shows the bottom bar and turns them off, so the list cannot change while rows are being
        // selected. Both branches clear every row's select flag, and setShow is true only in
        // manage mode.
        this.mode = mode;
        if (mode == 0) {
            initTitleBarWithAction("云端文件库", "管理");
            selectedFiles.clear();
            llManageFile.setVisibility(View.GONE);
            tvSelect.setText("全选");
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.color999));
            tvSearch.setEnabled(true);
            //非管理模式下可以刷新加载
            mSmartRefresh.setEnableRefresh(true);
            mSmartRefresh.setEnableLoadMore(true);
            for (CloudResponse file : cloudFiles) {
                file.setShow(false);
                file.setSelect(false);
            }
        } else {
            initTitleBarWithAction("云端文件库", "完成");
            llManageFile.setVisibility(View.VISIBLE);
            tvSearch.setEnabled(false);
            //管理模式下不能刷新加载更多
            mSmartRefresh.setEnableRefresh(false);
            mSmartRefresh.setEnableLoadMore(false);
            for (CloudResponse file : cloudFiles) {
                file.setShow(true);
                file.setSelect(false);
            }
        }
        cloudAdapter.notifyDataSetChanged();
    }

    /**
     * 开始播放
     *
     * @param dataSource
     */
    private void playing(String dataSource) {
        // reset puts the player into the idle state, which setDataSource requires. prepareAsync
        // returns at once and onPrepared starts playback; if setDataSource throws IOException,
        // stopPlayback clears the row.
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback();
            ToastUtil.showToast(this, "音频链接失效，无法播放");
        }
    }

    @OnClick({R.id.tv_search, R.id.tv_select, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                openActivity(SearchCloudActivity.class);
                break;
            case R.id.tv_select:
                // tvSelect's selected state records whether everything is selected. Selecting all
                // copies every loaded file into selectedFiles and shows the total, so 70 loaded
                // files give "删除（70）".
                if (tvSelect.isSelected()) {
                    //设置为非选择状态
                    tvSelect.setSelected(false);
                    tvSelect.setText("全选");
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        for (CloudResponse cloudFile : cloudFiles) {
                            cloudFile.setSelect(false);
                        }
                        selectedFiles.clear();
                        tvDelete.setText("删除（0）");
                        tvDelete.setTextColor(getResources().getColor(R.color.color999));
                        cloudAdapter.notifyDataSetChanged();
                    }
                } else {
                    //设置为选择状态
                    tvSelect.setSelected(true);
                    tvSelect.setText("取消全选");
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        for (CloudResponse cloudFile : cloudFiles) {
                            cloudFile.setSelect(true);
                        }
                        selectedFiles.clear();
                        selectedFiles.addAll(cloudFiles);
                        tvDelete.setText("删除（" + cloudFiles.size() + "）");
                        tvDelete.setTextColor(getResources().getColor(R.color.colorFFF));
                        cloudAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_delete:
                // On confirmation, the ids of the selected files are joined with commas (ids 11,
                // 12 and 13 become "11,12,13") and sent as fileids. A successful delete arrives
                // through viewModel.cloudCount, whose observer reloads the list.
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    DeleteAudioFragment deleteAudioFragment = DeleteAudioFragment.newInstance();
                    deleteAudioFragment.setOnClickDeleteListener(() -> {
                        if (selectedFiles != null && selectedFiles.size() > 0) {
                            StringBuilder fileIds = new StringBuilder();
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                CloudResponse response = selectedFiles.get(i);
                                if (!TextUtils.isEmpty(response.getFileid())) {
                                    fileIds.append(response.getFileid());
                                    if (i != selectedFiles.size() - 1) {
                                        fileIds.append(",");
                                    }
                                }
                            }
                            setLoadingVisible(true);
                            HashMap map = new HashMap<>();
                            map.put("fileids", fileIds.toString());
                            ((ObservableSubscribeProxy) ApiClient.getApi().deleteCloudFiles(map)
                                    .map((Function<ResponseBody, BaseResponse>) ApiService::toDeleteResponse)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AppUtils.bindToLifecycle((LifecycleOwner) this)))
                                    .subscribe(new CloudCountCallback(viewModel, viewModel));
                        }
                    });
                    deleteAudioFragment.show(getSupportFragmentManager(), DeleteAudioFragment.class.getSimpleName());
                } else {
                    ToastUtil.showToast(this, "请选择需要删除的音频文件");
                }
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //重置加载状态
        mSmartRefresh.finishRefresh(1000);
        page = 1;
        cloudFiles.clear();
        loadFileList(false);
    }

    //上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //重置加载状态
        mSmartRefresh.finishLoadMore(1000);
        // Once the last page has arrived, the footer is switched to its no-more-data state instead
        // of sending another request.
        if (!isLastPage) {
            page++;
            loadFileList(false);
        } else {
            ToastUtil.showToast(this, "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and set to null before super.onDestroy, so the null checks in
        // stopPlayback skip it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRightTextClick(String text) {
        // The right-hand title text is "管理" in browse mode and "完成" in manage mode (set by
        // setManageMode). Manage mode is entered only when files are loaded, and any other text
        // returns to browse mode.
        if ("管理".endsWith(text)) {
            if (cloudFiles == null || cloudFiles.size() == 0) return;
            setManageMode(1);
        } else {
            setManageMode(0);
        }
    }
}
