/*
 * Shows the audio files of one folder as a paged, pull-to-refresh list and turns taps on rows into
 * opening details, playback, ordering a transcription, export and share, rename, delete, move and
 * cloud upload. Four view models do the server work. initPresenter observes their LiveData, and
 * the observers show toasts, hide loading dialogs and start follow-up steps: processing leads to
 * upload, upload to updating the record and possibly adding the file to the cloud, and a download
 * leads to sharing or saving. Click handlers fill shared fields such as selectedAudio, operation,
 * the URLs and targetPath before a request starts, and the observers read them back when its
 * result arrives. manageMode switches between normal taps and a batch mode in which taps toggle
 * rows into selectedList.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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

import app.common.view.helper.StringJoiner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.adapter.AudioAdapter;
import com.yz.android.wzx.mvvm.view.dialog.DeleteAudioFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ExportFormatFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoreOpeFragment;
import com.yz.android.wzx.mvvm.view.dialog.MoveDialogFragment;

import api.AppUtils;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.DualChoiceDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.RenameFileDialog;
import app.ui.callback.ShareDialogListener;
import app.shell.core.common.mvvm.view.popup.PopupMenu;
import app.base.common.core.ui.viewmodel.AudioListViewModel;
import app.viewmodel.AudioViewModel;
import app.viewmodel.CloudViewModel;
import app.viewmodel.OrderViewModel;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频列表
 */
