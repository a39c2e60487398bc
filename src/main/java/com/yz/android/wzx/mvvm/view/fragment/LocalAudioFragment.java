/*
 * Lists the device's audio files and lets the user play one at a time or start format conversion,
 * resampling, merging, cutting or voice separation on a chosen file. initData builds the adapter
 * and player and asks LocalAudioViewModel for files, and that view model's observer turns each
 * File into an AudioResponse row. The format and modify dialogs record taskName and outputPath,
 * show a progress dialog and start work in AudioViewModel. When that work finishes, its observer
 * scans the output and sends a JSON request to AudioTransferViewModel for upload. Playback state
 * lives in playingPosition and each row's play status, which is 0 when stopped, 1 while preparing
 * and 2 once started; the MediaPlayer callbacks move it forward.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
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

import api.AppUtils;
import base.LoadingFragment;
import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.listener.LocalAudioVipListener;
import app.mvvm.viewmodel.AudioTransferViewModel;
import app.viewmodel.AudioViewModel;
import app.mvvm.viewmodel.LocalAudioViewModel;
import app.common.view.helper.StringJoiner;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.PathUtils;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalAudioFragment extends LoadingFragment
        implements BaseQuickAdapter.OnItemChildClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.rv_ring)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;

    /**
     * Read from the "title" argument; passed to the adapter and compared with two task labels when
     * an upload succeeds.
     */
    public String title;
    public View emptyView;
    public TextView emptyText;
    public AudioEditAdapter audioAdapter;
    /**
     * Replaced by a new list on every file-list delivery and handed to the adapter, so play-status
     * changes made here show after notifyDataSetChanged.
     */
    public List<AudioResponse> audioList = new ArrayList<>();

    public LocalAudioViewModel audioViewModel;
    public AudioViewModel processViewModel;
    public AudioTransferViewModel transferViewModel;

    public String taskName;  //文件名
    public String outputPath;   //输出路径
    /**
     * Set on every valid child click; its scene goes into the upload request and it is passed on
     * to the merge, cut and split screens.
     */
    public AudioResponse selectedAudio;
    public String selectedPath;

    public String formatDir = FileUtils.FORMAT_DIR;
    public String editDir = FileUtils.EDIT_DIR;
    /**
     * Rebuilt for each conversion or modify job; the job observers do nothing while it is still
     * null.
     */
    public DownloadProgressDialog progressDialog;

    public MediaPlayer mediaPlayer;
    /**
     * -1 means no row has been started; otherwise it is the index into audioList of the row whose
     * play status the callbacks update.
     */
    public int playingPosition = -1;

    public static final String TAG = LocalAudioFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audiolibrary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public void initViews() {
        // Each view model is scoped to this fragment and built by NewInstanceFactory through its
        // no-argument constructor.
        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LocalAudioViewModel.class);
        processViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        transferViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioTransferViewModel.class);

        //加载音频完成
        audioViewModel.audioFiles.observe(this, localAudios -> {
            // 更新 RecyclerView 并显示结果
            mRecyclerView.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);

            // A fresh list is built on each delivery, so any play status set on earlier rows is
            // dropped.
            audioList = new ArrayList<>();
            for (File file : localAudios) {
                String audioTitle = PathUtils.getNameWithoutExtension(file.getName());
                // 将 File 对象转换为 AudioResponse 对象
                AudioResponse audioResponse = new AudioResponse(
                        audioTitle, file.getPath(), "3", "default", file.length(),
                        file.lastModified()
                );
                audioList.add(audioResponse);
            }
            audioAdapter.setNewData(audioList);
        });

        // Runs only after a job has created progressDialog; a success with an existing output file
        // is scanned and queued for upload, and a success with no output file is reported as
        // cancelled.
        processViewModel.finished.observe(this, success -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (success) {
                if (FileUtils.exists(outputPath)) {
                    FileUtils.scanFile(getContext(), outputPath);
                    String transfer_model = NetworkUtils.getString(getContext(), "transfer_model", "chiandeng");

                    int duration = AppUtils.getAudioDuration(outputPath);
                    // Integer division drops the remainder, e.g. 125400 becomes 125.
                    duration = duration / 1000;

                    String deviceId = NetworkUtils.getDeviceId(getContext());
                    List<CreateAudioRequest> createAudioRequestList = new ArrayList<>();
                    // Uses the taskName and outputPath recorded when the job started, and the row
                    // selected when the dialog opened.
                    createAudioRequestList.add(new CreateAudioRequest(taskName, "1", duration, "", outputPath, transfer_model, deviceId, "", selectedAudio.getScene(), "", ""));
                    Gson gson = new Gson();
                    // The request is serialised as a JSON array holding this one element.
                    String json = gson.toJson(createAudioRequestList);
                    //上传至服务器
                    toggleLoading(true);
                    // The loading overlay turned on just above stays visible until the finish
                    // observer calls dismissLoading.
                    transferViewModel.createAudios(this, json);
                } else {
                    ToastUtil.show(getActivity(), "已取消");
                }
            }
        });

        // Progress is forwarded only while the dialog is on screen, so late updates after a
        // dismiss are ignored.
        processViewModel.progress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.updateProgress(progress);
            }
        });

        processViewModel.cancelled.observe(this, cancelled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled) {
                ToastUtil.show(getActivity(), "已取消");
            }
        });

        processViewModel.errorMessage.observe(this, errorMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频处理失败：" + errorMsg);
        });

        //上传服务器成功
        transferViewModel.singleData.observe(this, data -> {
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            navigateToWithBundle(MainActivity.class, bundle);
            if ("音频格式转换".equals(title)) {
                ToastUtil.showMessage(getResources().getString(R.string.toast_upload_format));
                AppUtils.reportCreateType("音频格式转换");
            } else if ("音频修改".equals(title)) {
                ToastUtil.showMessage(getResources().getString(R.string.toast_upload_modify));
                AppUtils.reportCreateType("音频修改");
            }
        });

        transferViewModel.errorData.observe(this, errorBean -> {
            // 错误码 999 不提示
            if (errorBean.getErrorCode() != 999) {
                showToast(errorBean.getErrorMsg());
            }
        });

        // Fires after the upload either succeeds or fails, and closes the loading overlay opened
        // before createAudios.
        transferViewModel.finish.observe(this, isFinish -> {
            dismissLoading();
        });
    }

    @Override
    public void initListeners() {
        // Depends on initData having created audioAdapter and mediaPlayer before this runs.
        audioAdapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);

        // Inflated against the RecyclerView for layout parameters but not attached, so the adapter
        // can own it as its empty view.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty, mRecyclerView, false);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("暂无音频文件");

        // The adapter receives title, the same value this fragment uses to label upload results.
        audioAdapter = new AudioEditAdapter(title);
        audioAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(audioAdapter);

        initMediaPlayer();

        // The list stays hidden behind the loading layout until the audioFiles observer swaps
        // them.
        llLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // 获取手机音频文件
        audioViewModel.loadLocalAudios();
    }

    /**
     * Reuses an existing player and only resets its volume, looping and screen-on settings; with
     * looping off, onCompletion fires at the end of each play.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * Positions outside audioList are ignored, and the selected file must exist on disk before any
     * action runs.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //主要用于内部控件点击事件的回调
        if (audioList.size() == 0) {
            return;
        }

        if (0 <= position && position < audioList.size()) {
            selectedAudio = (AudioResponse) adapter.getData().get(position);
            selectedPath = selectedAudio.getAudiolocalurl();
            if (TextUtils.isEmpty(selectedPath) || !FileUtils.exists(selectedPath)) {
                ToastUtil.show(getActivity(), "无效文件，请检查手机文件管理器");
                return;
            }

            Bundle bundle;
            switch (view.getId()) {
                case R.id.iv_play:
                    // A row in status 1 or 2 is stopped; otherwise the clicked row is marked 1 and
                    // every other row 0 before the new file is prepared.
                    if (audioList.get(position).getPlayStatus() != 0) {
                        stopPlaying();
                    } else {
                        for (int i = 0; i < audioList.size(); i++) {
                            if (i == position) {
                                audioList.get(i).setPlayStatus(1);
                            } else {
                                audioList.get(i).setPlayStatus(0);
                            }
                        }
                        playingPosition = position;

                        // 播放音频
                        String audioPath = selectedPath;
                        try {
                            if (mediaPlayer == null) {
                                initMediaPlayer();
                            }
                            // reset puts the player back in its idle state, which setDataSource
                            // requires when it has already played or been stopped.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audioPath);
                            // prepareAsync returns at once, and onPrepared later starts playback
                            // and moves the row to status 2.
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            // If the data source fails, the row returns to 0 and playingPosition
                            // returns to -1, so the next tap starts afresh.
                            e.printStackTrace();
                            audioList.get(position).setPlayStatus(0);
                            playingPosition = -1;
                            ToastUtil.show(getActivity(), "无效文件，请检查手机文件管理器");
                        }
                    }
                    audioAdapter.notifyDataSetChanged();
                    break;
                case R.id.rl_insert:      //音频合成
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(CompoundActivity.class, bundle);
                    break;
                case R.id.tv_option:        //音频格式转换
                    String audioUrl = selectedPath;
                    FormatDialogFragment dialogFormat = new FormatDialogFragment();
                    bundle = new Bundle();
                    bundle.putString("audio_url", audioUrl);
                    dialogFormat.setArguments(bundle);
                    dialogFormat.setOnFormatClickListener(format -> {
                        //选择的格式与当前的音频格式不同
                        String inputPath = selectedPath;
                        // Compares case-insensitively, so "song.MP3" with the choice "mp3" is
                        // treated as already converted.
                        if (!inputPath.toLowerCase().endsWith(format.toLowerCase())) {
                            //判断格式路径是否存在
                            if (!FileUtils.exists(formatDir)) {
                                FileUtils.createDir(formatDir);
                            }

                            //生成输出音频文件名及其路径
                            taskName = "格式转换-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
                            // The output name ends in the lower-cased format, e.g. choosing "MP3"
                            // gives formatDir/taskName.mp3.
                            outputPath = formatDir + "/" + taskName + "." + format.toLowerCase();
                            // 创建进度对话框
                            progressDialog = new DownloadProgressDialog(getContext());
                            progressDialog.titleText = "音频格式转换中...";
                            progressDialog.show();

                            // The job starts before the cancel listener is attached, so cancelling
                            // the dialog then calls StringJoiner.cancel.
                            processViewModel.convertAudio(inputPath, outputPath);
                            // 设置取消监听器
                            progressDialog.setOnCancelListener(dialog -> {
                                StringJoiner.cancel();
                            });
                        } else {
                            // 文件已经是该格式，无需转换
                            showToast("当前已是" + format.toLowerCase() + "格式，无需进行转换");
                        }
                    });
                    dialogFormat.show(getChildFragmentManager(), "FormatDialogFragment");
                    break;
                case R.id.rl_top:        //音频采样率修改
                    ModifyDialogFragment dialogFragment = new ModifyDialogFragment();
                    bundle = new Bundle();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setOnModifyClickListener((simpleRate, codeRate, channelMode) -> {
                        // Non-VIP users get the ImageActionDialog, and the modify dialog stays
                        // open behind it.
                        boolean isVip = NetworkUtils.isVip(hostActivity);
                        if (!isVip) {
                            ImageActionDialog dialog = new ImageActionDialog(hostActivity);
                            dialog.setCancelable(false);
                            dialog.setOnClickBottomListener(new LocalAudioVipListener(this, dialog));
                            dialog.show();
                        } else {
                            dialogFragment.dismiss();
                            // 实现音频修改功能
                            String inputPath = selectedPath;
                            //判断格式路径是否存在
                            if (!FileUtils.exists(editDir)) {
                                FileUtils.createDir(editDir);
                            }

                            // The checks and the output name treat the extension as including its
                            // dot, so a ".mp3" input gives editDir/taskName.mp3.
                            String fileType = PathUtils.getExtension(inputPath);
                            if (".amr".equals(fileType)) {
                                ToastUtil.show(getActivity(), "暂不支持AMR格式音频修改");
                            } else if (".wma".equals(fileType)) {
                                ToastUtil.show(getActivity(), "暂不支持WMA格式音频修改");
                            } else {
                                //生成输出音频文件名及其路径
                                taskName = "音频修改-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
                                outputPath = editDir + "/" + taskName + "" + fileType;
                                // 创建进度对话框
                                progressDialog = new DownloadProgressDialog(getContext());
                                progressDialog.titleText = "音频信息修改中...";
                                progressDialog.show();

                                // The sample rate, bit rate and channel mode chosen in the dialog
                                // are passed straight through.
                                processViewModel.encodeAudio(inputPath, outputPath, simpleRate, codeRate, channelMode);

                                // 设置取消监听器
                                progressDialog.setOnCancelListener(dialog -> {
                                    StringJoiner.cancel();
                                });
                            }
                        }
                    });

                    dialogFragment.show(getChildFragmentManager(), "ModifyDialogFragment");
                    break;
                // Like merging and voice separation, cutting hands the whole selected
                // AudioResponse to the next screen as a Parcelable.
                case R.id.rl_cut:       //音频剪辑
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(AudioCuttingActivity.class, bundle);
                    break;
                case R.id.rl_split_left:  //人声分离
                    bundle = new Bundle();
                    bundle.putParcelable("audio", selectedAudio);
                    navigateToWithBundle(AudioSplitActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * Starts playback and marks the row stored in playingPosition as status 2.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 开始播放
        mp.start();
        audioList.get(playingPosition).setPlayStatus(2);
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Called when a track plays to its end, not when stopPlaying stops it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成，重置播放状态
        if (audioList != null && audioList.size() > 0) {
            // Only the row at playingPosition is reset, and playingPosition goes back to -1.
            audioList.get(playingPosition).setPlayStatus(0);
            playingPosition = -1;
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless a row has been started; stop is called only while playing, and reset
     * returns the player to idle so it can be reused.
     */
    public void stopPlaying() {
        if (mediaPlayer != null && playingPosition != -1) {
            // 停止播放
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // 更新播放状态
            if (audioList != null && audioList.size() > 0) {
                // playingPosition returns to -1 only when a row was started and the list is
                // non-empty.
                audioList.get(playingPosition).setPlayStatus(0);
                audioAdapter.notifyDataSetChanged();
                playingPosition = -1;
            }
        }
    }

    /**
     * Playback ends whenever the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlaying();
    }

    /**
     * The player is stopped, released and set to null so the released instance is not used again.
     */
    @Override
    public void onDestroyView() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }
}
