/*
 * Lists audio files found by scanning external storage, previews them through one MediaPlayer, and
 * hands a picked file to an OnLocalMusicClickListener. Picks not ending in .wav must have a
 * readable duration of at most 3600 seconds and a size of at most 104857600 bytes (100 × 1024 ×
 * 1024). WAV picks are first converted into musicDirectory by AudioViewModel behind a progress
 * dialog, and the finished observer applies the same checks to the output. initViews must create
 * the view models before initData starts the scan. initData must create the adapter and player
 * before initListeners uses them.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.LocalMusicBean;
import com.yz.android.wzx.mvvm.view.adapter.MusicLocalAdapter;

import base.LoadingFragment;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.core.common.shared.mvvm.viewmodel.LocalMusicViewModel;
import api.AppUtils;
import app.util.FileUtils;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Feature: 本地背景音乐
 */
public class MusicLocalFragment extends LoadingFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Receives the display name and file path of a chosen track.
     */
    public interface OnLocalMusicClickListener {
        void onLocalMusicClick(String musicName, String filePath);
    }

    public OnLocalMusicClickListener listener;

    /**
     * 设置点击监听器
     */
    public void setOnLineMusicClickListener(OnLocalMusicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Target directory for converted WAV files; it is created on demand in onItemClick.
     */
    public String musicDirectory = FileUtils.defaultDirectory;
    /**
     * Dialog of the latest conversion; the audio view model observers return early while it is
     * null.
     */
    public DownloadProgressDialog progressDialog;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;


    public LocalMusicViewModel viewModel;
    public AudioViewModel musicProcessViewModel;
    /**
     * Rows shown by the adapter; the same list is passed to setNewData, so status changes here
     * appear after notifyDataSetChanged.
     */
    public List<LocalMusicBean> musicList = new ArrayList<>();
    public MusicLocalAdapter adapter;
    public View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_music;
    }

    @Override
    public void initData() {
        initMediaPlayer();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        mRecyclerView.addItemDecoration(divider);
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_music_empty, mRecyclerView, false);
        adapter = new MusicLocalAdapter();
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);

        // The loading layout stays visible until musicListData or errorData emits.
        llLoading.setVisibility(View.VISIBLE);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Scans from the external storage root on the io scheduler; results reach onScanResult on
        // the main thread, and the disposable is kept in the view model, which initViews must
        // already have set.
        viewModel.scanDisposable = Observable.create(emitter -> viewModel.scanDirectory(externalStorageDirectory, emitter))
                .doOnComplete(() -> viewModel.onScanFinished())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> viewModel.onScanResult((List) files), throwable -> viewModel.onScanError(throwable));
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // mediaPlayer comes from initMediaPlayer in initData, so initData has to run first.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LocalMusicViewModel.class);
        // Each result builds a fresh list with play status 0 and replaces musicList, dropping the
        // statuses of the old list; names lose their audio extension.
        viewModel.musicListData.observe(this, files -> {
            llLoading.setVisibility(View.GONE);
            musicList = new ArrayList<>();
            for (File file : files) {
                musicList.add(new LocalMusicBean(AppUtil.stripAudioExtension(file.getName()), file.getPath(), file.length(), 0));
            }
            adapter.setNewData(musicList);
        });
        viewModel.errorData.observe(this, bean -> {
            llLoading.setVisibility(View.GONE);
        });

        musicProcessViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

        // Runs both after a conversion and when onItemClick posts true for an output that already
        // exists. The output is passed to FileUtils.scanFile, then checked like a non-WAV pick
        // before it reaches the listener.
        musicProcessViewModel.finished.observe(this, finished -> {

            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (finished && FileUtils.exists(outputPath)) {
                FileUtils.scanFile(getContext(), outputPath);
                File file = new File(outputPath);
                // Integer division: a reported 999 yields 0, which is rejected as unrecognised.
                int duration = AppUtils.getAudioDuration(file.getPath()) / 1000;
                if (duration <= 0) {
                    ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                    return;
                }
                // at most one hour
                if (duration > 3600) {
                    ToastUtil.showErrorToast(getActivity(), "背景音频时长不能超过1小时");
                    return;
                }
                // at most 100 MB
                if (file.length() > 104857600L) {
                    ToastUtil.showErrorToast(getActivity(), "背景音频大小不能超过100MB");
                    return;
                }
                String musicName = AppUtil.stripAudioExtension(file.getName());
                String musicUrl = file.getPath();
                if (null != listener) {
                    listener.onLocalMusicClick(musicName, musicUrl);
                }
            }
        });
        // Progress only updates a dialog that is still showing.
        musicProcessViewModel.progress.observe(this, value -> {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.setProgress(value);
            }
        });
        // Cancellation always dismisses the dialog; the toast appears only when the value is true.
        musicProcessViewModel.cancelled.observe(this, cancelled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled) {
                ToastUtil.showErrorToast(getActivity(), "已取消");
            }
        });
        // A processing error dismisses the dialog and shows the message after a fixed prefix.
        musicProcessViewModel.errorMessage.observe(this, s -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频处理失败：" + s);
        });
    }

    /**
     * Index into musicList of the row being prepared or played; -1 when none.
     */
    public int playingPosition = -1;

    public MediaPlayer mediaPlayer;

    /**
     * Output path of the latest WAV pick, read by the finished observer.
     */
    public String outputPath;

    /**
     * Creates the player only when absent, then reapplies full volume, no looping and screen-on.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }


    /**
     * Stops and resets the player and clears every row status to 0; nothing changes when the
     * player has been released.
     */
    public void stopPlayback() {
        playingPosition = -1;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();

            if (musicList.size() > 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    musicList.get(i).setPlayStatus(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs once prepareAsync completes: starts the audio and marks the row at playingPosition as
     * 2.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        musicList.get(playingPosition).setPlayStatus(2);
        adapter.notifyDataSetChanged();
    }

    /**
     * When a track ends its row returns to 0; playingPosition is left unchanged.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (musicList.size() > 0) {
            musicList.get(playingPosition).setPlayStatus(0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Releases the native player and nulls it; a later play tap builds a new one through
     * initMediaPlayer.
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

    /**
     * A row tap either validates the file and passes it on, or, for a .wav path, converts it
     * first.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LocalMusicBean item = (LocalMusicBean) adapter.getData().get(position);
        String musicName = item.getMusicName();
        String musicUrl = item.getMusicPath();
        // The match ignores case, so both .WAV and .wav take the conversion path.
        if (musicUrl.toLowerCase().endsWith(".wav")) {
            if (!FileUtils.exists(musicDirectory)) {
                FileUtils.createDirectory(musicDirectory);
            }
            String extension = AppUtil.getAudioExtension(musicUrl);
            // The output keeps the track name and takes the extension that
            // AppUtil.getAudioExtension returns for the source; an existing file at that path is
            // reused instead of being converted again.
            outputPath = musicDirectory + "/" + musicName + extension;
            if (!FileUtils.exists(outputPath)) {
                musicProcessViewModel.convertAudio(musicUrl, outputPath);
            } else {
                // postValue delivers later on the main thread, so the dialog created below already
                // exists when the finished observer dismisses it.
                musicProcessViewModel.finished.postValue(Boolean.valueOf(true));
            }


            // Each conversion gets a new dialog, and cancelling it calls
            // StringJoiner.cancelProcessing.
            progressDialog = new DownloadProgressDialog(getContext());
            progressDialog.titleText = "音频处理中...";
            progressDialog.show();
            progressDialog.setOnCancelListener(dialog -> StringJoiner.cancelProcessing());
        } else {
            // Integer division of the reported duration; e.g. 5400000 gives 5400, which exceeds
            // 3600, so the file is rejected.
            int duration = AppUtils.getAudioDuration(musicUrl) / 1000;
            if (duration <= 0) {
                ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                return;
            }
            // at most one hour
            if (duration > 3600) {
                ToastUtil.showErrorToast(getActivity(), "背景音频时长不能超过1小时");
                return;
            }
            // at most 100 MB
            if (item.getMusicLength() > 104857600L) {
                ToastUtil.showErrorToast(getActivity(), "背景音频大小不能超过100MB");
                return;
            }
            if (null != listener) {
                listener.onLocalMusicClick(musicName, musicUrl);
            }
        }
    }

    /**
     * The play icon and the title both toggle the preview. A non-zero status stops it. A zero
     * status marks only this row 1 and starts async preparation, and onPrepared later sets 2.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Set before the branch so onPrepared knows which row to mark; stopPlayback sets it back
        // to -1.
        playingPosition = position;
        switch (view.getId()) {
            case R.id.music_play_iv:
            case R.id.music_bgm_title:
                if (musicList.get(position).getPlayStatus() != 0) {
                    stopPlayback();
                } else {
                    for (int i = 0; i < musicList.size(); i++) {
                        if (i == position) {
                            musicList.get(i).setPlayStatus(1);
                        } else {
                            musicList.get(i).setPlayStatus(0);
                        }
                    }
                    String filePath = musicList.get(position).getMusicPath();

                    try {
                        if (mediaPlayer == null) {
                            initMediaPlayer();
                        }
                        // reset puts the player back into the idle state that setDataSource
                        // requires.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(filePath);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // An unreadable source resets the row to 0, clears the position and shows
                        // an error toast.
                        e.printStackTrace();
                        musicList.get(position).setPlayStatus(0);
                        playingPosition = -1;
                        ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                    }
                }
                this.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