public class FolderAudioActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * These views are bound by ButterKnife to the ids in activity_audio_list.
     */
    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.statusBar)
    public View statusBar;
    @BindView(R.id.iv_import)
    public ImageView ivImport;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;
    @BindView(R.id.tv_select)
    public TextView tvSelect;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.ll_manage_file)
    public LinearLayout llManageFile;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.tv_move)
    public TextView tvMove;

    /**
     * One progress dialog is shared by audio processing and upload. The processing observers do
     * nothing while it is null, and the progress observers update it only while it is showing.
     */
    public DownloadProgressDialog progressDialog;
    public OrderViewModel transferViewModel;
    public CloudViewModel cloudViewModel;
    public AudioViewModel audioProcessViewModel;
    /**
     * Loads the list pages, applies delete, rename, move and upload-record updates, and downloads
     * files for sharing.
     */
    public AudioListViewModel folderViewModel;

    /**
     * Holds every row loaded so far across pages. onRefresh and onMessage clear it before
     * reloading page 1, so the page observer can append to it in both branches.
     */
    public List<AudioResponse> audioList = new ArrayList<>();
    /**
     * Rows ticked in batch mode. setManageMode(0) and the select-all toggle clear it, and the
     * delete and move buttons read it.
     */
    public List<AudioResponse> selectedList = new ArrayList<>();
    /**
     * Target folders offered by the move dialog. It stays empty unless initView finds saved folder
     * JSON, and onMove refuses to open the dialog while it is empty.
     */
    public List<AudioResponse> folderList = new ArrayList<>();
    public AudioAdapter audioAdapter;
    public View emptyView;
    public TextView emptyTextView;
    /**
     * The row last tapped or long-pressed. The rename, delete, order, upload and share paths all
     * read it after the tap that set it.
     */
    public AudioResponse selectedAudio;
    /**
     * 1-based page number. Page 1 replaces the adapter's data and any later page is appended.
     */
    public int pageIndex = 1;
    public boolean isLastPage;
    /**
     * localUrl, remoteUrl, workId, workName and textUrl are copied from the tapped row so that
     * dialogs and callbacks opened later still see that row's values.
     */
    public String localUrl, remoteUrl, exportDir = FileUtils.processDir, shareDir = FileUtils.shareDir, textUrl = "";

    public String workId, workName, exportType, folderId, folderName, folderListJson;
    /**
     * When true, the uploadUrl observer also adds the newly uploaded file to the cloud library.
     * onCloudUpload sets it, and the status-"2" upload path clears it.
     */
    public boolean pendingCloudUpload = false;
    /**
     * operation records which update is in flight ("0" delete, "1" rename, "2" import, "3" move),
     * so the single updateData observer can show the matching toast. The orderData observer opens
     * the free-order success page only while payStatus is "0".
     */
    public String docDir = FileUtils.docDir, targetPath, payStatus = "0", orderType = "0", operation, processedPath;

    /**
     * 0 is normal mode and 1 is batch mode. The back button, the back key, item clicks and long
     * presses all branch on it.
     */
    public int manageMode = 0;
    /**
     * shareOrSaveAudio hands the file to AppUtils.shareFile when shareType is 0 or 2, and shows a
     * saved-file dialog for any other value. playingIndex is the position being prepared or
     * played, or -1 when nothing is.
     */
    public int shareType, playingIndex = -1;

    public MediaPlayer mediaPlayer;

    //工具栏和文件管理点击事件监听器
    public final View.OnClickListener toolbarClickListener =
            (view) -> {
                // Handles the two entries of the option popup. Export switches the list into batch
                // mode, and import opens the import screen for this folder.
                switch (view.getId()) {
                    case R.id.tv_export:
                        // An empty list has nothing to manage, so the mode stays normal.
                        if (audioList == null || audioList.size() == 0) {
                            return;
                        }
                        setManageMode(1);
                        break;
                    case R.id.tv_import:
                        Bundle bundle = new Bundle();
                        // The folder id is passed along so that imported audio is tied to this
                        // folder.
                        bundle.putString("folder_id", folderId);
                        openActivityWithExtras(ImportAudioActivity.class, bundle);
                        AppUtils.reportHomeFunction("导入音频");
                        break;
                    default:
                        break;
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // Reads the folder extras, builds the move targets, sets up the list and the player, and
        // then requests page 1.
        AppUtils.setViewsHeight(statusBar);
        folderId = getIntent().getStringExtra("folder_id");
        folderName = getIntent().getStringExtra("folder_name");
        folderListJson = NetworkUtils.getString(context, "folder_list");
        if (!TextUtils.isEmpty(folderListJson)) {
            // Folder JSON saved under "folder_list" is parsed back into AudioResponse entries.
            List<AudioResponse> responseList = new Gson().fromJson(folderListJson, new TypeToken<ArrayList<AudioResponse>>() {
            }.getType());

            String id = folderId;
            ArrayList<AudioResponse> list = new ArrayList<>();
            // The "无分组" entry with id "0" always comes first, followed by the saved folders except
            // the current one. For example, saved folders A (id 5) and B (id 7) with folderId 7
            // give [无分组, A].
            AudioResponse response = new AudioResponse();
            response.setWkname("无分组");
            response.setWkid("0");
            list.add(response);

            if (responseList != null && responseList.size() > 0) {
                for (AudioResponse model : responseList) {
                    // equals is called on each saved entry's wkid, so every entry must have a
                    // non-null wkid.
                    if (!model.getWkid().equals(id)) {
                        list.add(model);
                    }
                }
            }
            folderList = list;
        }
        tvTitle.setText(folderName);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.general_item_divider);
        dividerDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerDecoration);

        // The adapter shows this view whenever it has no rows.
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.tv_empty);
        emptyTextView.setText("暂无音频文件");
        audioAdapter = new AudioAdapter(audioList);
        audioAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(audioAdapter);

        // initData registers listeners on mediaPlayer, so the player has to exist by the time that
        // runs.
        initMediaPlayer();
        // true shows the loading indicator for the first load only. Refresh and load-more pass
        // false because the refresh layout shows its own indicator.
        loadAudioList(true);
    }

    @Override
    public void initData() {
        // Connects the refresh layout, the adapter's row and child-view taps, and the player's
        // prepared and completion callbacks to this activity.
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        audioAdapter.setOnItemClickListener(this);
        audioAdapter.setOnItemLongClickListener(this);
        audioAdapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds each view model with its no-argument constructor, and each one
        // is scoped to this activity.
        this.folderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(AudioListViewModel.class);
        this.transferViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(OrderViewModel.class);
        this.audioProcessViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(AudioViewModel.class);
        this.cloudViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CloudViewModel.class);

        // isLastPage is stored so that onLoadMore can stop asking once the server reports no more
        // pages.
        folderViewModel.audiosData.observe(this, audioResponses -> {
            this.isLastPage = audioResponses.isLastPage();
            // pageIndex is still the value that was requested, so a response for page 1 replaces
            // the adapter's data and a later page is added after the existing rows.
            if (pageIndex == 1) {
                audioList.addAll(audioResponses.getList());
                audioAdapter.setNewData(audioResponses.getList());
            } else {
                audioList.addAll(audioResponses.getList());
                audioAdapter.addData(audioResponses.getList());
            }
        });

        /**
         * 0-删除state,1-重命名state,2-导入音频,3-移动
         */
        folderViewModel.updateData.observe(this, audioResponse -> {
            // The toast is chosen from the operation set before the request. Delete and move also
            // leave batch mode if it is active.
            if ("0".equals(operation)) {//删除
                ToastUtil.show(this, "音频删除成功");
                if (manageMode == 1) {
                    setManageMode(0);//退出批量管理
                }
            } else if ("1".equals(operation)) {//重命名
                ToastUtil.show(this, "音频名称已更改");
            } else if ("2".equals(operation)) {//导入音频
                ToastUtil.show(this, "音频上传成功");
            } else if ("3".equals(operation)) {//移动
                ToastUtil.show(this, "移动成功");
                if (manageMode == 1) {
                    setManageMode(0);//退出批量管理
                }
            }
            // This activity subscribes to the same event in onMessage, so every successful update
            // reloads the list from page 1.
            EventBus.getDefault().post(new UpdateOrdersEvent(true));
        });

        // Runs after a file has been downloaded to targetPath. The file is scanned into the media
        // store when present and then shared or saved according to shareType.
        folderViewModel.downloadResult.observe(this, aBoolean -> {
            if (aBoolean) {
                //下载成功
                if (FileUtils.exists(targetPath)) {
                    FileUtils.scanFile(context, targetPath);
                }
                shareOrSaveAudio();
            }
        });

        folderViewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are dropped without a toast, and the same rule applies in the
            // order and cloud error observers below.
            if (errorBean.getErrorCode() == 999) {
                return;
            }
            ToastUtil.show(this, errorBean.getErrorMsg());
        });
        // Any request that ends, whether it succeeded or failed, hides the loading dialog that was
        // opened before it.
        folderViewModel.finishData.observe(this, aBoolean -> hideLoadingDialog());

        transferViewModel.orderData.observe(this, orderResponse -> {
            // The success page receives "is_free" "1" and the row that was ordered. A user-info
            // refresh event and funnel analytics are then sent.
            if ("0".equals(payStatus)) {
                Bundle bundle = new Bundle();
                bundle.putString("is_free", "1");
                bundle.putParcelable("audio_model", selectedAudio);
                openActivityWithExtras(PayAccomplishActivity.class, bundle);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
                AppUtils.reportTransferFunnel("step3-转文字下单成功", "文件夹页step3");
                AppUtils.reportAudioSource(selectedAudio.getType());
            }
        });

        transferViewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() == 999) {
                return;
            }
            ToastUtil.show(this, errorBean.getErrorMsg());
        });
        transferViewModel.finishData.observe(this, aBoolean -> hideLoadingDialog());

        audioProcessViewModel.processResult.observe(this, aBoolean -> {
            // Without a progress dialog this result has no processing run waiting for it, so it is
            // ignored.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                //处理完成
                if (FileUtils.exists(processedPath)) {
                    FileUtils.scanFile(context, processedPath);
                    //上传处理后的文件
                    uploadLocalFile(processedPath);
                } else {
                    //用户取消
                    ToastUtil.show(this, "已取消");
                }
            }
        });
        // Processing and upload report progress to the same dialog, with each observer pushing the
        // value only while it is visible.
        audioProcessViewModel.processProgress.observe(this, integer -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(integer);
            }
        });

        audioProcessViewModel.processCancelled.observe(this, aBoolean -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                ToastUtil.show(this, "已取消");
            }
        });
        // A processing failure dismisses the dialog and appends the message it received to the
        // toast.
        audioProcessViewModel.processError.observe(this, s -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.show(this, "音频处理失败：" + s);
        });

        audioProcessViewModel.uploadProgress.observe(this, integer -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(integer);
            }
        });
        // s is the remote URL of the uploaded file. It is recorded on selectedAudio through an
        // update, with operation "2" so the toast reads as an import.
        audioProcessViewModel.uploadUrl.observe(this, s -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            operation = "2";//导入音频
            remoteUrl = s;//s -远程路径
            AppUtils.reportUploadAudio("文件夹文件列表");
            showLoadingDialog("更新数据...");
            // The two calls differ only in the seventh argument after the context, "1" instead of
            // empty. That value is sent when isitfree is "0", type is "1" and audio processing is
            // switched off.
            if ("0".equals(selectedAudio.getIsitfree()) && "1".equals(selectedAudio.getType()) &&
                    !NetworkUtils.isAudioProcessEnabled(BaseApplication.appContext)) {
                folderViewModel.updateAudio(this, selectedAudio.getWkid(),
                        "", "1", s, "", "",
                        "1", "", "", "", "", "");
            } else {
                folderViewModel.updateAudio(this, selectedAudio.getWkid(), "",
                        "1", s, "", "",
                        "", "", "", "", "", "");
            }
            // remoteUrl has just been set to the uploaded URL, so the cloud entry points at the
            // uploaded file.
            if (pendingCloudUpload) {//文件夹下上传音频到云端控制变量
                setLoadingVisible(false);
                //上传文件到云端文件库
                cloudViewModel.addCloudFile(this, workId, workName, remoteUrl);
            }
        });

        // A failed upload closes the progress dialog and reports the failure message.
        audioProcessViewModel.uploadError.observe(this, s -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.show(this, "音频上传失败：" + s);
        });

        // Success only shows a toast and reports analytics. The list itself is not changed here.
        cloudViewModel.cloudData.observe(this, cloudResponse -> {
            ToastUtil.show(this, "音频已添加到云端");
            AppUtils.reportCloudFunction("上传云端成功");
        });
        cloudViewModel.errorData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() == 999) {
                return;
            }
            ToastUtil.show(this, errorBean.getErrorMsg());
        });
        cloudViewModel.finishData.observe(this, aBoolean -> hideLoadingDialog());
    }

    @OnClick({R.id.iv_back, R.id.iv_option, R.id.rl_search, R.id.tv_cloud,
            R.id.tv_select, R.id.tv_complete, R.id.tv_move, R.id.tv_delete})
    public void onViewClicked(View view) {
        // Handles the header buttons and the batch-mode bottom bar. Each branch checks the clicked
        // view's id and either returns early or falls through to the end.
        Bundle bundle;
        List<AudioResponse> responses;
        int ids = view.getId();
        if (ids == R.id.iv_back) {
            // In batch mode the back arrow leaves batch mode instead of closing the screen.
            if (manageMode == 1) {
                setManageMode(0);//批量管理点
                return;
            }
            exitActivity();
        } else if (ids == R.id.iv_import) {
            //popupwindow呼出处
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The screen width and height are passed to PopupMenu. The menu is then placed 20 px
            // below the bottom of the tapped view and aligned to its right edge.
            int widthPixels = dm.widthPixels;
            DisplayMetrics dm2 = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
            int heightPixels = dm2.heightPixels;
            final PopupMenu menu = new PopupMenu(context, widthPixels, heightPixels);
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_option, null);
            //监听
            View.OnClickListener onClickListener = view1 -> {
                toolbarClickListener.onClick(view1);
                menu.cancel();
            };
            contentView.findViewById(R.id.tv_import).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.tv_export).setOnClickListener(onClickListener);
            menu.initContent(contentView, 142, 100, -1, view.getBottom() + 20,
                    view.getRight(), -1);
            menu.show();

        } else if (ids == R.id.tv_search) {
            bundle = new Bundle();
            bundle.putString("folder_id", folderId);
            openActivityWithExtras(SearchActivity.class, bundle);

        } else if (ids == R.id.iv_menu) {
            //判断会员全局权限
            if (NetworkUtils.isVip(BaseApplication.appContext)) {
                openActivity(CloudActivity.class);
                return;
            }
            showVipDialog();

        } else if (ids == R.id.tv_select) {
            // The selected state of tvSelect acts as the "all selected" flag. Toggling it sets
            // every row's select flag, rebuilds selectedList and updates both counters, so 3 rows
            // show "删除（3）" and "移动（3）".
            if (tvSelect.isSelected()) {
                tvSelect.setSelected(false);
                tvSelect.setText("全选");
                if (audioList != null && audioList.size() > 0) {
                    for (AudioResponse audioResponse : audioList) {
                        audioResponse.setSelect(false);
                    }
                    selectedList.clear();
                    tvDelete.setText("删除（0）");
                    tvDelete.setTextColor(getResources().getColor(R.color.colorGray1));
                    tvMove.setText("移动（0）");
                    tvMove.setTextColor(getResources().getColor(R.color.colorGray1));
                    audioAdapter.notifyDataSetChanged();
                }

            } else {
                tvSelect.setSelected(true);
                tvSelect.setText("取消全选");
                if (audioList != null && audioList.size() > 0) {
                    for (AudioResponse audioResponse : audioList) {
                        audioResponse.setSelect(true);
                    }
                    selectedList.clear();
                    selectedList.addAll(audioList);
                    tvDelete.setText("删除（" + audioList.size() + "）");
                    tvDelete.setTextColor(getResources().getColor(R.color.colorGray2));
                    tvMove.setText("移动（" + audioList.size() + "）");
                    tvMove.setTextColor(getResources().getColor(R.color.colorGray2));
                    audioAdapter.notifyDataSetChanged();
                }
            }

        } else if (ids == R.id.tv_complete) {
            setManageMode(0);//完成点

        } else if (ids == R.id.tv_move) {
            responses = selectedList;
            // Moving needs at least one selected row. Otherwise a hint toast is shown.
            if (responses != null && responses.size() > 0) {
                showMoveDialog(true);
                return;
            }
            ToastUtil.show(this, "请选择需要移动的音频文件");

        } else if (ids == R.id.tv_delete) {
            responses = selectedList;
            if (responses != null && responses.size() > 0) {
                DeleteAudioFragment audioFragment = DeleteAudioFragment.newInstance();
                // Once the user confirms, the selected wkids are joined with commas, so ids 11, 12
                // and 13 become "11,12,13". Rows with an empty wkid are skipped.
                audioFragment.setOnClickDeleteListener(() -> {
                    if (selectedList != null && selectedList.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < selectedList.size(); i++) {
                            AudioResponse audioResponse = selectedList.get(i);
                            if (!TextUtils.isEmpty(audioResponse.getWkid())) {
                                stringBuffer.append(audioResponse.getWkid());
                                if (i != selectedList.size() - 1) {
                                    stringBuffer.append(",");
                                }
                            }
                        }
                        // Setting operation to "0" makes the updateData observer show the delete
                        // toast and leave batch mode.
                        operation = "0";
                        submitAudioRequest("批量删除...", stringBuffer.toString(), "");
                    }
                });
                audioFragment.show(getSupportFragmentManager(), "DeleteAudioFragment");
                return;
            }
            ToastUtil.show(this, "请选择需要删除的音频文件");
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioResponse audioResponse;
        // The position is checked against audioList before the adapter's data is read at that
        // position.
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return;
        }
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        // In normal mode a tap opens the transcript page, but only when the local path is
        // non-empty and either that file exists or a remote URL is present. For example, a stored
        // path whose file was deleted and an empty remote URL give the invalid-file toast.
        if (manageMode == 0) {
            workId = selectedAudio.getWkid();
            workName = selectedAudio.getWkname();
            localUrl = selectedAudio.getAudiolocalurl();
            remoteUrl = selectedAudio.getAudiourl();
            if (TextUtils.isEmpty(localUrl) ||
                    (!FileUtils.exists(localUrl) && TextUtils.isEmpty(remoteUrl))) {
                ToastUtil.show(this, "无效文件，请检查手机文件管理器");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("work_id", workId);
            bundle.putString("work_name", workName);
            openActivityWithExtras(RttDetailActivity.class, bundle);
            return;
        }

        audioResponse = selectedAudio;
        // In batch mode a tap flips the row's select flag and adds it to or removes it from
        // selectedList.
        if (audioResponse.isSelect()) {
            audioResponse.setSelect(false);
            if (selectedList.contains(selectedAudio)) {
                selectedList.remove(selectedAudio);
            }
        } else {
            audioResponse.setSelect(true);
            selectedList.add(selectedAudio);
        }

        // The count is taken from the rows' flags rather than from selectedList. For example, 2 of
        // 5 rows selected shows "删除（2）" and keeps the label "全选".
        int num = 0;
        for (AudioResponse response : audioList) {
            if (response.isSelect()) {
                num++;
            }
        }
        // The label becomes "取消全选" only when every loaded row is selected.
        if (num == audioList.size()) {
            tvSelect.setText("取消全选");
            tvSelect.setSelected(true);
        } else {
            tvSelect.setText("全选");
            tvSelect.setSelected(false);
        }
        //选中数量
        if (num > 0) {
            tvDelete.setText("删除（" + num + "）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorGray2));
            tvMove.setText("移动（" + num + "）");
            tvMove.setTextColor(getResources().getColor(R.color.colorGray2));
        } else {
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorGray1));
            tvMove.setText("移动（0）");
            tvMove.setTextColor(getResources().getColor(R.color.colorGray1));
        }

        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return true;
        }
        // In batch mode a long press does nothing. Every long press returns true so that the
        // click does not also fire.
        if (manageMode == 1) {
            return true;
        }
        // In the choice dialog, position 1 is rename and position 2 is delete. operation is set
        // before the dialog opens so the update observer can report the right result.
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        ChoiceDialog choiceDialog = new ChoiceDialog(context);
        choiceDialog.setOnMoreListener(positon -> {
            if (positon == 1) {
                operation = "1";
                showRenameDialog();//1-重命名
            } else if (positon == 2) {
                operation = "0";
                showDeleteDialog();//2-删除
            }
        });
        choiceDialog.show();
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) {
            return;
        }
        // The row's fields are cached in shared fields because the dialogs and callbacks started
        // below read them later.
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        localUrl = selectedAudio.getAudiolocalurl();
        remoteUrl = selectedAudio.getAudiourl();
        workId = selectedAudio.getWkid();
        workName = selectedAudio.getWkname();
        textUrl = selectedAudio.getTexturl();
        int id = view.getId();
        // The cloud icon opens the more-operations sheet directly, while the more icon first
        // applies the usual file-validity check.
        if (id == R.id.iv_cloud) {
            //更多
            showMoreOperations();

        } else if (id == R.id.iv_more) {

            if (!TextUtils.isEmpty(localUrl) &&
                    (FileUtils.exists(localUrl) || !TextUtils.isEmpty(remoteUrl))) {
                //更多
                showMoreOperations();
                return;
            }
            ToastUtil.show(this, "无效文件，请检查手机文件管理器");

        } else if (id == R.id.iv_audio_play) {
            if (!TextUtils.isEmpty(localUrl) &&
                    (FileUtils.exists(localUrl) || !TextUtils.isEmpty(remoteUrl))) {
                //播放音频
                if (audioList.get(position).getPlayStatus() != 0) {
                    stopPlayback();
                } else {
                    this.playingIndex = position;
                    for (int i = 0; i < audioList.size(); i++) {
                        if (i == position) {
                            audioList.get(i).setPlayStatus(1);
                        } else {
                            audioList.get(i).setPlayStatus(0);
                        }
                    }
                    if (TextUtils.isEmpty(remoteUrl)) {
                        playAudio(localUrl);
                    } else {
                        playAudio(remoteUrl);
                    }
                }
                audioAdapter.notifyDataSetChanged();
                return;
            }
            ToastUtil.show(this, "无效文件，请检查手机文件管理器");

        } else if (id == R.id.tv_status) {

            // A qrystatus of "0" or "1" leads to ordering below. "2" uploads the audio, "3" or "4"
            // opens the order detail, "5" opens the transcript, and any other value does nothing.
            if (!"0".equals(selectedAudio.getQrystatus())
                    && !"1".equals(selectedAudio.getQrystatus())) {

                if ("2".equals(selectedAudio.getQrystatus())) {
                    // Cleared so that this upload only updates the record and does not also add
                    // the file to the cloud.
                    pendingCloudUpload = false;
                    //上传音频
                    exportAudio();
                    return;
                } else if ("3".equals(selectedAudio.getQrystatus()) ||
                        "4".equals(selectedAudio.getQrystatus())) {
                    //查看详情
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("audio_model", selectedAudio);
                    openActivityWithExtras(OrderDetailActivity.class, bundle);
                    return;
                } else if ("5".equals(selectedAudio.getQrystatus())) {
                    //转写原文
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);
                    bundle.putString("work_name", workName);
                    openActivityWithExtras(RttDetailActivity.class, bundle);
                    return;
                }
                return;
            }
            // The user's remaining minutes and the audio's duration are compared as plain ints,
            // and an order is placed only when minutes are strictly greater. For example, 30
            // against 30 counts as not enough.
            int minute = NetworkUtils.getUserMinutes(BaseApplication.appContext);
            int duration = selectedAudio.getAudiosc();
            if (minute > duration) {
                //账户时长够
                AppUtils.reportTransferFunnel("step1-转文字下单", "文件夹页step1");
                showLoadingDialog("提交中...");
                // The duration is sent as a string, and workId and workName identify the row being
                // ordered.
                transferViewModel.createOrder(this, orderType, payStatus,
                        "3", "", duration + "", workId, workName, "");
                return;
            }
            AppUtils.reportTransferFunnel("step2-账户时长不足", "文件夹页step2");
            // A VIP user without enough time is sent to the recharge page, while a non-VIP user
            // sees the VIP dialog.
            if (NetworkUtils.isVip(BaseApplication.appContext)) {
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("key_data", StringJoiner.bundleOf("page_source", "audio", "analytics_source", "文件夹页-转文字"));
                startActivity(intent);
                ToastUtil.show(this, "您当前1200分钟会员时长已用完");
                return;
            }
            showVipDialog();

        }
    }

    public final void showDeleteDialog() {
        // Confirming deletes selectedAudio through updateAudioInfo with type "0". Cancelling does
        // nothing.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.message = "删除后文件不可恢复是否确认删除？";
        dialog.cancelText = "取消";
        dialog.confirmText = "删除";
        dialog.setOnClickBottomListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                updateAudioInfo(FolderAudioActivity.this, "正在删除...", "0", "");
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public final void showRenameDialog() {
        // The input is prefilled with the current name, and the confirmed text is sent with type
        // "1".
        RenameFileDialog renameFileDialog = new RenameFileDialog(context);
        renameFileDialog.title = "重命名";
        renameFileDialog.inputText = selectedAudio.getWkname();
        renameFileDialog.cancelText = "取消";
        renameFileDialog.confirmText = "确定";
        renameFileDialog.setOnClickBottomListener(new RenameFileDialog.RenameListener() {
            @Override
            public void onConfirm(String name) {
                updateAudioInfo(FolderAudioActivity.this, "重命名...", "1", name);
            }

            @Override
            public void onCancel() {

            }
        });
        renameFileDialog.show();
    }

    public final void showMoveDialog(boolean isMultiple) {
        // folderList is handed to the fragment as JSON, and the callback receives the chosen
        // folder id.
        MoveDialogFragment moveDialogFragment =
                MoveDialogFragment.newInstance(new Gson().toJson(folderList));
        moveDialogFragment.setOnClickMoveListener(id -> {
            operation = "3";
            if (isMultiple) {
                // In the batch case every non-empty wkid is followed by a comma, so 11 and 12
                // become "11,12,". The single-row case sends only selectedAudio's id.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectedList.size(); i++) {
                    AudioResponse audioResponse = selectedList.get(i);
                    if (!TextUtils.isEmpty(audioResponse.getWkid())) {
                        stringBuffer.append(audioResponse.getWkid());
                        stringBuffer.append(",");
                    }
                }
                submitAudioRequest("批量移动...", stringBuffer.toString(), id);
                return;
            }
            submitAudioRequest("正在移动...", selectedAudio.getWkid(), id);
        });
        moveDialogFragment.show(getSupportFragmentManager(), "MoveDialogFragment");
    }

    public final void showVipDialog() {
        // The dialog cannot be cancelled, so it closes only through its close or action button.
        // Each choice is reported to analytics.
        ImageActionDialog imageActionDialog = new ImageActionDialog(activity);
        imageActionDialog.setCancelable(false);
        imageActionDialog.setOnClickBottomListener(new ImageActionDialog.CloseActionListener() {
            @Override
            public void onClose() {
                imageActionDialog.dismiss();
                AppUtils.reportOpenVipDialog("关闭");
            }

            @Override
            public void onAction() {
                imageActionDialog.dismiss();
                openVipPage(FolderAudioActivity.this);
                AppUtils.reportOpenVipDialog("开通");
            }
        });
        imageActionDialog.show();
    }

    public final void showMoreOperations() {
        MoreOpeFragment moreOpeFragment = MoreOpeFragment.newInstance(selectedAudio);
        moreOpeFragment.setOnMoreClickListener(new MoreOpeFragment.OnMoreClickListener() {

            @Override
            public void onMove() {
                // Moving needs at least one target folder.
                if (folderList != null && folderList.size() > 0) {
                    showMoveDialog(false);
                    return;
                }
                ToastUtil.show(FolderAudioActivity.this, "无可移动文件夹");
            }

            @Override
            public void onExport() {
                // Export uses the same validity rule as opening a row, and then asks for a format
                // before the share dialog.
                if (TextUtils.isEmpty(localUrl) ||
                        (!FileUtils.exists(localUrl) && TextUtils.isEmpty(remoteUrl))) {
                    ToastUtil.show(FolderAudioActivity.this, "无效文件，请检查手机文件管理器");
                    return;
                }
                //选择格式文件
                ExportFormatFragment exportFormatFragment =
                        ExportFormatFragment.newInstance(selectedAudio);
                // The chosen format is passed to showExportDialog, which stores it in exportType
                // for shareAudio and shareOrSaveAudio.
                exportFormatFragment.setOnFormatClickListener((format) -> {
                    showExportDialog(format);
                });
                exportFormatFragment.show(getSupportFragmentManager(),
                        "ExportFormatFragment");
            }

            @Override
            public void onRename() {
                operation = "1";
                showRenameDialog();
            }

            @Override
            public void onCloudUpload() {
                //判断会员全局权限
                if (!NetworkUtils.isVip(BaseApplication.appContext)) {
                    showVipDialog();
                    return;
                }
                if ("1".equals(selectedAudio.getIscloud())) {
                    ToastUtil.show(FolderAudioActivity.this, "该文件已存储到云端文件库");
                    return;
                }
                if (!TextUtils.isEmpty(remoteUrl)) {
                    //上传文件到云端文件库
                    setLoadingVisible(true);
                    cloudViewModel.addCloudFile(FolderAudioActivity.this, workId, workName, remoteUrl);
                    return;
                }
                pendingCloudUpload = true;
                exportAudio();
            }

            @Override
            public void onCut() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("audio", selectedAudio);
                openActivityWithExtras(AudioCuttingActivity.class, bundle);
                AppUtils.reportToolFunction("音频裁剪");
            }

            @Override
            public void onDelete() {
                operation = "0";
                showDeleteDialog();
            }
        });
        moreOpeFragment.show(getSupportFragmentManager(), "MoreOpeFragment");
    }

    public final void exportAudio() {
        // When isitfree is "0", type is "1" and processing is enabled, the local file is first
        // converted into exportDir, and the processResult observer uploads the result. In every
        // other case the local file is uploaded as it is.
        if ("0".equals(selectedAudio.getIsitfree()) &&
                "1".equals(selectedAudio.getType()) &&
                NetworkUtils.isAudioProcessEnabled(BaseApplication.appContext)) {
            String localPath = localUrl;
            //音频处理保存路径
            if (!FileUtils.exists(exportDir)) {
                FileUtils.createDir(exportDir);
            }
            String audioName = selectedAudio.getWkname();
            // For example, a row named "meeting" is written to exportDir + "/meeting.mp3".
            processedPath = exportDir + "/" + audioName + ".mp3";
            progressDialog = new DownloadProgressDialog(context);
            progressDialog.message = "音频处理中...";
            progressDialog.show();
            audioProcessViewModel.processAudio(localPath, processedPath);
            progressDialog.setOnCancelListener((dialogInterface) -> {
                StringJoiner.cancel();
            });
            return;
        }
        //本地路径
        uploadLocalFile(localUrl);
    }

    public final void uploadLocalFile(String localPath) {
        // A missing file stops the upload with a toast. Otherwise the uploadUrl and uploadError
        // observers dismiss the dialog shown here.
        if (!FileUtils.exists(localPath)) {
            ToastUtil.show(this, "无效文件，请检查手机文件管理器");
            return;
        }
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.message = "音频上传中";
        progressDialog.show();
        audioProcessViewModel.uploadAudio(localPath);
    }

    public final void shareAudio() {
        //判断分享文件保存目录是否存在
        if (!FileUtils.exists(shareDir)) {
            FileUtils.createDir(shareDir);
        }
        if ("audio".equals(exportType)) {
            // When no local file is available, the remote copy is downloaded to shareDir as the
            // row name plus the URL's extension. The downloadResult observer then continues with
            // shareOrSaveAudio.
            if (TextUtils.isEmpty(localUrl) || !FileUtils.exists(localUrl)) {
                if (TextUtils.isEmpty(remoteUrl)) {
                    ToastUtil.show(this, "音频链接失效，无法分享");
                    return;
                }
                String format = AppUtil.getFileExtension(remoteUrl);
                targetPath = shareDir + "/" + selectedAudio.getWkname() + format;
                setLoadingVisible(true);
                folderViewModel.downloadFile(this, remoteUrl, targetPath);
                return;
            }
            // The extension text is cut off the last path segment and the rest is compared with
            // workName. A renamed row is shared as a copy in docDir under workName plus the same
            // extension, and that copy is made only if it does not exist yet.
            String format = AppUtil.getFileExtension(localUrl);
            String name = localUrl.substring(localUrl.lastIndexOf("/") + 1,
                    localUrl.length() - format.length());
            if (!workName.equals(name)) {
                //改名后分享处理，将名字还原
                targetPath = docDir + "/" + workName + format;
                if (!FileUtils.exists(targetPath)) {
                    FileUtils.copyFile(localUrl, docDir, workName + format);
                }
            } else {
                targetPath = localUrl;
            }
            shareOrSaveAudio();
            return;
        } else if ("word".equals(exportType)) {
            String wordUrl = selectedAudio.getWordurl();
            targetPath = shareDir + "/" + selectedAudio.getWkname() + ".docx";
            setLoadingVisible(true);
            folderViewModel.downloadFile(this, wordUrl, targetPath);

        } else if ("txt".equals(exportType)) {
            targetPath = shareDir + "/" + selectedAudio.getWkname() + ".txt";
            setLoadingVisible(true);
            folderViewModel.downloadFile(this, textUrl, targetPath);
        }
    }

    public final void shareOrSaveAudio() {
        // A shareType of 0 or 2 hands the file straight to AppUtils.shareFile. Any other value
        // shows the saved-file dialog, which names an export path for word and txt files only.
        if (shareType == 0) {
            AppUtils.shareFile(context, targetPath, exportType, 0);
            AppUtils.reportExportFile("微信好友", exportType);
            return;
        }
        if (shareType == 2) {
            AppUtils.shareFile(context, targetPath, exportType, 2);
            AppUtils.reportExportFile("QQ", exportType);
            return;
        }
        //下载到本地
        DualChoiceDialog dualChoiceDialog = new DualChoiceDialog(activity);
        if ("word".equals(exportType)) {
            dualChoiceDialog.title = "导出word文件成功";
            dualChoiceDialog.content = "存储卡/0_audio_wzx/export/" + selectedAudio.getWkname() + ".docx";
        } else if ("txt".equals(exportType)) {
            dualChoiceDialog.title = "导出txt文件成功";
            dualChoiceDialog.content = "存储卡/0_audio_wzx/export/" + selectedAudio.getWkname() + ".txt";
        }
        dualChoiceDialog.show();
        AppUtils.reportExportFile("下载到本地", exportType);
    }

    public final void submitAudioRequest(String message, String ids, String folderId) {
        // Delete passes an empty folder id and move passes the target folder. Both send the
        // comma-joined ids in the ninth argument after the context, with "0" as the third.
        showLoadingDialog(message);
        folderViewModel.updateAudio(this, "", "", "0", "", "", "", "", "", ids, "", "", folderId);
    }

    public static void openVipPage(FolderAudioActivity activity) {
        // Opens the VIP page with the same source extras that the recharge page receives.
        Intent intent = new Intent(activity.context, OpenVipActivity.class);
        intent.putExtra("key_data", StringJoiner.bundleOf("page_source", "audio", "analytics_source", "文件夹页-转文字"));
        activity.startActivity(intent);
    }

    public final void loadAudioList(boolean isLoading) {
        //获取音频列表
        setLoadingVisible(isLoading);
        // Requests the current pageIndex with 50 rows per page, filtered to this folder.
        folderViewModel.getAudioList(this, pageIndex, 50,
                "", folderId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is told to finish after 1000 ms, whether or not the response has
        // arrived by then.
        mSmartRefresh.finishRefresh(1000);
        // The page is reset and the list cleared before loading, so the page-1 observer builds the
        // list afresh.
        pageIndex = 1;
        audioList.clear();
        loadAudioList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mSmartRefresh.finishLoadMore(1000);
        // Once the server has reported the last page, no further request is made and the footer
        // switches to its no-more-data state.
        if (isLastPage) {
            ToastUtil.show(this, "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        pageIndex++;
        loadAudioList(false);
    }

    public final void setManageMode(int mode) {
        // Mode 0 clears selections, resets labels and counters and turns search, refresh and
        // load-more back on. Any other mode shows the batch bar and turns those three off, so the
        // loaded rows stay fixed while the user selects.
        this.manageMode = mode;
        if (mode == 0) {
            selectedList.clear();
            ivImport.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
            llManageFile.setVisibility(View.GONE);
            tvSelect.setSelected(false);
            tvSelect.setText("全选");
            tvDelete.setText("删除（0）");
            tvDelete.setTextColor(getResources().getColor(R.color.colorGray1));
            tvMove.setText("移动（0）");
            tvMove.setTextColor(getResources().getColor(R.color.colorGray1));

            tvSearch.setEnabled(true);
            mSmartRefresh.setEnableRefresh(true);
            mSmartRefresh.setEnableLoadMore(true);
            // Every row's select flag is cleared in both modes, so batch mode always starts with
            // nothing selected.
            for (AudioResponse audioResponse : audioList) {
                audioResponse.setShow(false);
                audioResponse.setSelect(false);
            }

        } else {
            ivImport.setVisibility(View.INVISIBLE);
            tvComplete.setVisibility(View.VISIBLE);
            llManageFile.setVisibility(View.VISIBLE);
            tvSearch.setEnabled(false);
            mSmartRefresh.setEnableRefresh(false);
            mSmartRefresh.setEnableLoadMore(false);
            for (AudioResponse audioResponse : audioList) {
                audioResponse.setShow(true);
                audioResponse.setSelect(false);
            }
        }
        audioAdapter.notifyDataSetChanged();
    }

    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // A player that already exists is kept and only reconfigured: full volume, no looping, and
        // the screen kept on while playing.
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    public final void playAudio(String url) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // The player is reset before it takes the new source, which lets one player be reused
            // from row to row. prepareAsync returns at once, and onPrepared starts playback later.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            //prepareAsync方法准备文件用于播放
            mediaPlayer.prepareAsync();
        } catch (IOException e2) {
            e2.printStackTrace();
            // If the source cannot be set, the row goes back to idle and playingIndex to -1, so no
            // row stays marked as preparing.
            if (playingIndex >= 0 && playingIndex < audioList.size()) {
                audioList.get(playingIndex).setPlayStatus(0);
            }
            playingIndex = -1;
            ToastUtil.show(this, "音频播放失败");
        }
    }

    public void stopPlayback() {
        //停止音频播放
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || playingIndex != -1)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Reset puts the player back in its idle state, ready for the next setDataSource.
            mediaPlayer.reset();
            if (audioList != null && audioList.size() > 0) {
                audioList.get(playingIndex).setPlayStatus(0);
                audioAdapter.notifyDataSetChanged();
                playingIndex = -1;
            }
        }
    }

    //分享到其它应用弹窗
    public void showExportDialog(String exportType) {
        this.exportType = exportType;
        ExportDialogFragment exportDialogFragment = ExportDialogFragment.newInstance(exportType);
        exportDialogFragment.setOnClickExportListener(new ShareDialogListener(this));
        exportDialogFragment.show(getSupportFragmentManager(), "ExportDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateOrdersEvent event) {
        // Any UpdateOrdersEvent reloads the list from page 1, just like a pull-to-refresh but
        // without the spinner.
        pageIndex = 1;
        audioList.clear();
        loadAudioList(false);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //调用start方法 开始播放
        this.mediaPlayer.start();
        // Status 2 marks the row as playing once the asynchronous prepare has finished.
        audioList.get(playingIndex).setPlayStatus(2);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //播放完毕一次调用完毕监听
        if (audioList != null && audioList.size() > 0) {
            // The row's status returns to idle and playingIndex to -1.
            audioList.get(playingIndex).setPlayStatus(0);
            // playingIndex is cleared after the row's status is reset, so the next tap on any row
            // starts from idle.
            playingIndex = -1;
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Playback stops whenever the screen stops being visible.
        super.onStop();
        //停止音频播放
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        //销毁音频播放器
        if (this.mediaPlayer != null) {
            // The player is released and the field set to null, so no callback can use a released
            // player.
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //批量管理点
            if (manageMode == 1) {
                setManageMode(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void updateAudioInfo(FolderAudioActivity activity, String message, String type, String newName) {
        // Works on selectedAudio's wkid with the given type, "0" for delete and "1" for rename
        // with the new name. The updateData observer then reports the result using operation.
        activity.showLoadingDialog(message);
        activity.folderViewModel.updateAudio(activity, activity.selectedAudio.getWkid(), newName, type, "", "", "",
                "", "", "", "", "", "");
    }
}
