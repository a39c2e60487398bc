/*
 * Shows the user's audio works and folders as a paged list and handles everything done to them:
 * playback, ordering transcription, renaming, deleting, moving, exporting, cloud sync and upload.
 * Requests go through AudioViewModel2, OrderViewModel, AudioViewModel and CloudViewModel, and
 * their LiveData results come back in the observers registered in initViews. Click handlers store
 * the tapped item and its fields (currentAudio, localPath, remoteUrl, workId, workName) and set
 * actionType, and those observers read the same fields later. initListeners uses audioAdapter and
 * mediaPlayer, which initData creates, so initData must run before initListeners. A management
 * mode with multi-select turns off refresh, load-more and search until it is left.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.ManageFileEvent;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.view.activity.AudioCuttingActivity;
import com.yz.android.wzx.mvvm.view.activity.CloudActivity;
import com.yz.android.wzx.mvvm.view.activity.FolderAudioActivity;
import com.yz.android.wzx.mvvm.view.activity.ImportAudioActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.OrderDetailActivity;
import com.yz.android.wzx.mvvm.view.activity.PayAccomplishActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;
import com.yz.android.wzx.mvvm.view.activity.SearchActivity;
import com.yz.android.wzx.mvvm.view.adapter.AudioAdapter;
import com.yz.android.wzx.mvvm.view.dialog.DeleteAudioFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportFormatFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoreOpeFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoveDialogFragment;

import base.LoadingFragment;
import api.AppUtils;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.DualChoiceDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.NameInputDialog;
import app.ui.dialog.RenameFileDialog;
import app.ui.listener.AudioShareListener;
import app.shell.core.common.mvvm.view.popup.PopupMenu;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.CloudViewModel;
import app.viewmodel.OrderViewModel;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for refresh, load-more, the adapter's click, long-click and
 * child-click callbacks, the long-press ChoiceDialog and the MediaPlayer's prepared and completion
 * events. initListeners wires all of these, so every callback lands in a method of this class.
 */
