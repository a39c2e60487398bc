/*
 * Shows a paged, pull-to-refresh list of audio records and handles each row's actions: opening the
 * cut, compound or split screens, changing sample rate, code rate and channel mode, converting
 * format, or playing a preview. Pages arrive through audioListViewModel's observers, which fill
 * both audioList and the adapter. Modify and convert jobs run on processViewModel. The fields
 * fileName, outputPath, selectedAudio and progressDialog carry a job's context from its start to
 * the finished observer, which registers the output through convertViewModel. One MediaPlayer
 * plays a single row at a time, tracked by playingPosition and each row's play status.
 */
package com.yz.android.wzx.mvvm.view.fragment;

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
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.view.activity.AudioCuttingActivity;
import com.yz.android.wzx.mvvm.view.activity.AudioSplitActivity;
import com.yz.android.wzx.mvvm.view.activity.CompoundActivity;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.adapter.AudioEditAdapter;
import com.yz.android.wzx.mvvm.view.dialog.FormatDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ModifyDialogFragment;

import base.LoadingFragment;

import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.listener.FileAudioVipListener;
import app.audio.editor.common.ui.viewmodel.AudioListViewModel;
import app.viewmodel.AudioViewModel;

import api.AppUtils;

import app.util.AppUtil;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for adapter child clicks, MediaPlayer preparation and completion, and
 * refresh and load-more gestures; initListeners attaches all of them.
 */
