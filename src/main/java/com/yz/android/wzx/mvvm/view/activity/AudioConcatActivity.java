/*
 * Lists the local audio records of one folder page by page, lets the user play one at a time, and
 * lets the user pick two or three of them to merge. Pages come from AudioViewModel2.fetchAudios
 * through audiosLiveData, which fills both audioList and the adapter. Item clicks toggle selection
 * in selectedList and renumber mergeIndex, while play-button clicks drive a single MediaPlayer
 * through prepareAsync and onPrepared. Merge progress, cancellation and errors arrive from
 * AudioViewModel; on success the output file is registered with createAudios, and mergeSuccess
 * then either opens MainActivity or closes this screen and posts UpdateOrdersEvent.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.view.adapter.AudioConcatAdapter;

import api.AppUtils;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 音频合并界面;
 */
public class AudioConcatActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnRefreshListener,
        OnLoadMoreListener {
    public static  final  String TAG= AudioConcatActivity.class.getSimpleName();
    public AudioConcatAdapter adapter;
    public View emptyView;
    public TextView emptyTextView;
    /**
     * Mirrors the adapter's data row for row. The click handlers read items from the adapter and
     * play status from this list by the same index, so the two must change together.
     */
    public List<AudioResponse> audioList=new ArrayList<>();
    /**
     * Holds the selected items in the order they were picked, and that order becomes their
     * mergeIndex values.
     */
    public List<AudioResponse> selectedList=new ArrayList<>();

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.tv_merge)
    public TextView tvMerge;

    /**
     * onItemClick and onRefresh keep this equal to selectedList's size; it caps selection at
     * three.
     */
    public int selectedCount=0;

    public String defaultDirPath = FileUtils.defaultDirPath;
    public AudioViewModel2 audioViewModel;
    public MediaPlayer mediaPlayer;
    public AudioViewModel mergeViewModel;
    public DownloadProgressDialog progressDialog;

    public String  folderId;
    /**
     * Length of the merged output in whole seconds.
     */
    public int duration=0;
    public String outputPath;
    public String mergeTitle;
    public boolean mergeFlag=false;
    /**
     * Index of the row that is currently preparing or playing, or -1 when there is none.
     */
    public int playingPosition=-1;
    public String currentAudioPath;
    public AudioResponse currentAudio;
    /**
     * Set from each page response; onLoadMore uses it to decide whether to request another page.
     */
    public boolean lastPage;


    public String keyword="";
    /**
     * Page numbers start at 1. A value of 1 makes the next response replace the adapter data
     * instead of appending to it.
     */
    public int pageNum=1;
    public int pageSize=50;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_concat;
    }

    @Override
    public void initView() {
        initTitleBar("合并音频");
        folderId = getIntent().getStringExtra("folder_id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.empty_view);
        emptyTextView.setText("暂无音频文件");
        adapter = new AudioConcatAdapter();
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);
        // The merge button starts disabled, with the transparent background, until at least two
        // items are selected.
        tvMerge.setEnabled(false);
        tvMerge.setBackgroundResource(R.drawable.bg_corner_tranparent);
        // initData attaches listeners to mediaPlayer, so it relies on this call having run first.
        // loadAudios uses audioViewModel, so initPresenter must have run before this point.
        initMediaPlayer();
        loadAudios(true);
    }

    @Override
    public void initData() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }



    @Override
    public void initPresenter() {
        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        mergeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        audioViewModel.audiosLiveData.observe(this, response -> {
            // Page 1 replaces the adapter data while audioList is appended to. onRefresh clears
            // audioList before asking for page 1, so the two stay equal: a first page of 50 items
            // and a second page of 20 leave 70 rows in both.
            lastPage=response.isLastPage();
            if (pageNum==1){
                audioList.addAll(response.getList());
                adapter.setNewData(response.getList());
            }else{
                audioList.addAll(response.getList());
                adapter.addData(response.getList());
            }
        });
        audioViewModel.mergeSuccess.observe(this, entities -> {
            // A folderId of "0", which loadAudios also uses when none was passed, shows a tip and
            // opens MainActivity with position 1. Any other folder closes this screen and posts an
            // UpdateOrdersEvent carrying true.
            if ("0".equals(folderId)) {
                ToastUtil.showCustomToast(getResources().getString(R.string.comment_text_tips));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                openActivityWithExtras(MainActivity.class, bundle);
            } else {
                exitActivity();
                EventBus.getDefault().post(new UpdateOrdersEvent(true));
            }
            AppUtils.reportCreateType("音频合并");
        });
        audioViewModel.errorLiveData.observe(this, errorBean -> {
            // Errors with code 999 are dropped silently, and all others are shown as a toast.
            if (errorBean.getErrorCode()!=999){
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        // Any loading emission, whatever its value, hides the loading dialog.
        audioViewModel.loadingLiveData.observe(this, s -> hideLoadingDialog());
        mergeViewModel.finished.observe(this, success -> {
            // Results are ignored when no progress dialog exists; otherwise the dialog is
            // dismissed whatever the outcome.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (success) {
                // A successful result whose output file is missing is reported as cancelled
                // instead of being registered.
                if (FileUtils.fileExists(outputPath)){
                    FileUtils.scanFile(context, outputPath);
                    String mergeFlagStr =  mergeFlag?"1":"0";
                    String transferModel = NetworkUtils.getStoredValue(context, "transfer_model", "chiandeng");
                    String deviceId = NetworkUtils.getDeviceId(context);
                    // The milliseconds from getAudioDuration are divided by 1000 with integer
                    // truncation, so 125400 becomes 125.
                    duration = AppUtils.getAudioDuration(outputPath) / 1000;
                    List<CreateAudioRequest> postData = new ArrayList<>();
                    // The request goes out as a JSON array with a single entry. It carries the
                    // title, mergeFlag as "1" or "0", the duration, the output path, the stored
                    // transfer model, the device id and the folder.
                    postData.add(new CreateAudioRequest(mergeTitle, mergeFlagStr, duration
                            , "", outputPath, transferModel, deviceId, ""
                            , "default","", folderId));
                    String json = new Gson().toJson(postData);
                    setLoadingVisible(true);
                    audioViewModel.createAudios(this, json);
                }else{
                    ToastUtil.showErrorToast(this, "已取消");
                }
            }
        });
        mergeViewModel.progress.observe(this, progress -> {
            // Progress is applied only while the dialog is on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        mergeViewModel.cancelled.observe(this, aBoolean -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (aBoolean) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });
        mergeViewModel.errorMessage.observe(this, s -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频合并失败：" + s);
        });
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check uses audioList while the item comes from the adapter, which holds only
        // while both contain the same rows.
        if (audioList.size() == 0) return;
        if (position < 0 || position >= audioList.size()) {
            return;
        }
        AudioResponse audioResponse = (AudioResponse) adapter.getData().get(position);
        currentAudio=audioResponse;
        currentAudioPath = audioResponse.getAudiolocalurl();
        String audiourl = audioResponse.getAudiourl();
        int id = view.getId();
        // Only the play button is handled here. A missing or deleted local file is rejected before
        // any playback state changes.
        if (id == R.id.iv_play) {
            if (TextUtils.isEmpty(currentAudioPath) || !FileUtils.fileExists(currentAudioPath)) {
                ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                return;
            }
            // Set before the status check so that both stopPlaying and onPrepared address this
            // row.
            playingPosition = position;
            int playStatus = audioList.get(position).getPlayStatus();
            // Any non-zero status (1 while preparing, 2 while playing) means this row is active,
            // so the tap stops it. Otherwise this row is set to 1 and every other row to 0 before
            // playback starts.
            if (playStatus != 0) {
                stopPlaying();
            } else {
                for (int i = 0; i < audioList.size(); i++) {
                    if (i == position) {
                        audioList.get(i).setPlayStatus(1);
                    } else {
                        audioList.get(i).setPlayStatus(0);
                    }
                }
                playAudio(currentAudioPath);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (audioList.size() == 0) return;
        if (position < 0 || position >= audioList.size()) {
            return;
        }
        AudioResponse audioResponse = (AudioResponse) adapter.getData().get(position);
         currentAudioPath = audioResponse.getAudiolocalurl();
        String audiourl = audioResponse.getAudiourl();
        currentAudio=audioResponse;
        // Deselecting is always allowed. Selecting needs fewer than three picks and an existing
        // local file.
        if (audioResponse.isSelect()){
            audioResponse.setSelect(false);
            if (selectedList.contains(audioResponse)){
                selectedCount--;
                selectedList.remove(audioResponse);
            }
        }else{
            if (selectedCount>=3){
                ToastUtil.showErrorToast(this, "最多可选择3个音频进行合并");
                return;
            }
            if (TextUtils.isEmpty(currentAudioPath) || !FileUtils.fileExists(currentAudioPath)) {
                ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
                return;
            }
            selectedCount++;
            audioResponse.setSelect(true);
            selectedList.add(audioResponse);
        }
        // Renumbers the picks from 1 in selection order after every change. Picking A, B and C
        // gives 1, 2, 3; dropping A then gives B 1 and C 2. A deselected item keeps its old
        // mergeIndex.
        int mergeIndex = 0;
        for (AudioResponse entity : selectedList) {
            mergeIndex++;
            entity.setMergeIndex(mergeIndex);
        }
        // Merging is enabled only with two or three picks.
        if (selectedCount>1){
            tvMerge.setEnabled(true);
            tvMerge.setBackgroundResource(R.drawable.bg_corner_blue);
        }else{
            tvMerge.setEnabled(false);
            tvMerge.setBackgroundResource(R.drawable.bg_corner_tranparent);
        }
        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Runs once prepareAsync finishes. The row moves from 1 to 2 only at this point, when
        // playback actually starts.
        mediaPlayer.start();
        audioList.get(playingPosition).setPlayStatus(2);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Returns the row to 0 but leaves playingPosition set, so a later stopPlaying still resets
        // the player and that row.
        if (audioList != null && audioList.size() > 0) {
            audioList.get(playingPosition).setPlayStatus(0);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves the foreground.
        stopPlaying();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // The field is nulled after release, so the null checks in stopPlaying and playAudio
            // never touch a released player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reuses an existing player and creates one only when the field is null. In either case it
     * sets full volume on both channels, turns looping off and keeps the screen on during
     * playback.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1f, 1f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }
    /**
     * 停止播放
     */
    public void stopPlaying() {
        if (mediaPlayer != null) {
            // playingPosition also covers the preparing phase, when isPlaying is still false but a
            // source has been set. reset runs in both cases so that the player is idle for the
            // next setDataSource.
            if (mediaPlayer.isPlaying() || playingPosition != -1) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                // playingPosition returns to -1 only when the list has rows.
                if (audioList != null && audioList.size() > 0) {
                    audioList.get(playingPosition).setPlayStatus(0);
                    adapter.notifyDataSetChanged();
                    playingPosition = -1;
                }
            }
        }
    }

    /**
     * 开始播放录音
     *
     * @param localUrl 本地音频文件的完整路径
     */
    private void playAudio(String localUrl) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // reset returns the player to idle from whatever state it was in, and setDataSource
            // requires that state.
            mediaPlayer.reset();
            // 设置录音数据源
            mediaPlayer.setDataSource(localUrl);
            // 准备播放(异步)
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the row's status and playingPosition are rolled back. The caller's
            // notifyDataSetChanged then redraws the row as idle.
            audioList.get(playingPosition).setPlayStatus(0);
            playingPosition = -1;
            ToastUtil.showErrorToast(this, "无效文件，请检查手机文件管理器");
        }
    }

    public final void loadAudios(boolean showLoading) {
        setLoadingVisible(showLoading);
        // An empty or missing folder id falls back to "0", the same value the mergeSuccess handler
        // checks.
        if (TextUtils.isEmpty(folderId)) {
            folderId = "0";
        }
        audioViewModel.fetchAudios(this, pageNum, pageSize, keyword, folderId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // finishLoadMore(1000) closes the footer after one second, whether or not the request has
        // returned.
        mSmartRefresh.finishLoadMore(1000);
        if (!lastPage) {
            // pageNum is advanced before the request, so the response handler appends instead of
            // replacing.
            pageNum++;
            loadAudios(false);
        } else {
            ToastUtil.showErrorToast(this, "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSmartRefresh.finishRefresh(1000);
        pageNum = 1;
        // stopPlaying runs before audioList is cleared, because it indexes the list by
        // playingPosition.
        stopPlaying();
        audioList.clear();
        // The selection is dropped and the merge button disabled. The fresh page-1 items replace
        // the adapter data when they arrive.
        selectedCount=0;
        selectedList.clear();
        tvMerge.setEnabled(false);
        tvMerge.setBackgroundResource(R.drawable.bg_corner_tranparent);
        loadAudios(false);
    }


}