public class AudioFragment extends LoadingFragment
        implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener,
        ChoiceDialog.OptionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = AudioFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefresh;
    /**
     * The selected state of this view also serves as the "everything is selected" flag: the
     * tv_select branch of onViewClicked reads it to decide between selecting all and clearing all,
     * and onItemClick sets it after each recount.
     */
    @BindView(R.id.tv_select)
    public TextView tvSelect;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.tv_move)
    public TextView tvMove;
    /**
     * The bottom bar holding the select, delete and move buttons. setManageMode shows it in mode 1
     * and hides it in mode 0.
     */
    @BindView(R.id.ll_manage_file)
    public LinearLayout llManageFile;
    @BindView(R.id.v_status_bar)
    public View statusBar;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;
    @BindView(R.id.iv_import)
    public ImageView ivImport;
    @BindView(R.id.tv_search)
    public TextView tvSearch;

    /**
     * All four view models are scoped to this fragment's ViewModelStore. audioViewModel handles
     * the list, folder creation, updates and downloads. processViewModel converts and uploads
     * local files, cloudViewModel adds works to the cloud and orderViewModel places transcription
     * orders.
     */
    public AudioViewModel2 audioViewModel;
    public OrderViewModel orderViewModel;
    public AudioViewModel processViewModel;
    public CloudViewModel cloudViewModel;
    /**
     * One dialog is shared by the conversion and upload phases. processAndUpload and
     * uploadAudioFile each replace it with a new instance, and the observers check for null before
     * using it.
     */
    public DownloadProgressDialog progressDialog;

    /**
     * The rows of the list and the list that initData passes to AudioAdapter. The play-status,
     * select and show flags stored on these items drive how each row is drawn. Callers clear it
     * before asking for page 1, and the audiosData observer appends each page that arrives.
     */
    public List<AudioResponse> audioList = new ArrayList<>();
    /**
     * The items picked in management mode. Batch delete and batch move join their wkid values into
     * the ids string, and leaving management mode clears it.
     */
    public List<AudioResponse> selectedList = new ArrayList<>();
    /**
     * Rebuilt from the whole of audioList after every page arrives, keeping items whose isfolder
     * is "1". It feeds the move dialog as JSON, and onMove refuses to open that dialog while it is
     * empty.
     */
    public List<AudioResponse> folderList = new ArrayList<>();

    public View emptyView;
    public TextView emptyTipView;

    /**
     * 音频请求参数
     */
    public String keyword = "";
    /**
     * The 1-based page that loadAudioList requests. Refresh, onResume, the folder-added observer
     * and UpdateOrdersEvent set it back to 1. Only onLoadMore moves it forward, and only while
     * isLastPage is false.
     */
    public int pageIndex = 1;
    public int pageSize = 50;
    /**
     * Copied from the latest list response, so it describes the most recently loaded page.
     */
    public boolean isLastPage;

    public AudioAdapter audioAdapter;
    /**
     * The updateData observer reads this when the server answers, so it must be set before the
     * request is sent or the wrong toast appears.
     */
    public String actionType; // 0 删除 1 重命名 2 上传 3 移动
    /**
     * Starts as the tapped item's audio URL. After an upload succeeds, the uploadData observer
     * replaces it with the uploaded file's URL, which the cloud sync then uses.
     */
    public String remoteUrl;

    public String audioDir = FileUtils.AUDIO_DIR;
    /**
     * localPath is the tapped item's local file. processedPath is where conversion writes its MP3,
     * under audioDir and named after workName.
     */
    public String localPath, processedPath;
    /**
     * onResume reloads the list only in mode 0, so returning to the fragment does not wipe a
     * selection in progress.
     */
    public int manageMode = 0; // 0 非管理模式 1 管理模式
    /**
     * Both values are passed to createOrder. This class does not reassign either one, and the
     * orderData observer acts only while payType is "0".
     */
    public String payType = "0";
    public String orderCode = "0";
    /**
     * The item last tapped, long-pressed or child-clicked. The rename, delete, move, export, order
     * and upload flows all act on this item.
     */
    public AudioResponse currentAudio;
    // 工作ID
    public String workId, workName;

    /**
     * Position in audioList of the row that is preparing or playing, or -1 when none is.
     * onPrepared, onCompletion, stopPlayback and the error path of playAudio use it to reset that
     * row's play status.
     */
    public int playingIndex = -1;
    /**
     * A single player reused for every row. onDestroyView releases it and sets it to null, and
     * playAudio recreates it through initMediaPlayer when needed.
     */
    public MediaPlayer mediaPlayer;

    // 分享与导出
    public String exportDir = FileUtils.EXPORT_DIR;
    /**
     * Read by shareOrDownload: values 0 and 2 are passed to AppUtils.shareFile as the share
     * target, and any other value shows the saved-to-device dialog instead.
     */
    public int exportPlatform;
    /**
     * exportType picks the branch in shareAudio ("audio", "word" or "txt"). shareAudio also
     * computes targetPath, which the download observer and shareOrDownload read afterwards.
     */
    public String exportType, targetPath;
    public String textUrl = ""; // 导出txt文件的url

    // 云端上传
    public boolean pendingUpload = false;

    /**
     * Directory for copies of local audio renamed to the work's name before sharing.
     */
    public String cacheDir = FileUtils.CACHE_DIR;

    /**
     * Sends a single-item update for currentAudio: actionCode goes in the fourth argument and
     * payload in the second. Rename passes the new name and delete passes "", and every other
     * field is blank. The outcome returns through the updateData, errorData and finishData
     * observers, which dismiss the loading indicator shown here.
     */
    public static void executeAction(AudioFragment fragment, String message, String actionCode, String payload) {
        fragment.showLoading(message);
        fragment.audioViewModel.updateAudio(fragment, fragment.currentAudio.getWkid(), payload, actionCode, "", "", "", "", "", "", "", "", "");
    }

    /**
     * The analytics map travels as one extra; HashMap is Serializable, so putExtra stores it under
     * "key_data", and the recharge branch of onItemChildClick builds the same map.
     */
    public static void openVipPage(AudioFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), OpenVipActivity.class);
        // 页面来源 | 分析字段
        HashMap<String, String> keyData = new HashMap<>();
        keyData.put("page_source", "audio");
        keyData.put("analytics_source", "文件页-转文字");
        intent.putExtra("key_data", keyData);
        fragment.startActivity(intent);
    }

    /**
     * Static form of showRechargeDialog, used from the anonymous listener in showMoreDialog.
     */
    public static void openRechargeDialog(AudioFragment fragment) {
        fragment.showRechargeDialog();
    }

    /**
     * addAudios takes a JSON string, so the single request is wrapped in a list and serialized; a
     * name of "A" therefore sends a one-element JSON array. The user id is read from stored app
     * data. Called only from showAddFolderDialog, which passes the name the user entered.
     */
    public static void createAudio(AudioFragment fragment, String name) {
        List<CreateAudioRequest> audioRequestList = new ArrayList<>();
        String userId = NetworkUtils.getUserId(BaseApplication.appContext);
        CreateAudioRequest request = new CreateAudioRequest(name, "", 0, "", "", "", userId, "", "", "1", "");
        audioRequestList.add(request);

        Gson gson = new Gson();
        String data = gson.toJson(audioRequestList);

        fragment.toggleLoading(true);
        fragment.audioViewModel.addAudios(fragment, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio;
    }

    @Override
    public void initViews() {
        // NewInstanceFactory builds each view model with its no-argument constructor, and get
        // returns the instance already held in this fragment's store if there is one.
        audioViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        orderViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        processViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        cloudViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(CloudViewModel.class);

        // 获取音频列表成功
        audioViewModel.audiosData.observe(this, listResponse -> {
            isLastPage = listResponse.isLastPage();
            List<AudioResponse> list = listResponse.getList();
            if (pageIndex == 1) {
                audioList.addAll(list);
                audioAdapter.setNewData(list);
            } else {
                audioList.addAll(list);
                audioAdapter.addData(list);
            }

            // 查询文件夹列表并保存
            folderList = new ArrayList<>();
            for (AudioResponse model : audioList) {
                if ("1".equals(model.getIsfolder())) {
                    folderList.add(model);
                }
            }

            // Saved as JSON under the "folder_list" key in stored app data.
            NetworkUtils.putString(hostActivity, "folder_list", new Gson().toJson(folderList));
        });

        // 添加文件夹成功
        audioViewModel.addFolderData.observe(this, fileResponse -> {
            ToastUtil.showErrorToast(getActivity(), "文件夹添加成功");
            pageIndex = 1;
            audioList.clear();
            loadAudioList(false);
            if (manageMode == 1) {
                setManageMode(0);
            }
        });

        // 操作成功
        audioViewModel.updateData.observe(this, fileResponse -> {
            if ("0".equals(actionType)) { // 0 删除 1 重命名 2 上传 3 移动
                ToastUtil.showErrorToast(getActivity(), "音频删除成功");
                if (manageMode == 1) {
                    setManageMode(0);
                }
            } else if ("1".equals(actionType)) {
                ToastUtil.showErrorToast(getActivity(), "音频名称已更改");
            } else if ("2".equals(actionType)) {
                ToastUtil.showErrorToast(getActivity(), "音频上传成功");
            } else if ("3".equals(actionType)) {
                ToastUtil.showErrorToast(getActivity(), "移动成功");
                if (manageMode == 1) {
                    setManageMode(0);
                }
            }

            EventBus.getDefault().post(new UpdateOrdersEvent(true));
        });

        // A false result is ignored here. On success, a downloaded file is first scanned into the
        // media store so other apps can see it, and then shared or reported as saved.
        audioViewModel.downloadData.observe(this, result -> {
            // 下载完成
            if (result) {
                if (FileUtils.fileExists(targetPath)) {
                    FileUtils.scanFile(getContext(), targetPath);
                }

                shareOrDownload();
            }
        });

        // Errors with code 999 are not toasted, and every other error shows the server's message.
        // The order and cloud error observers follow the same rule.
        audioViewModel.errorData.observe(this, baseResponse -> {
            if (baseResponse.getErrorCode() != 999) {
                showToast(baseResponse.getErrorMsg());
            }
        });

        // Fires whether the request succeeded or failed, so the loading indicator is dismissed in
        // both cases.
        audioViewModel.finishData.observe(this, aBoolean -> dismissLoading());

        // Runs only while payType is "0". It opens the completion screen with is_free "1" and the
        // ordered audio, asks for the user info to refresh through UpdateUserInfoEvent, and
        // reports the funnel step and the audio's type.
        orderViewModel.orderData.observe(this, result -> {
            if ("0".equals(payType)) {
                Bundle bundle = new Bundle();
                bundle.putString("is_free", "1");
                bundle.putParcelable("audio_model", currentAudio);

                navigateToWithBundle(PayAccomplishActivity.class, bundle);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));

                AppUtils.reportTransferFunnel("step3-转文字下单成功", "文件页step3");
                AppUtils.reportAudioSource(currentAudio.getType());
            }
        });

        orderViewModel.errorData.observe(this, baseResponse -> {
            if (baseResponse.getErrorCode() != 999) {
                showToast(baseResponse.getErrorMsg());
            }
        });

        orderViewModel.finishData.observe(this, aBoolean -> dismissLoading());

        // A true result with no output file on disk is reported as cancelled rather than as a
        // failure. A false result only closes the dialog. When the output exists, the converted
        // file is uploaded instead of the original.
        processViewModel.convertData.observe(this, aBoolean -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();

            // 完成音频预处理
            if (aBoolean) {
                if (FileUtils.fileExists(processedPath)) {
                    FileUtils.scanFile(getContext(), processedPath);
                    uploadAudioFile(processedPath);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "已取消");
                }
            }
        });

        // The progress is shown only while the dialog is open, so updates that arrive after a
        // dismiss are dropped.
        processViewModel.convertProgressData.observe(this, data -> {
            // 音频正在预处理
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(data);
            }
        });

        // processAndUpload creates progressDialog before convertAudio starts, so the convert
        // observers find it unless the value is replayed to a recreated fragment.
        processViewModel.convertCancelData.observe(this, aBoolean -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                ToastUtil.showErrorToast(getActivity(), "已取消");
            }
        });

        // Closes the dialog and shows the converter's message after a fixed prefix.
        processViewModel.convertErrorData.observe(this, errorMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频处理失败：" + errorMsg);
        });

        // Reuses the dialog created in uploadAudioFile.
        processViewModel.uploadProgressData.observe(this, data -> {
            // 音频上传中
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(data);
            }
        });

        // data is the uploaded file's URL. actionType is set to "2" so that the updateData
        // observer shows the upload toast. The two updateAudio calls send the URL in the fifth
        // argument and differ only in the eighth, which is "1" for a free type-"1" audio when
        // conversion is disabled. The cloud sync that follows uses the new remoteUrl.
        processViewModel.uploadData.observe(this, data -> {
            // 音频上传成功

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            actionType = "2";
            remoteUrl = data;
            AppUtils.reportUploadAudio("文件列表");

            showLoading("更新数据...");
            if ("0".equals(currentAudio.getIsitfree()) && "1".equals(currentAudio.getType()) && !NetworkUtils.isConvertEnabled(BaseApplication.appContext)) {
                audioViewModel.updateAudio(this, currentAudio.getWkid(), "", "1", data, "", "", "1", "", "", "", "", "");
            } else {
                audioViewModel.updateAudio(this, currentAudio.getWkid(), "", "1", data, "", "", "", "", "", "", "", "");
            }

            // 执行同步云端
            if (pendingUpload) {
                toggleLoading(false);
                cloudViewModel.addToCloud(this, workId, workName, remoteUrl);
            }
        });

        // Closes an open dialog and shows the upload error after a fixed prefix. No update request
        // is sent.
        processViewModel.uploadErrorData.observe(this, errorMsg -> {
            // 音频上传失败

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast("音频上传失败：" + errorMsg);
        });

        // 添加到云端成功
        cloudViewModel.cloudData.observe(this, cloudResponse -> {
            ToastUtil.showErrorToast(getActivity(), "音频已添加到云端");

            AppUtils.reportCloudFunction("上传云端成功");
        });

        cloudViewModel.errorData.observe(this, baseResponse -> {
            if (baseResponse.getErrorCode() != 999) {
                showToast(baseResponse.getErrorMsg());
            }
        });

        cloudViewModel.finishData.observe(this, aBoolean -> dismissLoading());
    }

    @Override
    public void initListeners() {
        // Must run after initData, because audioAdapter and mediaPlayer are created there.
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        audioAdapter.setOnItemClickListener(this);
        audioAdapter.setOnItemLongClickListener(this);
        audioAdapter.setOnItemChildClickListener(this);
        // Because the fragment is the listener, preparation and end of playback arrive in
        // onPrepared and onCompletion, which update the play status of the row at playingIndex.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void initData() {
        AppUtils.setViewsHeight(statusBar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // setHasFixedSize tells the RecyclerView that adapter changes do not resize the
        // RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_divider_eceef6));
        mRecyclerView.addItemDecoration(divider);

        // Inflating with the RecyclerView as parent but not attaching gives the empty view the
        // right layout params. The adapter shows it when it has no rows.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_no_data, mRecyclerView, false);
        emptyTipView = emptyView.findViewById(R.id.tv_tip);
        emptyTipView.setText("暂无音频文件");
        // The adapter starts out holding audioList.
        audioAdapter = new AudioAdapter(audioList);

        audioAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(audioAdapter);

        // 初始化MediaPlayer
        initMediaPlayer();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * As a sticky subscriber the fragment also receives the last ManageFileEvent posted before it
     * registered. Only "refresh" leaves management mode; the "show" and "hide" events that
     * setManageMode posts do not match it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(ManageFileEvent event) {
        if ("refresh".equals(event.getEventType())) {
            setManageMode(0);
        }
    }

    /**
     * Any UpdateOrdersEvent reloads from page 1, including the one the updateData observer posts
     * after each successful update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateOrdersEvent event) {
        pageIndex = 1;
        audioList.clear();
        loadAudioList(false);
    }

    /**
     * The player is stopped, reset and released before the view goes away, and the field is set to
     * null so that later calls through initMediaPlayer build a new one.
     */
    @Override
    public void onDestroyView() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroyView();
    }

    /**
     * Uses isVisible() rather than the hidden argument, so playback stops whenever the fragment is
     * not currently visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 隐藏
        if (!isVisible()) {
            stopPlayback();
        }

    }

    /**
     * Reloads page 1 each time the fragment resumes, except in management mode, where a reload
     * would discard the selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (manageMode == 0) {
            pageIndex = 1;
            audioList.clear();
            loadAudioList(false);
        }
    }

    /**
     * Stops playback whenever the fragment leaves the foreground, so audio does not continue in
     * the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * The indicator is closed after 1000 ms whether or not the data has arrived. Then the list is
     * cleared and page 1 is requested.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSmartRefresh.finishRefresh(1000);
        pageIndex = 1;
        audioList.clear();
        loadAudioList(false);
    }

    /**
     * For example, with pageIndex at 2 and isLastPage false, page 3 is requested with pageSize 50
     * and the observer appends it. On the last page no request is made and the footer switches to
     * its no-more-data state.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mSmartRefresh.finishLoadMore(1000);
        if (!isLastPage) {
            pageIndex++;
            loadAudioList(false);
        } else {
            ToastUtil.showErrorToast(getActivity(), "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The item is taken from the adapter's data, after a bounds check against audioList. Outside
     * management mode it navigates and sets workId and workName. In management mode it toggles the
     * item's selection and refreshes the counts on the bottom bar.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return;
        }

        currentAudio = (AudioResponse) adapter.getData().get(position);

        if (manageMode == 0) {
            // 处理“判断文件”的逻辑
            workId = currentAudio.getWkid();
            workName = currentAudio.getWkname();
            int itemType = currentAudio.getItemType();
            // Item type 1 opens the folder, type 0 opens the work's detail, and other types do
            // nothing.
            if (itemType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("folder_id", workId);
                bundle.putString("folder_name", workName);

                navigateToWithBundle(FolderAudioActivity.class, bundle);
            } else if (itemType == 0) {
                localPath = currentAudio.getAudiolocalurl();
                remoteUrl = currentAudio.getAudiourl();
                // A work opens only if it has a local path and either the file exists or a remote
                // URL is available. For example, a missing local file with a remote URL opens, but
                // an empty local path is rejected even when a remote URL exists.
                if (!TextUtils.isEmpty(localPath) && (FileUtils.fileExists(localPath) || !TextUtils.isEmpty(remoteUrl))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);
                    bundle.putString("work_name", workName);

                    navigateToWithBundle(RttDetailActivity.class, bundle);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
                }
            }
        } else {
            if (currentAudio.isSelect()) {
                currentAudio.setSelect(false);
                if (selectedList.contains(currentAudio)) {
                    selectedList.remove(currentAudio);
                }
            } else {
                currentAudio.setSelect(true);
                selectedList.add(currentAudio);
            }

            // The count comes from the select flags in audioList, not from selectedList. For
            // example, with 3 rows all selected the button switches to its cancel-all label and
            // the state is selected; with 2 of 3 it shows the select-all label.
            int count = 0;
            for (AudioResponse model : audioList) {
                if (model.isSelect()) {
                    count++;
                }
            }

            // 是否全选
            if (count == audioList.size()) {
                tvSelect.setText("取消全选");
                tvSelect.setSelected(true);
            } else {
                tvSelect.setText("全选");
                tvSelect.setSelected(false);
            }

            // The delete and move buttons show the count in their labels and switch to the
            // highlight color when at least one row is selected, otherwise to the muted color with
            // a count of 0.
            if (count > 0) {
                tvDelete.setText("删除（" + count + "）");
                tvDelete.setTextColor(getResources().getColor(R.color.color_FF5656));
                tvMove.setText("移动（" + count + "）");
                tvMove.setTextColor(getResources().getColor(R.color.color_FF5656));
            } else {
                tvDelete.setText("删除（0）");
                tvDelete.setTextColor(getResources().getColor(R.color.color_c3c9d6));
                tvMove.setText("移动（0）");
                tvMove.setTextColor(getResources().getColor(R.color.color_c3c9d6));
            }

            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true on every path, which marks the long press as handled. Nothing happens in
     * management mode. Otherwise the item is stored in currentAudio and a ChoiceDialog opens,
     * whose choice comes back in onOptionSelected.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return true;
        }

        if (manageMode == 1) {
            return true;
        }

        currentAudio = (AudioResponse) adapter.getData().get(position);

        ChoiceDialog dialog = new ChoiceDialog(getContext());
        dialog.setOnMoreListener(this);
        dialog.show();

        return true;
    }

    /**
     * The item's paths, ids, name and text URL are cached before the switch, because the dialogs,
     * observers and export flow that follow read these fields rather than the item.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return;
        }

        currentAudio = (AudioResponse) adapter.getData().get(position);
        localPath = currentAudio.getAudiolocalurl();
        remoteUrl = currentAudio.getAudiourl();
        workId = currentAudio.getWkid();
        workName = currentAudio.getWkname();
        textUrl = currentAudio.getTexturl();

        switch (view.getId()) {
            case R.id.iv_audio_play:
                // Same validity rule as onItemClick: a local path is required, and a missing file
                // is acceptable only when a remote URL exists.
                if (TextUtils.isEmpty(localPath) || (!FileUtils.fileExists(localPath) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
                    break;
                }

                // Play status 0 means idle, 1 preparing and 2 playing. A second tap on an active
                // row stops it. Otherwise only this row is marked 1 and every other row is marked
                // 0. The remote URL is played when present, with the local file as the fallback.
                if (0 != audioList.get(position).getPlayStatus()) {
                    stopPlayback();
                } else {
                    for (int i = 0; i < audioList.size(); i++) {
                        if (i == position) {
                            audioList.get(i).setPlayStatus(1);
                        } else {
                            audioList.get(i).setPlayStatus(0);
                        }
                    }

                    playingIndex = position;
                    if (TextUtils.isEmpty(remoteUrl)) {
                        playAudio(localPath);
                    } else {
                        playAudio(remoteUrl);
                    }
                }

                audioAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_more:
                if (TextUtils.isEmpty(localPath) || (!FileUtils.fileExists(localPath) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
                    break;
                }

                showMoreDialog();
                break;
            // Opens the same menu as iv_more, without the file-validity check.
            case R.id.iv_cloud:
                showMoreDialog();
                break;
            // The branch depends on qrystatus. For "0" or "1" an order is placed only when the
            // balance is strictly greater than the audio length: a balance of 60 and an audio of
            // 60 take the insufficient-balance branch. Members then go to RechargeActivity, and
            // others see the recharge dialog. "2" uploads without a cloud sync, "3" and "4" open
            // the order details, "5" opens the work, and other values do nothing.
            case R.id.tv_status:
                if ("0".equals(currentAudio.getQrystatus()) || "1".equals(currentAudio.getQrystatus())) {
                    int balance = NetworkUtils.getBalance(BaseApplication.appContext);
                    int audioTime = currentAudio.getAudiosc();

                    if (balance > audioTime) {
                        AppUtils.reportTransferFunnel("step1-转文字下单", "文件页step1");
                        showLoading("提交中...");
                        orderViewModel.createOrder(this, orderCode, payType, "3", "", String.valueOf(audioTime), workId, workName, "");
                    } else {
                        AppUtils.reportTransferFunnel("step2-账户时长不足", "文件页step2");

                        if (NetworkUtils.isVip(BaseApplication.appContext)) { // 会员
                            Intent intent = new Intent(getContext(), RechargeActivity.class);
                            // 页面来源 | 分析字段
                            HashMap<String, String> keyData = new HashMap<>();
                            keyData.put("page_source", "audio");
                            keyData.put("analytics_source", "文件页-转文字");
                            intent.putExtra("key_data", keyData);
                            startActivity(intent);
                        } else { // 非会员
                            showRechargeDialog();
                        }
                    }
                } else if ("2".equals(currentAudio.getQrystatus())) {
                    pendingUpload = false;
                    processAndUpload();
                } else if ("3".equals(currentAudio.getQrystatus()) || "4".equals(currentAudio.getQrystatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("audio_model", currentAudio);
                    navigateToWithBundle(OrderDetailActivity.class, bundle);
                } else if ("5".equals(currentAudio.getQrystatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);
                    bundle.putString("work_name", workName);

                    navigateToWithBundle(RttDetailActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * actionType is set before the dialog opens so that the toast shown later by the updateData
     * observer matches the chosen action.
     */
    @Override
    public void onOptionSelected(int option) {
        // 选中选项 1-重命名 2-删除
        if (option == 1) {
            actionType = "1";
            showRenameDialog();
        } else if (option == 2) {
            actionType = "0";
            showDeleteConfirm();
        }
    }

    /**
     * playingIndex is set before prepareAsync is called, so this call marks the row that asked to
     * play as status 2.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();

        audioList.get(playingIndex).setPlayStatus(2);
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the finished row to idle and clears playingIndex. An empty list skips both.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioList != null && audioList.size() > 0) {
            audioList.get(playingIndex).setPlayStatus(0);
            playingIndex = -1;

            audioAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_cloud, R.id.tv_folder, R.id.iv_import, R.id.tv_complete, R.id.tv_select, R.id.tv_delete,
            R.id.tv_search, R.id.tv_move})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cloud:
                if (NetworkUtils.isVip(BaseApplication.appContext)) {
                    navigateTo(CloudActivity.class);
                } else {
                    showRechargeDialog();
                }
                break;
            case R.id.tv_folder: // 新建文件夹
                showAddFolderDialog();
                break;
            case R.id.iv_import:
                // Both metrics objects read the same default display, giving the screen's width
                // and height in pixels for the popup.
                DisplayMetrics widthMetrics = new DisplayMetrics();
                hostActivity.getWindowManager().getDefaultDisplay().getMetrics(widthMetrics);
                int width = widthMetrics.widthPixels;
                DisplayMetrics heightMetrics = new DisplayMetrics();
                hostActivity.getWindowManager().getDefaultDisplay().getMetrics(heightMetrics);
                int height = heightMetrics.heightPixels;

                PopupMenu popupMenu = new PopupMenu(getContext(), width, height);

                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_audio, null);
                // Each popup entry runs popupClickListener and then closes the popup, so the popup
                // never stays open after a choice.
                View.OnClickListener listener = view1 -> {
                    popupClickListener.onClick(view1);
                    popupMenu.cancel();
                };

                contentView.findViewById(R.id.tv_import).setOnClickListener(listener);
                contentView.findViewById(R.id.tv_manager).setOnClickListener(listener);
                contentView.findViewById(R.id.tv_add_folder).setOnClickListener(listener);

                // The popup is anchored 20 px below the import button and lined up with its right
                // edge.
                popupMenu.setupContent(contentView, 142, 147, -1, view.getBottom() + 20, view.getRight(), -1);

                popupMenu.show();


                break;
            case R.id.tv_search:
                navigateTo(SearchActivity.class);
                break;
            case R.id.tv_complete:
                setManageMode(0);
                break;
            // With 5 rows, selecting all copies them into selectedList and labels both buttons
            // with 5. Clearing empties selectedList and resets both labels to 0. With an empty
            // list only the button's own label and state change.
            case R.id.tv_select:
                if (tvSelect.isSelected()) {
                    tvSelect.setSelected(false);
                    tvSelect.setText("全选");

                    // 取消全选
                    if (audioList != null && audioList.size() > 0) {
                        for (AudioResponse audioInfo : audioList) {
                            audioInfo.setSelect(false);
                        }

                        selectedList.clear();

                        tvDelete.setText("删除（0）");
                        tvDelete.setTextColor(getResources().getColor(R.color.color_c3c9d6));

                        tvMove.setText("移动（0）");
                        tvMove.setTextColor(getResources().getColor(R.color.color_c3c9d6));

                        audioAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvSelect.setSelected(true);
                    tvSelect.setText("取消全选");

                    // 全选
                    if (audioList != null && audioList.size() > 0) {
                        for (AudioResponse audioInfo : audioList) {
                            audioInfo.setSelect(true);
                        }

                        selectedList.clear();
                        selectedList.addAll(audioList);

                        tvDelete.setText("删除（" + audioList.size() + "）");
                        tvDelete.setTextColor(getResources().getColor(R.color.color_FF5656));

                        tvMove.setText("移动（" + audioList.size() + "）");
                        tvMove.setTextColor(getResources().getColor(R.color.color_FF5656));

                        audioAdapter.notifyDataSetChanged();
                    }
                }

                break;
            // The batch move is refused if any selected item is a folder; otherwise at least one
            // selected item is required.
            case R.id.tv_move:
                boolean isFolder = false;
                for (AudioResponse model : selectedList) {
                    if ("1".equals(model.getIsfolder())) {
                        isFolder = true;
                    }
                }

                if (isFolder) {
                    ToastUtil.showErrorToast(getActivity(), "文件夹不能移动");
                    return;
                }

                if (selectedList != null && selectedList.size() > 0) {
                    showMoveDialog(true);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "请选择需要移动的音频文件");
                }
                break;
            // Deletion waits for confirmation in DeleteAudioFragment. The non-empty wkid values
            // are joined with commas, with no comma after the last index, so ids a and b give
            // "a,b". actionType is set to "0" so that the delete toast follows.
            case R.id.tv_delete:
                //0 删除 1 重命名 2 上传
                if (selectedList != null && selectedList.size() > 0) {
                    DeleteAudioFragment fragment = DeleteAudioFragment.newInstance();
                    fragment.setOnClickDeleteListener(() -> {
                        if (selectedList != null && selectedList.size() > 0) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < selectedList.size(); i++) {
                                AudioResponse respone = selectedList.get(i);

                                if (!TextUtils.isEmpty(respone.getWkid())) {
                                    buffer.append(respone.getWkid());
                                    if (i != selectedList.size() - 1) {
                                        buffer.append(",");
                                    }
                                }
                            }

                            actionType = "0";
                            sendOperation("批量删除...", buffer.toString(), "");
                        }
                    });
                    fragment.show(getChildFragmentManager(), "DeleteAudioFragment");
                } else {
                    ToastUtil.showErrorToast(getActivity(), "请选择需要删除的音频文件");
                }
                break;
        }
    }

    /**
     * Handles the three popup entries. The manage entry enters management mode only when the list
     * has rows.
     */
    public final View.OnClickListener popupClickListener = view -> {
        int i = view.getId();
        if (i == R.id.tv_import) {
            navigateTo(ImportAudioActivity.class);

            AppUtils.reportHomeFunction("导入音频");
        } else if (i == R.id.tv_manager) {
            if (audioList != null && audioList.size() != 0) {
                setManageMode(1);
            }
        } else if (i == R.id.tv_add_folder) {
            showAddFolderDialog();
        }
    };

    /**
     * Requests the page in pageIndex, so callers set pageIndex (and clear audioList for page 1)
     * before calling it. The result arrives in the audiosData observer.
     */
    public final void loadAudioList(boolean isShowLoading) {
        toggleLoading(isShowLoading);
        audioViewModel.loadAudios(this, pageIndex, pageSize, keyword, "1");
    }

    /**
     * The input starts with the current name. On confirm the new name is sent as the payload with
     * action code "1". Cancel does nothing.
     */
    public final void showRenameDialog() {
        RenameFileDialog inputDialog = new RenameFileDialog(getContext());
        // 设置内容
        inputDialog.titleText = "重命名";
        inputDialog.initialText = currentAudio.getWkname();
        inputDialog.cancelText = "取消";
        inputDialog.confirmText = "确定";
        inputDialog.setOnClickBottomListener(new RenameFileDialog.RenameListener() {
            @Override
            public void onCancel() {
                // 已取消
            }

            @Override
            public void onConfirm(String fileName) {
                // 已确定
                executeAction(AudioFragment.this, "重命名...", "1", fileName);
            }
        });
        inputDialog.show();
    }

    /**
     * Deletes only currentAudio, with action code "0". Callers set actionType first so that the
     * right toast follows.
     */
    public final void showDeleteConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // 设置内容
        confirmDialog.titleText = "删除后文件不可恢复是否确认删除？";
        confirmDialog.confirmText = "删除";
        confirmDialog.cancelText = "取消";
        confirmDialog.setOnClickBottomListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // 删除
                executeAction(AudioFragment.this, "正在删除...", "0", "");
            }
        });
        confirmDialog.show();
    }

    /**
     * Every callback acts on currentAudio and on the fields that onItemChildClick cached, so the
     * menu must open only after those fields are set.
     */
    public final void showMoreDialog() {
        MoreOpeFragment fragment = MoreOpeFragment.newInstance(currentAudio);
        fragment.setOnMoreClickListener(new MoreOpeFragment.OnMoreClickListener() {
            @Override
            public void onCut() {
                // 音频裁剪
                Bundle bundle = new Bundle();
                bundle.putParcelable("audio", currentAudio);
                navigateToWithBundle(AudioCuttingActivity.class, bundle);

                AppUtils.reportToolFunction("音频裁剪");
            }

            @Override
            public void onDelete() {
                // 删除
                actionType = "0";
                showDeleteConfirm();
            }

            // folderList is built from the pages loaded so far, so a folder that has not been
            // loaded yet cannot be chosen as a target.
            @Override
            public void onMove() {
                // 移动
                if (folderList != null && folderList.size() > 0) {
                    showMoveDialog(false);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "无可移动文件夹");
                }
            }

            // Uses the same validity rule as playback. The chosen format string becomes exportType
            // in showExportDialog, and the export dialog's listener takes the flow from there.
            @Override
            public void onExport() {
                // 导出
                if (!TextUtils.isEmpty(localPath) && (FileUtils.fileExists(localPath) || !TextUtils.isEmpty(remoteUrl))) {
                    ExportFormatFragment exportFragment = ExportFormatFragment.newInstance(currentAudio);
                    exportFragment.setOnFormatClickListener(type -> showExportDialog(type));
                    exportFragment.show(getChildFragmentManager(), "ExportFormatFragment");
                } else {
                    ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
                }
            }

            // Members only; others see the recharge dialog. A work already in the cloud is
            // refused. With a remote URL it is added to the cloud directly. Without one,
            // pendingUpload is set and the file is uploaded first, and the uploadData observer
            // then adds it using the new URL.
            @Override
            public void onCloudUpload() {
                // 同步云端
                if (NetworkUtils.isVip(BaseApplication.appContext)) {
                    if ("1".equals(currentAudio.getIscloud())) {
                        ToastUtil.showErrorToast(getActivity(), "该文件已存储到云端文件库");
                    } else {
                        if (!TextUtils.isEmpty(remoteUrl)) {
                            toggleLoading(true);
                            cloudViewModel.addToCloud(AudioFragment.this, workId, workName, remoteUrl);
                        } else {
                            pendingUpload = true;
                            processAndUpload();
                        }
                    }
                } else {
                    openRechargeDialog(AudioFragment.this);
                }
            }

            @Override
            public void onRename() {
                // 重命名
                actionType = "1";
                showRenameDialog();
            }
        });
        fragment.show(getChildFragmentManager(), "MoreOpeFragment");
    }

    /**
     * Batch form of the update: ids go in the ninth argument and targetId in the last, with wkid
     * left blank. The fourth argument is "0" for both batch deletes and moves, and the observer
     * picks its toast from actionType rather than from this argument.
     */
    public final void sendOperation(String tip, String ids, String targetId) {
        showLoading(tip);
        audioViewModel.updateAudio(this, "", "", "0", "", "", "", "", "", ids, "", "", targetId);
    }

    /**
     * The folder list goes to the dialog as JSON. For a batch move every non-empty wkid is
     * followed by a comma, so ids a and b give "a,b,". A single move sends currentAudio's wkid
     * alone. actionType is set to "3" in both cases.
     */
    public final void showMoveDialog(boolean isMove) {

        MoveDialogFragment fragment = MoveDialogFragment.newInstance(new Gson().toJson(folderList));
        fragment.setOnClickMoveListener(targetId -> {
            actionType = "3";
            if (isMove) { // 批量移动
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < selectedList.size(); i++) {
                    AudioResponse respone = selectedList.get(i);

                    if (!TextUtils.isEmpty(respone.getWkid())) {
                        buffer.append(respone.getWkid());
                        buffer.append(",");
                    }
                }
                sendOperation("批量移动...", buffer.toString(), targetId);
            } else { // 单一移动
                sendOperation("正在移动...", currentAudio.getWkid(), targetId);
            }
        });
        fragment.show(getChildFragmentManager(), "MoveDialogFragment");
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside, so it closes only through
     * its two buttons, and each choice is reported. The action button opens the membership page.
     */
    public final void showRechargeDialog() {
        ImageActionDialog rechargeDialog = new ImageActionDialog(hostActivity);
        rechargeDialog.setCancelable(false);
        rechargeDialog.setOnClickBottomListener(new ImageActionDialog.CloseActionListener() {
            @Override
            public void onClose() {
                // Close
                rechargeDialog.dismiss();

                AppUtils.reportOpenVipDialog("关闭");
            }

            @Override
            public void onAction() {
                // Open
                rechargeDialog.dismiss();
                openVipPage(AudioFragment.this);

                AppUtils.reportOpenVipDialog("开通");
            }
        });
        rechargeDialog.show();
    }

    /**
     * Mode 0 clears the selection, restores the header and resets the bottom-bar labels. It turns
     * search, refresh and load-more back on and clears every row's show and select flags. Mode 1
     * turns those three off so the list cannot change under a selection, shows the select boxes,
     * and clears the selection flags. Either way a ManageFileEvent reports whether other UI should
     * show or hide, and the adapter is redrawn.
     */
    public final void setManageMode(int state) {
        manageMode = state;
        if (0 == manageMode) {
            selectedList.clear();

            ivImport.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);

            llManageFile.setVisibility(View.GONE);
            tvSelect.setText("全选");
            tvSelect.setSelected(false);
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.color_c3c9d6));
            tvMove.setText("移动（0）");
            tvMove.setTextColor(getResources().getColor(R.color.color_c3c9d6));

            // 恢复搜索
            tvSearch.setEnabled(true);

            // 恢复刷新
            mSmartRefresh.setEnableRefresh(true);
            // 恢复加载更多
            mSmartRefresh.setEnableLoadMore(true);

            for (AudioResponse model : audioList) {
                model.setShow(false);
                model.setSelect(false);
            }

            EventBus.getDefault().post(new ManageFileEvent("show"));
        } else { // 切换到管理模式

            ivImport.setVisibility(View.INVISIBLE);
            tvComplete.setVisibility(View.VISIBLE);

            llManageFile.setVisibility(View.VISIBLE);
            // 禁用搜索
            tvSearch.setEnabled(false);
            // 禁用刷新
            mSmartRefresh.setEnableRefresh(false);
            // 禁用加载更多
            mSmartRefresh.setEnableLoadMore(false);

            for (AudioResponse model : audioList) {
                model.setShow(true);
                model.setSelect(false);
            }

            EventBus.getDefault().post(new ManageFileEvent("hide"));
        }

        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the player only when there is none, but reapplies full volume, no looping and
     * keeping the screen on with every call.
     */
    public final void initMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }

        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * The caller sets playingIndex and marks the row as preparing before calling, and the row
     * moves to playing only in onPrepared.
     */
    public final void playAudio(String url) {

        try {
            if (null == mediaPlayer) {
                initMediaPlayer();
            }
            // setDataSource is valid only from the idle state, so the player is reset first.
            // prepareAsync returns at once, and playback begins in onPrepared. On an IOException
            // the player is reset and the row goes back to status 0.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            // Uses the playingIndex the caller set, so the failed row drops back to idle and no
            // row is left marked as preparing.
            audioList.get(playingIndex).setPlayStatus(0);
            audioAdapter.notifyDataSetChanged();
            playingIndex = -1;
        }
    }

    public void stopPlayback() {
        // Does nothing unless a row is playing or preparing. It then clears the playing row's
        // status and sets playingIndex back to -1.
        if (null != mediaPlayer && (mediaPlayer.isPlaying() || playingIndex != -1)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();

            if (audioList != null && audioList.size() > 0) {
                audioList.get(playingIndex).setPlayStatus(0);
                audioAdapter.notifyDataSetChanged();
                playingIndex = -1;
            }
        }
    }

    /**
     * Stores the format for shareAudio and opens the platform dialog; the choice is handled by
     * AudioShareListener, which receives this fragment.
     */
    public void showExportDialog(String type) {
        exportType = type;
        ExportDialogFragment fragment = ExportDialogFragment.newInstance(type);
        fragment.setOnClickExportListener(new AudioShareListener(this));
        fragment.show(getChildFragmentManager(), "ExportDialogFragment");
    }

    /**
     * Values 0 and 2 of exportPlatform hand targetPath to the share helper. Any other value shows
     * a dialog with the saved path built from workName. Its title and content are set only for the
     * word and txt formats.
     */
    public final void shareOrDownload() {
        // 分享/下载
        if (exportPlatform == 0) {
            AppUtils.shareFile(getContext(), targetPath, exportType, 0);

            AppUtils.reportExportFile("微信好友", exportType);
        } else if (exportPlatform == 2) {
            AppUtils.shareFile(getContext(), targetPath, exportType, 2);

            AppUtils.reportExportFile("QQ", exportType);
        } else {
            DualChoiceDialog dialog = new DualChoiceDialog(hostActivity);
            if ("word".equals(exportType)) {
                dialog.titleText = "导出word文件成功";
                dialog.contentText = "存储卡/0_audio_wzx/export/" + workName + ".docx";
            } else if ("txt".equals(exportType)) {
                dialog.titleText = "导出txt文件成功";
                dialog.contentText = "存储卡/0_audio_wzx/export/" + workName + ".txt";
            }
            dialog.show();

            AppUtils.reportExportFile("下载到本地", exportType);
        }
    }

    /**
     * The export directory is created if it does not exist. A local audio file is shared directly,
     * or through a copy renamed to the work's name. A remote audio file, a Word document or a text
     * file is downloaded into the export directory, and the downloadData observer then calls
     * shareOrDownload.
     */
    public final void shareAudio() {
        if (!FileUtils.fileExists(exportDir)) {
            FileUtils.createDir(exportDir);
        }

        if ("audio".equals(exportType)) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.fileExists(localPath)) { // 本地文件
                String fileType = AppUtil.getFileExtension(localPath);
                // oldName is the file name with fileType's length cut off the end. For
                // ".../rec.mp3" and a four-character fileType it is "rec", so a work named
                // "Meeting" is copied to cacheDir as "Meeting" plus fileType, and the copy is
                // reused if it already exists.
                String oldName = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length() - fileType.length());
                if (!workName.equals(oldName)) {
                    targetPath = cacheDir + "/" + workName + fileType;
                    if (!FileUtils.fileExists(targetPath)) {
                        FileUtils.copyFile(localPath, cacheDir, workName + fileType);
                    }
                } else {
                    targetPath = localPath;
                }

                shareOrDownload();
            } else if (!TextUtils.isEmpty(remoteUrl)) { // 远程文件
                String fileType = AppUtil.getFileExtension(remoteUrl);
                targetPath = exportDir + "/" + workName + fileType;

                toggleLoading(true);

                audioViewModel.downloadFile(this, remoteUrl, targetPath);
            } else {
                ToastUtil.showErrorToast(getActivity(), "音频链接失效，无法分享");
            }
        } else if ("word".equals(exportType)) {
            String url = currentAudio.getWordurl();
            targetPath = exportDir + "/" + workName + ".docx";

            toggleLoading(true);

            audioViewModel.downloadFile(this, url, targetPath);
        } else if ("txt".equals(exportType)) {
            String url = textUrl;
            targetPath = exportDir + "/" + workName + ".txt";

            toggleLoading(true);

            audioViewModel.downloadFile(this, url, targetPath);
        }
    }

    /**
     * Offers a default name and passes the submitted name to createAudio, whose result reloads the
     * list in the addFolderData observer.
     */
    public final void showAddFolderDialog() {
        NameInputDialog nameDialog = new NameInputDialog(getContext());
        // 设置内容
        nameDialog.titleText = "添加文件夹";
        nameDialog.initialText = "新建文件夹";
        nameDialog.cancelText = "取消";
        nameDialog.confirmText = "添加";
        nameDialog.setOnClickBottomListener(new NameInputDialog.SubmitListener() {
            @Override
            public void onSubmit(String name) {
                createAudio(AudioFragment.this, name);
            }
        });

        nameDialog.show();
    }

    /**
     * Only a free type-"1" audio with conversion enabled is converted, into audioDir/workName.mp3,
     * before the upload. The convertData observer then uploads the result. Every other audio
     * uploads its local file directly.
     */
    public final void processAndUpload() {
        if ("0".equals(currentAudio.getIsitfree()) && "1".equals(currentAudio.getType()) && NetworkUtils.isConvertEnabled(BaseApplication.appContext)) {
            String mp3Path = localPath;
            if (!FileUtils.fileExists(audioDir)) {
                FileUtils.createDir(audioDir);
            }

            processedPath = audioDir + "/" + workName + ".mp3";

            progressDialog = new DownloadProgressDialog(getContext());
            progressDialog.titleText = "音频处理中...";
            progressDialog.show();

            // The conversion starts before the cancel listener is attached. Cancelling the dialog
            // asks the view model to stop, and convertCancelData then closes the dialog.
            processViewModel.convertAudio(mp3Path, processedPath);

            progressDialog.setOnCancelListener(dialogInterface -> {
                processViewModel.cancelConvert();
            });
        } else {
            uploadAudioFile(localPath);
        }
    }

    /**
     * A new progress dialog replaces progressDialog. The upload progress, success and error
     * observers update it or dismiss it.
     */
    public final void uploadAudioFile(String filePath) {
        // A missing file shows the invalid-file toast and sends nothing, so no observer fires and
        // progressDialog keeps its previous instance.
        if (FileUtils.fileExists(filePath)) {
            progressDialog = new DownloadProgressDialog(getContext());
            progressDialog.titleText = "音频上传中";
            progressDialog.show();

            processViewModel.uploadAudio(filePath);
        } else {
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
        }
    }
}
