/*
 * Lets the user pick a background music track from an online tab or a local tab, and returns its
 * name and file path to the calling screen as an activity result. initView builds the two
 * fragments, the pager and the tab bar; initData makes this activity the click listener of both
 * fragments; initPresenter subscribes to CloudViewModel's LiveData. An online pick downloads the
 * file into the music directory unless that file is already there. The download-success observer
 * then returns the musicName and musicPath values saved by the click, so those two fields carry
 * state from the click to the callback.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.view.fragment.MusicLineFragment;
import com.yz.android.wzx.mvvm.view.fragment.MusicLocalFragment;

import base.LoadingFragment;
import app.ui.callback.BgMusicCallback;
import app.ui.callback.BgMusicPageListener;
import app.ui.callback.BgMusicPagerAdapter;
import app.viewmodel.CloudViewModel;
import api.AppUtils;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 ****************************************************************
 * 背景音乐选择界面
 ****************************************************************
 */
public class BgMusicActivity extends BaseActivity implements MusicLineFragment.OnLineMusicClickListener
        , MusicLocalFragment.OnLocalMusicClickListener {

    @BindView(R.id.statusBar)
    public View mStatusBar;

    @BindView(R.id.tabLayout)
    public SegmentTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    /**
     * The order matches the fragments list built in initView: index 0 is online, index 1 is local.
     */
    public String[] tabTitles = {"在线音乐", "本地音乐"};
    public List<LoadingFragment> fragments;
    public MusicLineFragment lineFragment;
    public MusicLocalFragment localFragment;

    public CloudViewModel viewModel;

    public String musicDir = FileUtils.musicDir;
    /**
     * Both fields are written by onMusicClick and read when the download finishes; musicName
     * starts as null and musicPath as an empty string.
     */
    public String musicName, musicPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_music;
    }

    @Override
    public void initView() {
        AppUtils.setViewsHeight(mStatusBar);
        fragments = new ArrayList<>();
        lineFragment = new MusicLineFragment();
        lineFragment.setArguments(new Bundle());
        localFragment = new MusicLocalFragment();
        localFragment.setArguments(new Bundle());
        fragments.add(lineFragment);
        fragments.add(localFragment);

        mTabLayout.setTabData(tabTitles);
        mViewPager.setAdapter(new BgMusicPagerAdapter(this, getSupportFragmentManager()));

        // Tab selection and page changes are handled by separate listener objects, and each one
        // receives this activity.
        mTabLayout.setOnTabSelectListener(new BgMusicCallback(this));
        mViewPager.addOnPageChangeListener(new BgMusicPageListener(this));
        // Opens on the online tab.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {
        lineFragment.setOnLineMusicClickListener(this);
        // The local fragment's setter also carries the online-sounding name, but this activity
        // implements both listener interfaces, so both fragments report here.
        localFragment.setOnLineMusicClickListener(this);
    }

    @Override
    public void initPresenter() {
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(CloudViewModel.class);
        // The observer ignores the emitted value and returns the fields, so the result always
        // belongs to the most recent click.
        viewModel.downloadSuccess.observe(this, o -> returnResult(musicName, musicPath));
        viewModel.errorData.observe(this, bean -> {
            // Errors with code 999 are not shown as a toast.
            if (bean.getErrorCode() != 999) {
                ToastUtil.showToast(this, bean.getErrorMsg());
            }
        });
        // Any isLoading emission, whatever its value, hides the dialog.
        viewModel.isLoading.observe(this, o -> hideLoadingDialog());
    }

    @Override
    public void onMusicClick(String name, String url) {
        musicName = name;
        // The extension is derived from the name, not from the url.
        String audioExtension = AppUtil.getAudioExtension(musicName);
        if (!FileUtils.exists(musicDir)){
            FileUtils.ensureDirectory(musicDir);
        }

        // 已下载过的文件直接返回，否则先下载
        musicPath = musicDir + "/" + name + audioExtension;
        // With a null or empty url nothing is returned and no dialog appears, although musicName
        // and musicPath have already been updated.
        if (!TextUtils.isEmpty(url)) {
            if (!FileUtils.exists(musicPath)) {
                showLoadingDialog("下载中...");
                viewModel.downloadFile(this, url, musicPath);
            } else {
                returnResult(name, musicPath);
            }
        }
    }

    /**
     * The second argument is used as the file path directly, and no download or existence check
     * takes place.
     */
    @Override
    public void onLocalMusicClick(String name, String url) {
        returnResult(name, url);
    }

    /**
     * Both the online and local paths end here: the extras go into the result with RESULT_OK, and
     * then the activity closes.
     */
    public final void returnResult(String name, String path) {
        Intent intent = new Intent();
        intent.putExtra("bg_music_name", name);
        intent.putExtra("bg_music_path", path);
        setResult(RESULT_OK, intent);
        exitActivity();
    }
}
