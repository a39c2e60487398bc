/*
 * Shows online background music as two linked lists: categories on the left, and on the right the
 * tracks of the selected category, which can be previewed through one MediaPlayer. initViews
 * creates the view model and observes its data, error and loading LiveData. initData builds both
 * lists and starts the network request whose result arrives through that view model. initListeners
 * wires the clicks and needs the player and both adapters that initData creates. Tapping a track
 * row hands its name and URL to the registered OnLineMusicClickListener.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.BgMusicBean;
import com.yz.android.wzx.mvvm.model.BgMusicResponse;
import com.yz.android.wzx.mvvm.view.adapter.BgMusicTabAdapter;
import com.yz.android.wzx.mvvm.view.adapter.MusicTabAdapter;

import base.LoadingFragment;
import app.core.common.shared.mvvm.viewmodel.BgMusicObserver;
import app.core.common.shared.mvvm.viewmodel.MusicLineViewModel;
import api.ApiService;
import api.ApiClient;
import api.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class MusicLineFragment extends LoadingFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.rv_left)
    public RecyclerView mRvLeft;

    @BindView(R.id.rv_right)
    public RecyclerView mRvRight;

    @BindView(R.id.ll_content)
    public LinearLayout llContent;

    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public BgMusicTabAdapter leftAdapter;
    public MusicTabAdapter rightAdapter;
    public MusicLineViewModel viewModel;
    /**
     * Categories from the last data emission; each entry carries a selected flag and its own track
     * list.
     */
    public List<BgMusicResponse> bgMusicResponses = new ArrayList<>();
    public View emptyView;
    /**
     * Tracks of the selected category; the same list is given to rightAdapter, so status changes
     * made here show after notifyDataSetChanged, and playingPosition indexes into it.
     */
    public List<BgMusicBean> bgMusicBeans=new ArrayList<>();
    public MediaPlayer mediaPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_music;
    }

    /**
     * Callback for choosing a track: receives the track name and its music URL from the right
     * list.
     */
    public interface OnLineMusicClickListener {
        void onMusicClick(String musicName, String url);
    }

    public OnLineMusicClickListener listener;


    /**
     * 设置点击监听器
     */
    public void setOnLineMusicClickListener(OnLineMusicClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void initData() {
        // The player is created here, so initListeners can attach its callbacks only after this
        // method has run.
        initMediaPlayer();
        mRvLeft.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRvLeft.setHasFixedSize(true);
        DividerItemDecoration leftDivider = new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL);
        leftDivider.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        mRvLeft.addItemDecoration(leftDivider);

        mRvRight.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRvRight.setHasFixedSize(true);
        DividerItemDecoration rightDivider = new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL);
        rightDivider.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        mRvRight.addItemDecoration(rightDivider);


        leftAdapter = new BgMusicTabAdapter();
        mRvLeft.setAdapter(leftAdapter);

        // The right adapter shows this view whenever the selected category has no tracks.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_music_empty, mRvRight, false);
        rightAdapter = new MusicTabAdapter();
        rightAdapter.setEmptyView(emptyView);
        mRvRight.setAdapter(rightAdapter);


        // The indicator stays up until isLoading emits; see the observer in initViews.
        toggleLoading(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("bgtype", "");
        params.put("bgsubtype", "");
        // The body is parsed on the io scheduler and delivered on the main thread, and the
        // subscription is bound to this fragment's lifecycle. viewModel must already be set by
        // initViews, because BgMusicObserver receives it in both argument slots.
        ApiClient.getApi().getBgMusicList(params)
                .map((Function<ResponseBody, BaseResponse>) ApiService::parseResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new BgMusicObserver(viewModel, viewModel));
    }

    @Override
    public void initListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // Selecting a category first stops any preview, then marks only the tapped entry selected
        // and swaps the right list to its tracks. For example, tapping position 2 of 4 leaves
        // entries 0, 1 and 3 unselected and entry 2 selected.
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            stopPlayback();
            for (int i = 0; i <bgMusicResponses.size() ; i++) {
                if (i==position){
                    bgMusicResponses.get(i).setSelect(true);
                    bgMusicBeans=bgMusicResponses.get(i).getBgmusicList();
                    rightAdapter.setNewData(bgMusicBeans);
                }else {
                    bgMusicResponses.get(i).setSelect(false);
                }
            }
            leftAdapter.notifyDataSetChanged();
        });

        // A row tap only picks the track for the caller; playback is not touched.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            BgMusicBean item = (BgMusicBean) adapter.getData().get(position);
            String musicName =  item.getBgname();
            String musicUrl =  item.getBgmusicurl();
            if (null != listener) {
                listener.onMusicClick(musicName, musicUrl);
            }
        });
        // The play button toggles the preview: a non-zero status (preparing or playing) stops it;
        // a zero status marks only this row 1 and starts async preparation, after which onPrepared
        // starts the audio and sets 2.
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Set before the branch so onPrepared knows which row to mark; stopPlayback sets it
            // back to -1.
            playingPosition = position;
            switch (view.getId()) {
                case R.id.iv_start_or_pause:
                    if (bgMusicBeans.get(position).getPlayStatus() != 0) {
                        stopPlayback();
                    }else {
                        for (int i = 0; i < bgMusicBeans.size(); i++) {
                            if (i == position) {
                                bgMusicBeans.get(i).setPlayStatus(1);
                            } else {
                                bgMusicBeans.get(i).setPlayStatus(0);
                            }
                        }
                        String filePath = bgMusicBeans.get(position).getBgmusicurl();
                        try {
                            if (mediaPlayer == null) {
                                initMediaPlayer();
                            }
                            // reset returns the player to the idle state that setDataSource
                            // requires, even if another track was playing.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(filePath);
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            bgMusicBeans.get(position).setPlayStatus(0);
                            playingPosition = -1;
                        }
                    }
                    rightAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MusicLineViewModel.class);
        // Each emission replaces the category field, even when the list is null or empty, but the
        // adapters are refreshed only when at least one category exists; the first one is
        // preselected.
        viewModel.bgMusicData.observe(this, bgMusicResponses -> {
            llContent.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            this.bgMusicResponses = bgMusicResponses;
            if (null != bgMusicResponses && bgMusicResponses.size() > 0) {
                bgMusicResponses.get(0).setSelect(true);
                leftAdapter.setNewData(bgMusicResponses);

                bgMusicBeans=bgMusicResponses.get(0).getBgmusicList();
                rightAdapter.setNewData(bgMusicBeans);
            }
        });

        // Errors swap the content area for the empty layout.
        viewModel.errorData.observe(this, bean -> {
            llContent.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            // errors with code 999 are not shown
            if (bean.getErrorCode() != 999) {
                showToast(bean.getErrorMsg());
            }
        });

        // Any isLoading emission, true or false, dismisses the indicator.
        viewModel.isLoading.observe(this, aBoolean -> dismissLoading());
    }

    /**
     * Index into bgMusicBeans of the row being prepared or played; -1 when none.
     */
    public int playingPosition = -1;

    /**
     * Creates the player only when it is absent, then applies full volume, no looping and
     * screen-on; calling it again reapplies these settings to the same player.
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
     * Stops and resets the player and clears every track status to 0; statuses stay as they are
     * when the player has already been released.
     */
    public void stopPlayback() {
        playingPosition = -1;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();

            if (bgMusicBeans.size() > 0) {
                for (int i = 0; i < bgMusicBeans.size(); i++) {
                    bgMusicBeans.get(i).setPlayStatus(0);
                }
                rightAdapter.notifyDataSetChanged();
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
        bgMusicBeans.get(playingPosition).setPlayStatus(2);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * When a track ends its row returns to 0; playingPosition is left unchanged here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (bgMusicBeans.size() > 0) {
            bgMusicBeans.get(playingPosition).setPlayStatus(0);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The preview stops whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Releases the native player and nulls it; a later play tap then builds a fresh one through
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

}
