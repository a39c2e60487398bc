package com.yz.android.wzx.mvvm.view.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.activity.AudioConcatActivity;
import com.yz.android.wzx.mvvm.view.activity.AudioEditActivity;
import com.yz.android.wzx.mvvm.view.activity.AudioExtractActivity;
import com.yz.android.wzx.mvvm.view.activity.AudioTranslateActivity;
import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import base.LoadingFragment;
import api.AppUtils;

/**
 * Tools screen: every row opens an activity and reports the tool's name through
 * AppUtils.reportToolFunction.
 */
public class ToolsFragment extends LoadingFragment {
    @BindView(R.id.statusBar)
    public View statusBar;

    @Override
    public void initData() {
        AppUtils.setViewsHeight(statusBar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    /**
     * These IDs must match the switch cases below. An ID listed here without a case gets a
     * listener but does nothing on click.
     */
    @OnClick({
            R.id.ll_realtime, R.id.ll_speech_translate, R.id.ll_video_extract,
            R.id.ll_audio_format, R.id.ll_audio_concat, R.id.ll_audio_split,
            R.id.ll_audio_cut, R.id.ll_audio_modify, R.id.ll_add_background
    })
    public void onViewClicked(View view) {
        // A new bundle is made for every click. Only the AudioEditActivity cases fill it, so the
        // other activities get no extras.
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.ll_realtime:
                navigateTo(RealTimeActivity.class);
                AppUtils.reportToolFunction("录音实时转写");
                break;
            case R.id.ll_speech_translate:
                navigateTo(AudioTranslateActivity.class);
                AppUtils.reportToolFunction("语音翻译");
                break;
            case R.id.ll_video_extract:
                navigateTo(AudioExtractActivity.class);
                AppUtils.reportToolFunction("视频转音频");
                break;
            case R.id.ll_audio_format:
                // The five AudioEditActivity rows differ only in the "title" extra. The reported
                // name repeats that title, so keep the two strings in step when renaming.
                b.putString("title", "音频格式转换");
                navigateToWithBundle(AudioEditActivity.class, b);
                AppUtils.reportToolFunction("音频格式转换");
                break;
            case R.id.ll_audio_concat:
                navigateTo(AudioConcatActivity.class);
                AppUtils.reportToolFunction("音频合并");
                break;
            case R.id.ll_audio_split:
                b.putString("title", "音频分割");
                navigateToWithBundle(AudioEditActivity.class, b);
                AppUtils.reportToolFunction("音频分割");
                break;
            case R.id.ll_audio_cut:
                b.putString("title", "音频裁剪");
                navigateToWithBundle(AudioEditActivity.class, b);
                AppUtils.reportToolFunction("音频裁剪");
                break;
            case R.id.ll_audio_modify:
                b.putString("title", "音频修改");
                navigateToWithBundle(AudioEditActivity.class, b);
                AppUtils.reportToolFunction("音频修改");
                break;
            case R.id.ll_add_background:
                b.putString("title", "添加背景音");
                navigateToWithBundle(AudioEditActivity.class, b);
                AppUtils.reportToolFunction("添加背景音");
                break;
        }
    }
}
