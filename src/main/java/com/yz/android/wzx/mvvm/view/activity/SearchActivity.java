/*
 * Shows paged audio search results in a pull-to-refresh list and lets each row be played, sent for
 * transcription, processed and uploaded, renamed, deleted, moved, exported or added to cloud
 * storage. Four view models are created in initPresenter, and their LiveData observers drive the
 * screen. Search results fill audioList and the adapter, any saveAudioInfo success reloads from
 * page 1, and the resample → upload chain of AudioViewModel ends in a saveAudioInfo call. Row taps
 * copy the chosen item into selectedAudio, workId, workName, localAudioUrl and remoteUrl, which
 * menu callbacks, dialogs and the static helpers read later. One MediaPlayer serves all rows, and
 * playPosition links it to a row's playStatus.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.adapter.AudioAdapter;
import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportFormatFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoreOpeFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoveDialogFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.common.view.helper.StringJoiner;
import app.ui.callback.SearchDialogListener;
import app.ui.callback.SearchInputListener;
import app.ui.callback.SearchShareListener;
import app.ui.callback.SearchVipDialogListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.DualChoiceDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.RenameFileDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.CloudViewModel;
import app.viewmodel.OrderViewModel;
import api.AppUtils;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Its finished, progress, cancelled, errorMessage, uploadProgress, audioUrl and lrcError
     * observers form the resample-and-upload chain started by processAudio or uploadLocalAudio.
     */
    public AudioViewModel audioViewModel;
    public MediaPlayer mediaPlayer;
    /**
     * Index in audioList of the row whose audio was last handed to the player; -1 when no row is
     * tied to it.
     */
    public int playPosition = -1;
    /**
     * Refreshed from selectedAudio on every row or child tap; remoteUrl is also replaced by the
     * uploaded URL in the audioUrl observer.
     */
    public String localAudioUrl = "";
    /**
     * Target mp3 path chosen by processAudio; the finished observer uploads it only if the file
     * exists.
     */
    public String processedPath;
    public String remoteUrl = "";
    public String audioDir = FileUtils.CACHE_DIR;
    /**
     * Recreated for each processing or upload run; the finished, cancelled and errorMessage
     * observers return early while it is still null.
     */
    public DownloadProgressDialog progressDialog;
    public AudioResponse selectedAudio;
    public AudioViewModel2 audioViewModel2;
    /**
     * Code set before a saveAudioInfo call so the operationSuccess observer can pick its toast:
     * "0" delete, "1" rename, "2" upload, "3" move (no toast).
     */
    public String operation;
    public String workId;
    public String workName;
    public String accountType = "0";
    /**
     * Sent to createOrder; the orderCreated observer opens the completion screen only while this
     * is "0".
     */
    public String payType = "0";
    public OrderViewModel orderViewModel;

    /**
     * Backing list given to AudioAdapter; cleared before every page-1 load and appended once per
     * received page.
     */
    public List<AudioResponse> audioList = new ArrayList<>();
    public AudioAdapter audioAdapter;
    @BindView(R.id.mSmartRefresh)
    public SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    public View emptyView;
    public TextView emptyTextView;
    /**
     * Taken from the most recent search response and checked by onLoadMore before asking for the
     * next page.
     */
    public boolean isLastPage;
    /**
     * Folder to search in, from the "folder_id" extra; set to "" when the extra is missing or
     * empty.
     */
    public String folderId;
    public String folderListJson;
    /**
     * Folders decoded from the cached "folder_list" JSON; when a folderId is given it is replaced
     * by the move targets from filterFolderList.
     */
    public List<AudioResponse> folderList = new ArrayList<>();
    /**
     * One of "audio", "word" or "txt", stored by onFormatSelected and read by shareOrSaveAudio.
     */
    public String exportFormat;
    public String exportPath;
    public String exportDir = FileUtils.EXPORT_DIR;
    public String textUrl = "";
    /**
     * Read by shareOrSaveAudio: 0 and 2 share through AppUtils.shareFile, and any other value
     * takes the save-locally branch.
     */
    public int shareType;
    /**
     * Set when onCloudUpload has no remote URL yet; the audioUrl observer then adds the freshly
     * uploaded file to the cloud as well.
     */
    public boolean pendingCloudUpload = false;
    public CloudViewModel cloudViewModel;
    public String shareDir = FileUtils.SHARE_DIR;
    @BindView(R.id.mStatusBar)
    public View mStatusBar;
    @BindView(R.id.etAudio)
    public EditText etAudio;
    /**
     * Pages are 1-based with 50 items each; every reset path sets this back to 1 and clears
     * audioList together.
     */
    public int pageIndex = 1;
    public int pageSize = 50;
    public String searchKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        AppUtils.setViewsHeight(mStatusBar);
        // 从 Intent 获取数据
        folderId = getIntent().getStringExtra("folder_id");
        folderListJson = NetworkUtils.getCachedString(context, "folder_list");
        if (!TextUtils.isEmpty(folderListJson)) {
            // The TypeToken keeps the generic element type so Gson builds AudioResponse items
            // rather than untyped maps.
            folderList = new Gson().fromJson(folderListJson, new TypeToken<ArrayList<AudioResponse>>() {
            }.getType());
        }
        if (TextUtils.isEmpty(folderId)) {
            folderId = "";
        } else {
            folderList = filterFolderList(folderList, folderId);
        }
        gridRecyclerView();
        initMediaPlayer();
    }

    /**
     * Builds move targets. The list starts with a built-in "无分组" entry whose wkid is "0", followed
     * by each cached folder except the current one. For example, folderId "7" with cached wkids 5,
     * 7, 9 gives 0, 5, 9. A null or empty cache yields only the built-in entry.
     */
    private List<AudioResponse> filterFolderList(List<AudioResponse> folderList, String folderId) {
        List<AudioResponse> resultList = new ArrayList<>();
        AudioResponse audioResponse = new AudioResponse();
        audioResponse.setWkname("无分组");
        audioResponse.setWkid("0");
        resultList.add(audioResponse);
        if (folderList != null && folderList.size() > 0) {
            for (AudioResponse folder : folderList) {
                if (!folder.getWkid().equals(folderId)) {
                    resultList.add(folder);
                }
            }
        }
        return resultList;
    }

    @Override
    public void initData() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        audioAdapter.setOnItemClickListener(this);
        audioAdapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The header is closed after a fixed delay that does not depend on the request. Clearing
        // the list first lets the page-1 branch of the searchResult observer replace the data.
        mSmartRefresh.finishRefresh(1000);
        pageIndex = 1;
        audioList.clear();
        loadSearchResults(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number only advances while more pages exist; for example, after page 2 with
        // isLastPage false the request is for page 3.
        mSmartRefresh.finishLoadMore(1000);
        if (!isLastPage) {
            pageIndex++;
            loadSearchResults(false);
        } else {
            ToastUtil.showErrorToast(this, "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory with the activity's own ViewModelStore keeps one instance of each
        // class per store.
        audioViewModel2 = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        orderViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        audioViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        cloudViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(CloudViewModel.class);
        // Page 1 replaces the adapter's data and later pages append. audioList receives the same
        // items in both branches, so its indexes line up with adapter positions, which the click
        // handlers rely on.
        audioViewModel2.searchResult.observe(this, audioListResp -> {
            isLastPage = audioListResp.isLastPage();
            List<AudioResponse> audioResponseList = audioListResp.getList();
            if (pageIndex == 1) {
                audioList.addAll(audioResponseList);
                audioAdapter.setNewData(audioResponseList);
            } else {
                audioList.addAll(audioResponseList);
                audioAdapter.addData(audioResponseList);
            }
        });
        // Fires after any saveAudioInfo success (rename, delete, upload or move) and reloads from
        // page 1 so the list shows the change.
        audioViewModel2.operationSuccess.observe(this, baseResponse -> {
            if ("0".equals(operation)) {
                ToastUtil.showErrorToast(SearchActivity.this, "音频删除成功");
            } else if ("1".equals(operation)) {
                ToastUtil.showErrorToast(SearchActivity.this, "音频名称已更改");
            } else if ("2".equals(operation)) {
                ToastUtil.showErrorToast(SearchActivity.this, "音频上传成功");
            }
            pageIndex = 1;
            audioList.clear();
            loadSearchResults(false);
        });
        // Errors with code 999 are not shown to the user; the same filter is used for the order
        // and cloud view models.
        audioViewModel2.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(SearchActivity.this, errorBean.getErrorMsg());
            }
        });
        // Any emission hides the loading dialog, whatever the value.
        audioViewModel2.isLoading.observe(this, isLoading -> {
            hideLoadingDialog();
        });
        // Only the payType "0" path is handled. It opens PayAccomplishActivity with is_free "1"
        // and the selected audio, then posts an UpdateUserInfoEvent on the default EventBus and
        // reports the funnel step.
        orderViewModel.orderCreated.observe(this, orderDetailResponse -> {
            if ("0".equals(payType)) {
                Bundle bundle = new Bundle();
                bundle.putString("is_free", "1");
                bundle.putParcelable("audio_model", selectedAudio);
                openActivityWithExtras(PayAccomplishActivity.class, bundle);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
                AppUtils.reportTransferFunnel("step3-转文字下单成功", "搜索页step3");
                AppUtils.reportAudioSource(selectedAudio.getType());
            }
        });
        orderViewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(SearchActivity.this, errorBean.getErrorMsg());
            }
        });
        orderViewModel.isLoading.observe(this, isLoading -> {
            hideLoadingDialog();
        });
        // End of resampling. On success, a processed file that exists is cached and passed to
        // uploadLocalAudio, which continues at the audioUrl observer. A missing file is treated as
        // cancelled.
        audioViewModel.finished.observe(this, success -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (success) {
                if (FileUtils.exists(processedPath)) {
                    FileUtils.cacheFile(context, processedPath);
                    uploadLocalAudio(processedPath);
                } else {
                    ToastUtil.showErrorToast(SearchActivity.this, "已取消");
                }
            }
        });
        // Progress is applied only while the dialog is showing, so late updates after dismissal
        // are dropped.
        audioViewModel.progress.observe(this, p -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(p);  // 更新进度
            }
        });
        audioViewModel.cancelled.observe(this, isCancel -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (isCancel) {
                ToastUtil.showErrorToast(SearchActivity.this, "已取消");
            }
        });
        audioViewModel.errorMessage.observe(this, errorMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(SearchActivity.this, "音频处理失败：" + errorMsg);
        });
        audioViewModel.uploadProgress.observe(this, p -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(p);  // 更新进度
            }
        });
        // Upload result. The URL is stored and operation becomes "2" so the later success toast
        // reports an upload. The extra "1" argument is sent only when the item is free, of type
        // "1" and the device is offline right now, the same test processAudio uses to upload
        // without resampling.
        audioViewModel.audioUrl.observe(this, audioUrl -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            operation = "2";
            remoteUrl = audioUrl;
            AppUtils.reportUploadAudio("搜索页面");
            showLoadingDialog("更新数据...");
            if ("0".equals(selectedAudio.getIsitfree()) && "1".equals(selectedAudio.getType()) && !NetworkUtils.isConnected(context)) {
                audioViewModel2.saveAudioInfo(SearchActivity.this, selectedAudio.getWkid(), "", "1", remoteUrl, "", "", "1", "", "", "", "", "");
            } else {
                audioViewModel2.saveAudioInfo(SearchActivity.this, selectedAudio.getWkid(), "", "1", remoteUrl, "", "", "", "", "", "", "", "");
            }
            // For a cloud request, the cloud record is created with the new URL alongside the
            // saveAudioInfo call.
            if (pendingCloudUpload) {
                showLoadingDialog(false);
                cloudViewModel.addCloudFile(SearchActivity.this, workId, workName, remoteUrl);
            }
        });
        // Upload failure: the progress dialog is closed and the message is shown; nothing is
        // retried.
        audioViewModel.lrcError.observe(this, errorMsg -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.showErrorToast(SearchActivity.this, "音频上传失败：" + errorMsg);
        });
        cloudViewModel.cloud.observe(this, wkidResponse -> {
            ToastUtil.showErrorToast(SearchActivity.this, "音频已添加到云端");
            AppUtils.reportCloudFunction("上传云端成功");
        });
        cloudViewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(SearchActivity.this, errorBean.getErrorMsg());
            }
        });
        cloudViewModel.isLoading.observe(this, isLoading -> {
            hideLoadingDialog();
        });
    }

    /**
     * Every resume, including the first, reloads page 1 without a loading indicator, so changes
     * made on other screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        audioList.clear();
        loadSearchResults(false);
    }

    /**
     * Vertical list with dividers; the empty view with its "no results" text appears whenever the
     * adapter holds no items.
     */
    private void gridRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.recyclerview_item_divider_shape));
        mRecyclerView.addItemDecoration(divider);
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.tvEmptyMessage);
        emptyTextView.setText("未搜索到结果");
        audioAdapter = new AudioAdapter(audioList);
        audioAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(audioAdapter);
    }

    // 按新关键字从第一页搜索
    public void search(boolean loading) {
        pageIndex = 1;
        audioList.clear();
        loadSearchResults(loading);
    }

    /**
     * Boolean variant that toggles the base loading state, separate from the String overload used
     * around operations.
     */
    public void showLoadingDialog(boolean show) {
        setLoadingVisible(show);
    }

    /**
     * Sends the folder (empty for all folders), the keyword and the current page; results come
     * back through the searchResult observer.
     */
    public final void loadSearchResults(boolean loading) {
        showLoadingDialog(loading);
        audioViewModel2.searchAudios(this, folderId, searchKeyword, pageIndex, pageSize);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores stale or out-of-range positions, for example a click that lands while the list
        // is empty after a refresh cleared it.
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return;
        }
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        workId = selectedAudio.getWkid();
        workName = selectedAudio.getWkname();
        // Item type 0 is an audio entry and opens its detail screen; type 1 is a folder and opens
        // its contents. Both close this screen, and other types do nothing.
        int itemType = selectedAudio.getItemType();
        switch (itemType) {
            case 0: {
                localAudioUrl = selectedAudio.getAudiolocalurl();
                remoteUrl = selectedAudio.getAudiourl();
                // A file counts as invalid when it has no local path, or its local file is missing
                // and it has no remote URL. A missing local file with a remote URL still passes.
                if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.exists(localAudioUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("work_id", workId);
                bundle.putString("work_name", workName);
                openActivityWithExtras(RttDetailActivity.class, bundle);
                exitActivity();
                break;
            }
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("folder_id", workId);
                bundle.putString("folder_name", workName);
                openActivityWithExtras(FolderAudioActivity.class, bundle);
                exitActivity();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every child button first copies the tapped item into the shared selection fields that
        // later dialogs and callbacks read.
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        localAudioUrl = selectedAudio.getAudiolocalurl();
        workId = selectedAudio.getWkid();
        workName = selectedAudio.getWkname();
        remoteUrl = selectedAudio.getAudiourl();
        switch (view.getId()) {
            case R.id.iv_audio_play: {
                if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.exists(localAudioUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                    return;
                }
                // A non-zero status (1 once tapped, 2 once prepared) means this row already owns
                // the player, so a second tap stops it.
                if (audioList.get(position).getPlayStatus() != 0) {
                    stopPlayback();
                } else {
                    playPosition = position;
                    // Only the tapped row is marked 1 and every other row is reset to 0, so at
                    // most one row shows as active.
                    for (int i = 0; i < audioList.size(); i++) {
                        if (i == position) {
                            audioList.get(i).setPlayStatus(1);
                        } else {
                            audioList.get(i).setPlayStatus(0);
                        }
                    }
                    // The remote URL is preferred whenever it is present; the local path is used
                    // only when there is none.
                    if (TextUtils.isEmpty(remoteUrl)) {
                        // 准备异步加载
                        prepareAndPlay(localAudioUrl);
                    } else {
                        prepareAndPlay(remoteUrl);
                    }
                }
                audioAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_status: {
                if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.exists(localAudioUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                    return;
                }
                // Status "0" or "1" places a transcription order, but only if the remaining
                // account duration is strictly greater than the audio's. For example, 300
                // remaining against 300 needed is not enough and goes to recharge or the VIP
                // dialog.
                if ("0".equals(selectedAudio.getQrystatus()) || "1".equals(selectedAudio.getQrystatus())) {
                    int remainingDuration = NetworkUtils.getAccountDuration(context);
                    int audioDuration = selectedAudio.getAudiosc();
                    if (remainingDuration > audioDuration) {
                        AppUtils.reportTransferFunnel("step1-转文字下单", "搜索页step1");
                        showLoadingDialog("提交中...");
                        orderViewModel.createOrder(SearchActivity.this, accountType, payType, "3", "", String.valueOf(audioDuration), workId, workName, "");
                    } else {
                        AppUtils.reportTransferFunnel("step2-账户时长不足", "搜索页step2");
                        // Users with recharge access get the recharge screen tagged with this page
                        // as the source; the others get the non-cancelable VIP dialog.
                        if (NetworkUtils.hasRechargeAccess(BaseApplication.appContext)) {
                            Intent intent = new Intent(context, RechargeActivity.class);
                            intent.putExtra("key_data", StringJoiner.buildParams("page_source", "search", "analytics_source", "搜索页-转文字"));
                            startActivity(intent);
                        } else {
                            ImageActionDialog imageActionDialog = new ImageActionDialog(context);
                            imageActionDialog.setCancelable(false);
                            imageActionDialog.setOnClickBottomListener(new SearchVipDialogListener(SearchActivity.this, imageActionDialog));
                            imageActionDialog.show();
                        }
                    }
                } else if ("2".equals(selectedAudio.getQrystatus())) {
                    pendingCloudUpload = false;
                    processAudio();
                } else if ("3".equals(selectedAudio.getQrystatus()) || "4".equals(selectedAudio.getQrystatus()) || "5".equals(selectedAudio.getQrystatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);
                    bundle.putString("work_name", workName);
                    openActivityWithExtras(RttDetailActivity.class, bundle);
                    exitActivity();
                }
                break;
            }
            // Unlike iv_more, this opens the menu without checking that the file is valid.
            case R.id.iv_cloud: {
                showMoreOperations();
                break;
            }
            case R.id.iv_more: {
                if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.exists(localAudioUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                    return;
                }
                showMoreOperations();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each callback reads the selection fields when the user picks an option, not when the menu
     * opens, so they reflect the last tapped row.
     */
    public final void showMoreOperations() {
        MoreOpeFragment fragment = MoreOpeFragment.newInstance(selectedAudio);
        fragment.setOnMoreClickListener(new MoreOpeFragment.OnMoreClickListener() {
            @Override
            public void onCut() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("audio", selectedAudio);
                openActivityWithExtras(AudioCuttingActivity.class, bundle);
                AppUtils.reportToolFunction("音频裁剪");
            }

            @Override
            public void onRename() {
                // operation is set before the dialog opens so a later success toast says the name
                // changed.
                operation = "1";
                RenameFileDialog dialog = new RenameFileDialog(context);
                dialog.title = "重命名";
                dialog.hint = selectedAudio.getWkname();
                dialog.noText = "取消";
                dialog.yesText = "确定";
                dialog.setOnClickBottomListener(new SearchInputListener(SearchActivity.this));
                dialog.show();
            }

            @Override
            public void onDelete() {
                // operation "0" is set up front so that, once deletion succeeds, the observer
                // reports it and reloads.
                operation = "0";
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.message = "删除后文件不可恢复是否确认删除？";
                confirmDialog.noText = "取消";
                confirmDialog.yesText = "删除";
                confirmDialog.setOnClickBottomListener(new SearchDialogListener(SearchActivity.this));
                confirmDialog.show();
            }

            @Override
            public void onMove() {
                // The folder list is passed to the dialog as JSON; the folder the user picks is
                // handed to moveAudio.
                if (folderList != null && folderList.size() > 0) {
                    MoveDialogFragment moveDialogFragment = MoveDialogFragment.newInstance(new Gson().toJson(folderList));
                    moveDialogFragment.setOnClickMoveListener(SearchActivity.this::moveAudio);
                    moveDialogFragment.show(getSupportFragmentManager(), "MoveDialogFragment");
                } else {
                    ToastUtil.showErrorToast(SearchActivity.this, "无可移动文件夹");
                }
            }

            @Override
            public void onExport() {
                if (TextUtils.isEmpty(localAudioUrl) || (!FileUtils.exists(localAudioUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(SearchActivity.this, "无效文件，请检查手机文件管理器");
                    return;
                }
                ExportFormatFragment formatFragment = ExportFormatFragment.newInstance(selectedAudio);
                formatFragment.setOnFormatClickListener(SearchActivity.this::onFormatSelected);
                formatFragment.show(getSupportFragmentManager(), "ExportFormatFragment");
            }

            @Override
            public void onCloudUpload() {
                // Checks run in order: recharge access, then whether the file is already in the
                // cloud. A file with a remote URL is added at once; otherwise it is uploaded first
                // and added through pendingCloudUpload.
                if (!NetworkUtils.hasRechargeAccess(BaseApplication.appContext)) {
                    showVipDialog(SearchActivity.this);
                    return;
                }
                if ("1".equals(selectedAudio.getIscloud())) {
                    ToastUtil.showErrorToast(SearchActivity.this, "该文件已存储到云端文件库");
                    return;
                }
                if (!TextUtils.isEmpty(remoteUrl)) {
                    showLoadingDialog(true);
                    cloudViewModel.addCloudFile(SearchActivity.this, workId, workName, remoteUrl);
                } else {
                    pendingCloudUpload = true;
                    processAudio();
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "MoreOpeFragment");
    }

    /**
     * Static helper for the listener classes: saves a new name and state for the selected item's
     * wkid, leaving every other field empty.
     */
    public static void updateAudioInfo(SearchActivity activity, String value, String state, String name) {
        activity.showLoadingDialog("处理中...");
        activity.audioViewModel2.saveAudioInfo(activity, activity.selectedAudio.getWkid(), name, state, "", "", "",
                "", "", "", "", "", "");
    }

    /**
     * Same non-cancelable VIP dialog as in the tv_status branch, callable from outside the
     * activity.
     */
    public static void showVipDialog(SearchActivity activity) {
        ImageActionDialog imageActionDialog = new ImageActionDialog(activity.context);
        imageActionDialog.setCancelable(false);
        imageActionDialog.setOnClickBottomListener(new SearchVipDialogListener(activity, imageActionDialog));
        imageActionDialog.show();
    }

    /**
     * The format is stored before the export dialog opens because shareOrSaveAudio reads it from
     * the field later.
     */
    public void onFormatSelected(String format) {
        exportFormat = format;
        ExportDialogFragment exportDialogFragment = ExportDialogFragment.newInstance(format);
        exportDialogFragment.setOnClickExportListener(new SearchShareListener(SearchActivity.this));
        exportDialogFragment.show(getSupportFragmentManager(), "ExportDialogFragment");
    }

    public final void shareOrSaveAudio() {
        // The export directory is created on demand because both download paths write into it.
        if (!FileUtils.exists(exportDir)) {
            FileUtils.createDirectory(exportDir);
        }
        if ("audio".equals(exportFormat)) {
            String audioFormat;
            // Audio export prefers an existing local file. It is copied into shareDir under
            // workName plus its extension unless the file name already equals workName. For
            // example, "/x/rec_01.mp3" with extension ".mp3" and workName "Meeting" becomes
            // shareDir/Meeting.mp3.
            if (!TextUtils.isEmpty(localAudioUrl) && FileUtils.exists(localAudioUrl)) {
                audioFormat = AppUtil.getAudioExtension(localAudioUrl);
                // Takes the text between the last slash and the extension, so its length minus the
                // extension length marks where the name ends.
                String tempAudioName = localAudioUrl.substring(localAudioUrl.lastIndexOf("/") + 1, localAudioUrl.length() - audioFormat.length());
                if (!workName.equals(tempAudioName)) {
                    exportPath = shareDir + "/" + workName + audioFormat;
                    // An existing copy with the same name is reused rather than copied again.
                    if (!FileUtils.exists(exportPath)) {
                        FileUtils.copyFile(localAudioUrl, shareDir, workName + audioFormat);
                    }
                } else {
                    exportPath = localAudioUrl;
                }
            } else if (!TextUtils.isEmpty(remoteUrl)) {
                audioFormat = AppUtil.getAudioExtension(remoteUrl);
                exportPath = exportDir + "/" + workName + audioFormat;
                showLoadingDialog(true);
                audioViewModel2.downloadFile(SearchActivity.this, remoteUrl, exportPath);
                return;
            } else {
                ToastUtil.showErrorToast(SearchActivity.this, "音频链接失效，无法分享");
                return;
            }
            // 0 and 2 pick the share target passed to shareFile; any other value shows the
            // saved-file dialog.
            if (shareType == 0) {
                AppUtils.shareFile(context, exportPath, exportFormat, 0);
                AppUtils.reportExportFile("微信好友", exportFormat);
            } else if (shareType == 2) {
                AppUtils.shareFile(context, exportPath, exportFormat, 2);
                AppUtils.reportExportFile("QQ", exportFormat);
            } else {
                DualChoiceDialog dualChoiceDialog = new DualChoiceDialog(activity);
                if ("word".equals(exportFormat)) {
                    dualChoiceDialog.title = "导出word文件成功";
                    dualChoiceDialog.content = "存储卡/0_audio_wzx/export/" + workName + ".docx";
                } else if ("txt".equals(exportFormat)) {
                    dualChoiceDialog.title = "导出txt文件成功";
                    dualChoiceDialog.content = "存储卡/0_audio_wzx/export/" + workName + ".txt";
                }
                dualChoiceDialog.show();
                AppUtils.reportExportFile("下载到本地", exportFormat);
            }
        } else if ("word".equals(exportFormat)) {
            String wordUrl = selectedAudio.getWordurl();
            exportPath = exportDir + "/" + workName + ".docx";
            showLoadingDialog(true);
            audioViewModel2.downloadFile(SearchActivity.this, wordUrl, exportPath);
        } else if ("txt".equals(exportFormat)) {
            exportPath = exportDir + "/" + workName + ".txt";
            showLoadingDialog(true);
            audioViewModel2.downloadFile(SearchActivity.this, textUrl, exportPath);
        }
    }

    /**
     * A move sends the item's wkid and the target folder id in their own argument slots with state
     * "0". operation "3" gives no toast, but the list still reloads on success.
     */
    public void moveAudio(String moveWkid) {
        operation = "3";
        String wkid = selectedAudio.getWkid();
        showLoadingDialog("处理中...");
        audioViewModel2.saveAudioInfo(SearchActivity.this, "", "", "0", "", "", "",
                "", "", wkid, "", "", moveWkid);
    }

    /**
     * A new player is created only if none exists, so repeated calls reuse and reconfigure the
     * same instance.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(); // 初始化 MediaPlayer 对象
        }
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.setLooping(false); // 播放音频时不循环
        mediaPlayer.setScreenOnWhilePlaying(true); // 播放时保持屏幕常亮
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * reset() is needed because setDataSource is valid only on an idle player. If it fails, the
     * exception is printed, the row returns to status 0 and the user is told.
     */
    public final void prepareAndPlay(String url) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset(); // 清理并重置 MediaPlayer 对象
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync(); // 异步准备音频文件
        } catch (IOException e) {
            e.printStackTrace(); // 捕获并处理设置数据源、准备音频文件等过程中的异常
            if (playPosition >= 0 && playPosition < audioList.size()) {
                audioList.get(playPosition).setPlayStatus(0);
                audioAdapter.notifyDataSetChanged();
            }
            playPosition = -1;
            ToastUtil.showErrorToast(this, "音频播放失败");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 当 MediaPlayer 准备完毕时，开始播放音频
        mediaPlayer.start();
        // playPosition is the row tapped in onItemChildClick. The row is marked only if the list
        // still holds that position.
        if (playPosition >= 0 && playPosition < audioList.size()) {
            audioList.get(playPosition).setPlayStatus(2);
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing playPosition means a later stopPlayback does nothing unless the player is still
     * playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 当音频播放完毕时，更新 RecyclerView 中音频文件的播放状态
        if (audioList != null && audioList.size() > 0) {
            audioList.get(playPosition).setPlayStatus(0);
            playPosition = -1;
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This acts only while the player is playing or preparing. playPosition returns to -1 only when
     * the list is non-empty.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || playPosition != -1)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop(); // 停止当前正在播放的音频
            }
            mediaPlayer.reset(); // 重置 MediaPlayer 对象
            if (audioList != null && audioList.size() > 0) {
                audioList.get(playPosition).setPlayStatus(0);
                audioAdapter.notifyDataSetChanged();
                playPosition = -1;
            }
        }
    }

    /**
     * release frees the player's native resources. Setting the field to null makes prepareAndPlay
     * build a new player through initMediaPlayer.
     */
    @Override
    public void onDestroy() {
        // 释放 MediaPlayer 对象
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A new progress dialog is opened for each upload; progress, the resulting URL or a failure
     * arrive through the uploadProgress, audioUrl and lrcError observers.
     */
    public final void uploadLocalAudio(String url) {
        if (FileUtils.exists(url)) {
            progressDialog = new DownloadProgressDialog(context);
            progressDialog.message = "音频上传中";
            progressDialog.show();
            audioViewModel.uploadAudio(url);
        } else {
            ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
        }
    }

    /**
     * Only free items of type "1" are resampled to mp3 before upload, and only while online; the
     * result goes to audioDir under the item's name, for example audioDir/Talk.mp3. Every other
     * case uploads the local file as it is.
     */
    public final void processAudio() {
        if ("0".equals(selectedAudio.getIsitfree()) && "1".equals(selectedAudio.getType())) {
            if (NetworkUtils.isConnected(context)) {
                // 先把音频处理成 mp3 文件，完成后再上传
                if (!FileUtils.exists(audioDir)) {
                    FileUtils.createDirectory(audioDir);
                }
                String audioName = selectedAudio.getWkname();
                processedPath = audioDir + "/" + audioName + ".mp3";
                progressDialog = new DownloadProgressDialog(context);
                progressDialog.message = "音频处理中...";
                progressDialog.show();
                audioViewModel.resampleAudio(localAudioUrl, processedPath);
                // Cancelling the progress dialog stops the resampling through StringJoiner, which
                // then reports through the cancelled observer.
                progressDialog.setOnCancelListener(dialogInterface -> {
                    StringJoiner.cancel();
                });
            } else {
                uploadLocalAudio(localAudioUrl);
            }
        } else {
            uploadLocalAudio(localAudioUrl);
        }
    }

}