public class FileAudioFragment extends LoadingFragment
        implements BaseQuickAdapter.OnItemChildClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = FileAudioFragment.class.getSimpleName();

    /**
     * Both views are assigned by FileAudioFragment_ViewBinding from the layout ids in their
     * annotations.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefresh;

    public TextView emptyTextView;
    public View emptyView;
    public AudioEditAdapter audioEditAdapter;
    public MediaPlayer mediaPlayer;
    public AudioListViewModel audioListViewModel;
    public AudioViewModel processViewModel;
    public AudioListViewModel convertViewModel;

    /**
     * Row of the latest child click; the finished observer copies its type and scene into the
     * request it sends.
     */
    public AudioResponse selectedAudio;
    public String localAudioUrl;
    public String audioUrl;
    public String title;
    /**
     * Holds every loaded page in order; the click bounds checks and the play status updates index
     * into it, so it has to stay in step with the adapter's data.
     */
    public List<AudioResponse> audioList = new ArrayList<>();
    /**
     * Page index sent to queryAudios; onRefresh resets it to 1 and onLoadMore advances it while
     * lastPage is false.
     */
    public int page = 1;
    public int pageSize = 50;
    public String keyword = "";
    public boolean lastPage;
    /**
     * Index in audioList of the row being prepared or played, or -1 when none is.
     */
    public int playingPosition = -1;
    public String convertDir = FileUtils.CONVERT_DIR;
    public String editDir = FileUtils.EDIT_DIR;
    /**
     * Set by modifyAudio or convertAudioFormat and read by the finished observer once processing
     * ends.
     */
    public String outputPath;
    public String fileName;
    public DownloadProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list1;
    }

    @Override
    public void initListeners() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
        audioEditAdapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void initViews() {
        // NewInstanceFactory builds each view model with its no-argument constructor, scoped to
        // this fragment.
        audioListViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioListViewModel.class);
        processViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        // The "convert" key yields a second AudioListViewModel, separate from audioListViewModel,
        // so creating audios keeps its own result, error and loading streams apart from the list
        // query's.
        convertViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get("convert", AudioListViewModel.class);
        audioListViewModel.audioData.observe(this, audioResponse -> {
            lastPage = audioResponse.isLastPage();
            // Page 1 replaces the adapter's rows through setNewData, while later pages append.
            // audioList is appended in both branches, which relies on onRefresh clearing it before
            // a page-1 reload.
            if (page == 1) {
                audioList.addAll(audioResponse.getList());
                audioEditAdapter.setNewData(audioResponse.getList());
            } else {
                audioList.addAll(audioResponse.getList());
                audioEditAdapter.addData(audioResponse.getList());
            }
        });
        audioListViewModel.errorData.observe(this, error -> {
            // Error code 999 is not shown; every other error becomes a toast.
            if (error.getErrorCode() != 999)
                showToast(error.getErrorMsg());
        });
        // Any loading emission, true or false, hides the loading indicator.
        audioListViewModel.loading.observe(this, isLoading -> dismissLoading());

        processViewModel.finished.observe(this, isFinished -> {
            // Returns when no job dialog has been created yet, before the first modify or convert.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (isFinished) {
                // A finished job whose output file is missing is reported as cancelled.
                if (FileUtils.isFileExists(outputPath)) {
                    FileUtils.scanMediaFile(getContext(), outputPath);
                    String type = NetworkUtils.getPreference(getContext(), "transfer_model", "chiandeng");
                    // Integer division by 1000 truncates, e.g. 65432 becomes 65.
                    int duration = AppUtils.getAudioDuration(outputPath) / 1000;
                    String mobile = NetworkUtils.getDeviceId(getContext());
                    List<CreateAudioRequest> audios = new ArrayList<>();
                    CreateAudioRequest audio = new CreateAudioRequest(fileName, selectedAudio.getType(), duration, "", outputPath, type, mobile, "", selectedAudio.getScene(), "", "");
                    audios.add(audio);
                    // The single request is wrapped in a list before Gson serializes it, so the
                    // view model receives a JSON array with one element.
                    String json = new Gson().toJson(audios);
                    toggleLoading(true);
                    // The result arrives in the convertResult observer below.
                    convertViewModel.createAudios(this, json);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "已取消");
                }
            }
        });
        processViewModel.progress.observe(this, progress -> {
            // Progress values that arrive before the dialog exists or after it is dismissed are
            // dropped.
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        processViewModel.cancelled.observe(this, isCancelled -> {
            if (progressDialog == null) {
                return;
            }
            // This and the finished and error observers use the progressDialog set by modifyAudio
            // or convertAudioFormat.
            progressDialog.dismiss();
            if (isCancelled) {
                ToastUtil.showErrorToast(getActivity(), "已取消");
            }
        });
        processViewModel.errorMessage.observe(this, errorMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频处理失败：" + errorMsg);
        });

        convertViewModel.convertResult.observe(this, createdAudios -> {
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            // Every successful creation opens MainActivity with position 1; the toast and report
            // follow only for the two titles matched below.
            navigateToWithBundle(MainActivity.class, bundle);
            if ("音频格式转换".equals(title)) {
                ToastUtil.showCustomToast(getResources().getString(R.string.toast_audio_conversion));
                AppUtils.reportCreateType("音频格式转换");
            } else if ("音频修改".equals(title)) {
                ToastUtil.showCustomToast(getResources().getString(R.string.toast_audio_modify));
                AppUtils.reportCreateType("音频修改");
            }
        });
        convertViewModel.errorData.observe(this, error -> {
            if (error.getErrorCode() != 999)
                showToast(error.getErrorMsg());
        });
        convertViewModel.loading.observe(this, isLoading -> dismissLoading());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title comes from the arguments; initData passes it to AudioEditAdapter, and the
        // convertResult observer compares it with the two operation names.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        // The empty view is inflated against the RecyclerView without being attached, so it gets
        // matching layout params; the adapter shows it when it has no rows.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.tv_empty);
        emptyTextView.setText("暂无音频文件");
        audioEditAdapter = new AudioEditAdapter(title);
        audioEditAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(audioEditAdapter);

        initMediaPlayer();
        loadAudios(true);
    }

    public final void loadAudios(boolean isAnim) {
        toggleLoading(isAnim);
        // Queries with the current page, pageSize and keyword; results come back through
        // audioData.
        audioListViewModel.queryAudios(this, page, pageSize, keyword, "0");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // finishRefresh(1000) ends the refresh animation after a delay rather than waiting for the
        // reload.
        mSmartRefresh.finishRefresh(1000);
        page = 1;
        // Clearing audioList here keeps the page-1 branch of the audioData observer from
        // duplicating rows.
        audioList.clear();
        loadAudios(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mSmartRefresh.finishLoadMore(1000);
        // lastPage reflects the latest response, so once it is true, further swipes only show a
        // toast and mark the footer as having no more data.
        if (!lastPage) {
            page++;
            loadAudios(false);
        } else {
            ToastUtil.showErrorToast(getActivity(), "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns on an empty list or an out-of-range position; the bounds are checked against
        // audioList, but the row is read from the adapter's data.
        if (audioList.size() == 0 || position < 0 || position >= audioList.size()) return;
        selectedAudio = (AudioResponse) adapter.getData().get(position);
        localAudioUrl = selectedAudio.getAudiolocalurl();
        audioUrl = selectedAudio.getAudiourl();
        // A row is usable only with a non-empty local path and either that file on disk or a
        // non-empty remote url; e.g. a local path whose file is missing, with an empty remote url,
        // gets the invalid-file toast.
        if (!TextUtils.isEmpty(localAudioUrl) && (FileUtils.isFileExists(localAudioUrl) || !TextUtils.isEmpty(audioUrl))) {

            Bundle bundle;

            switch (view.getId()) {
                case R.id.rl_cut://剪切
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(AudioCuttingActivity.class, bundle);
                    break;
                case R.id.rl_insert://合成
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(CompoundActivity.class, bundle);
                    break;
                case R.id.rl_split_left://分离
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(AudioSplitActivity.class, bundle);
                    break;
                case R.id.rl_top://信息修改
                    ModifyDialogFragment modify = new ModifyDialogFragment();
                    modify.setArguments(new Bundle());
                    modify.setOnModifyClickListener((sampleRate, codeRate, channelMode) -> {
                        // Without storage permission, the modify dialog stays open and an
                        // ImageActionDialog handled by FileAudioVipListener is shown instead.
                        boolean isStoragePermissionOpen = NetworkUtils.hasStoragePermission(hostActivity);
                        if (!isStoragePermissionOpen) {
                            ImageActionDialog bottomDialog = new ImageActionDialog(hostActivity);
                            bottomDialog.setCancelable(false);
                            FileAudioVipListener listener = new FileAudioVipListener(this, bottomDialog);
                            bottomDialog.setOnClickBottomListener(listener);
                            bottomDialog.show();
                        } else {
                            modify.dismiss();
                            // The local file is used when it exists; otherwise the remote url is
                            // processed.
                            if (!TextUtils.isEmpty(localAudioUrl) && FileUtils.isFileExists(localAudioUrl)) {
                                modifyAudio(localAudioUrl, sampleRate, codeRate, channelMode);
                            } else {
                                modifyAudio(audioUrl, sampleRate, codeRate, channelMode);
                            }
                        }
                    });
                    modify.show(getChildFragmentManager(), "ModifyDialogFragment");
                    break;
                case R.id.tv_option://格式
                    // The format dialog receives the remote url when one is present, yet
                    // showFormatDialog's callback still converts the local file if it exists.
                    if (TextUtils.isEmpty(audioUrl)) {
                        showFormatDialog(localAudioUrl);
                    } else {
                        showFormatDialog(audioUrl);
                    }
                    break;
                case R.id.iv_play://播放
                    // Status 0 is idle, 1 is set here before preparation, and 2 is set in
                    // onPrepared once playback starts; clicking any non-idle row stops playback.
                    if (audioList.get(position).getPlayStatus() != 0) {
                        stopPlaying();
                    } else {
                        playingPosition = position;
                        // Only the clicked row is set to 1 and every other row is reset to 0, so a
                        // single row shows as active.
                        for (int i=0;i<audioList.size();i++){
                            if(i==position){
                                audioList.get(i).setPlayStatus(1);
                            }else{
                                audioList.get(i).setPlayStatus(0);
                            }
                        }
                        // Playback prefers the remote url, the reverse of the modify and convert
                        // choice.
                        if (TextUtils.isEmpty(audioUrl)) {
                            playAudio(localAudioUrl);
                        } else {
                            playAudio(audioUrl);
                        }
                    }
                    // Rebinds every row so each icon reflects the new statuses.
                    audioEditAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
        }
    }

    /**
     * 调整音频格式
     *
     * @param url    文件路径
     */
    public final void showFormatDialog(String url) {
        FormatDialogFragment formatFragment = new FormatDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("audio_url", url);
        formatFragment.setArguments(bundle);
        formatFragment.setOnFormatClickListener(format -> {
            // The chosen format is applied to the local file when it exists, falling back to the
            // url given to the dialog.
            if (!TextUtils.isEmpty(localAudioUrl) && FileUtils.isFileExists(localAudioUrl)) {
                convertAudioFormat(localAudioUrl, format);
            } else {
                convertAudioFormat(url, format);
            }
        });
        formatFragment.show(getChildFragmentManager(), "FormatDialogFragment");
    }

    public final void initMediaPlayer() {
        // A player is created only when none exists, but the settings below are reapplied on every
        // call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1, 1);//设置扬声器
        mediaPlayer.setLooping(false);// 设置是否循环播放
        mediaPlayer.setScreenOnWhilePlaying(true);// 设置播放的时候保持屏幕常亮

    }

    /**
     * 播放音频
     */
    public final void playAudio(String audiourl) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // reset returns the player to the idle state that setDataSource requires, even when a
            // previous track was loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audiourl);// 设置音频文件的地址
            // Preparation runs asynchronously; onPrepared starts playback once it is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the row goes back to 0 and playingPosition is cleared, so the list does
            // not stay in the preparing state.
            if (playingPosition >= 0 && playingPosition < audioList.size()) {
                audioList.get(playingPosition).setPlayStatus(0);
                audioEditAdapter.notifyDataSetChanged();
            }
            playingPosition = -1;
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
        }
    }

    public void stopPlaying() {
        // Does nothing unless a row is playing or preparing.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || playingPosition != -1)) {
            // Only a playing player is stopped, then it is reset to idle for the next
            // setDataSource.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            if (audioList != null && audioList.size() > 0) {
                audioList.get(playingPosition).setPlayStatus(0);
                audioEditAdapter.notifyDataSetChanged();
                playingPosition = -1;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called after prepareAsync from playAudio; it starts playback and marks the row as 2.
        mp.start();
        audioList.get(playingPosition).setPlayStatus(2);
        audioEditAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioList != null && audioList.size() > 0) {
            // The row goes back to 0 and playingPosition to -1.
            audioList.get(playingPosition).setPlayStatus(0);
            playingPosition = -1;
            audioEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // release frees the player's native resources; setting the field to null lets playAudio
        // build a fresh player through initMediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops, e.g. when another screen opens on top.
        stopPlaying();
    }

    /**
     * 修改音频文件
     */
    public final void modifyAudio(String filePath, String sampleRate, String codeRate, String channelMode) {
        // 检查输出文件路径并为空则新建
        if (!FileUtils.isFileExists(editDir)) {
            FileUtils.createDirectory(editDir);
        }
        // The extension is appended to the output name as returned, with no dot added, unlike
        // convertAudioFormat.
        String audioExtension = AppUtil.getAudioExtension(filePath);
        if (".amr".equals(audioExtension)) {
            ToastUtil.showErrorToast(getActivity(), "暂不支持AMR格式音频修改");
            return;
        }
        if (".wma".equals(audioExtension)) {
            ToastUtil.showErrorToast(getActivity(), "暂不支持WMA格式音频修改");
            return;
        }

        // A timestamped name keeps successive outputs apart; fileName is also the name sent when
        // the result is registered.
        fileName = "音频修改" + "-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
        outputPath = editDir + "/" + fileName + audioExtension;

        // Each job puts a new dialog in the field, and the processViewModel observers close
        // whichever dialog the field holds when they fire.
        progressDialog = new DownloadProgressDialog(getContext());
        progressDialog.titleText = "音频信息修改中...";
        progressDialog.show();
        processViewModel.encodeAudio(filePath, outputPath, sampleRate, codeRate, channelMode);

        // Cancelling the dialog asks processViewModel to stop; its cancelled observer then
        // dismisses the dialog and shows a toast.
        progressDialog.setOnCancelListener(dialog -> processViewModel.cancel());
    }

    /**
     * 转换音频格式
     */
    public final void convertAudioFormat(String filePath, String format) {
        // The comparison ignores case and includes no dot, e.g. song.MP3 with format mp3 is
        // skipped with a toast.
        if (filePath.toLowerCase().endsWith(format.toLowerCase())) {
            showToast("当前已是" + format.toLowerCase() + "格式，无需进行转换");
            return;
        }
        // 检查输出文件路径并为空则新建
        if (!FileUtils.isFileExists(convertDir)) {
            FileUtils.createDirectory(convertDir);
        }

        fileName = "格式转换" + "-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
        // E.g. format MP3 gives convertDir, a slash, fileName, a dot and mp3.
        outputPath = convertDir + "/" + fileName + "." + format.toLowerCase();

        progressDialog = new DownloadProgressDialog(getContext());
        progressDialog.titleText = "音频格式转换中...";
        progressDialog.show();
        processViewModel.convertAudio(filePath, outputPath);

        progressDialog.setOnCancelListener(dialog -> processViewModel.cancel());
    }


}
