/*
 * Extracts the audio track of a chosen video into an MP3 file and then submits it as a new audio
 * record. Both tab pages report the selected video through listener callbacks, which build a
 * timestamped output path and call extractAudio. extractAudio runs ffmpeg behind a progress
 * dialog, and convertViewModel reports the result. The finished observer builds a one-item upload
 * request for fileViewModel, whose fileList observer confirms success and opens MainActivity.
 * progressDialog is the shared marker that an extraction was started here, so several observers
 * ignore events while it is null.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.fragment.VideoLocalFragment;
import com.yz.android.wzx.mvvm.view.fragment.VideoSmartFragment;

import api.AppUtils;
import base.LoadingFragment;
import app.ui.dialog.DownloadProgressDialog;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.ConvertSubscriberC;
import app.util.DateFormat;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.Condition;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.ArrayList;
import java.util.List;

public class AudioExtractActivity extends BaseActivity implements VideoLocalFragment.OnVideoLocalClickListener, VideoSmartFragment.OnVideoSmartClickListener {
    public static final String TAG = AudioExtractActivity.class.getSimpleName();
    @BindView(R.id.mTabLayout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    @BindView(R.id.tv_supportFormat)
    public TextView tvSupportFormat;

    public VideoLocalFragment localFragment;
    public VideoSmartFragment smartFragment;
    public List<LoadingFragment> fragments;
    public String[] titles = {"本地目录", "智能导入"};
    /**
     * Output directory, created on demand before each extraction if it does not exist.
     */
    public String saveDir = FileUtils.defaultDir;//保存路径
    /**
     * Set on each selection and read again by the finished observer after ffmpeg completes.
     */
    public String outputPath;
    public String outputName;
    /**
     * Length of the extracted file, computed in the finished observer.
     */
    public int duration = 0;

    public AudioViewModel2 fileViewModel;
    public DownloadProgressDialog progressDialog; //音频提取进度框
    public AudioViewModel convertViewModel;

    @Override
    public void initPresenter() {
        // Both view models come from the activity's ViewModelStore, so they survive configuration
        // changes and can replay their last value to newly registered observers.
        fileViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel2.class);
        convertViewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        fileViewModel.fileList.observe(this, back -> {
            // A value replayed to a recreated activity that started no extraction is ignored.
            if (progressDialog == null) {
                return;
            }
            ToastUtil.showCustomToast(getResources().getString(R.string.toast_audio_upload_success));
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            openActivityWithExtras(MainActivity.class, bundle);
            AppUtils.reportCreateType("视频提取音频");
        });
        //错误处理
        fileViewModel.errorData.observe(this, bean -> {
            // Errors with code 999 are not shown; every other error appears as an error toast.
            if (bean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, bean.getErrorMsg());
            }
        });
        //加载状态处理
        fileViewModel.isLoading.observe(this, isLoading -> {
            // Hides the loading dialog on every emission, whatever the value, so the
            // setLoadingVisible(true) before createAudio lasts only until the view model reports
            // any loading change.
            hideLoadingDialog();
        });

        convertViewModel.finished.observe(this, s -> {
            // progressDialog is only assigned in extractAudio; a value replayed before any
            // extraction in this activity is ignored.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // Only a true result goes on to the upload; a false one just closes the dialog.
            if (s) {
                // A true result with no output file on disk is reported with the cancelled toast.
                if (FileUtils.isExisting(outputPath)) {
                    FileUtils.scanFile(context, outputPath);
                    String model = NetworkUtils.getPreference(context, "transfer_model", "chiandeng");
                    // Integer division by 1000 truncates, so a value of 125400 gives 125.
                    duration = AppUtils.getAudioDuration(outputPath) / 1000;
                    String deviceId = NetworkUtils.getDeviceId(context);
                    //封装需要上传的对象
                    List<CreateAudioRequest> createAudioRequests = new ArrayList<>();
                    // Fills the request with the name, path, duration, the saved "transfer_model"
                    // preference (or its given default) and the device id; the remaining fields
                    // are fixed values.
                    CreateAudioRequest createAudioRequest = new CreateAudioRequest(outputName, "1", duration, "", outputPath,
                            model, deviceId, "", "default", "", "");
                    createAudioRequests.add(createAudioRequest);
                    // Serialized as a JSON array even though it holds a single request.
                    String audioList = new Gson().toJson(createAudioRequests);
                    setLoadingVisible(true);
                    fileViewModel.createAudio(AudioExtractActivity.this, audioList);
                } else {
                    ToastUtil.showErrorToast(this, "已取消");
                }
            }
        });
        convertViewModel.progress.observe(this, progress -> {
            // Progress can arrive after a cancel or error has dismissed the dialog, and those
            // updates are dropped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        });
        convertViewModel.cancelled.observe(this, b -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // The dialog closes on any cancelled value, but the toast appears only for true.
            if (b) {
                ToastUtil.showErrorToast(this, "已取消");
            }
        });
        convertViewModel.errorMessage.observe(this, msg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            ToastUtil.showErrorToast(this, "音频提取失败：" + msg);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_extract;
    }

    @Override
    public void initView() {
        initTitleBar("视频转音频");

        SpannableString msp = new SpannableString(getResources().getString(R.string.text_support_format));
        // Grays two character ranges of the support-format text, [10,13) and [22,33). The string
        // resource must be at least 33 characters long or setSpan throws.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSupportFormat.setText(msp);

        fragments = new ArrayList<>();
        localFragment = new VideoLocalFragment();
        Bundle bundle = new Bundle();
        localFragment.setArguments(bundle);
        smartFragment = new VideoSmartFragment();
        Bundle bundle2 = new Bundle();
        smartFragment.setArguments(bundle2);
        fragments.add(localFragment);
        fragments.add(smartFragment);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void initData() {
        // Relies on initView having created both fragments; registering here makes this activity
        // receive their selections.
        localFragment.setOnVideoLocalClickListener(AudioExtractActivity.this);
        smartFragment.setOnVideoSmartClickListener(AudioExtractActivity.this);
    }

    /**
     * Initialized along with the other field declarations, before initView fills fragments, which
     * is why getCount treats a null list as zero pages.
     */
    public final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by page position; titles has one entry for each fragment added in initView.
            return titles[position];
        }
    };

    /**
     * Selection from the local-directory page. It names the output "提取-" plus the formatted
     * current time, places it at saveDir/name.mp3 and starts the extraction.
     */
    @Override
    public void onFileSelected2(SecondFileBean bean) {
        String path = bean.getFilePath();
        //1.提取音频
        if (!FileUtils.isExisting(saveDir)) {
            FileUtils.createDirectory(saveDir);
        }
        outputName = "提取-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
        outputPath = saveDir + "/" + outputName + ".mp3";

        extractAudio(path, outputPath);
    }

    //智能导入返回
    @Override
    public void onFileSelected(SecondFileBean bean) {
        String path = bean.getFilePath();
        //1.提取音频
        if (!FileUtils.isExisting(saveDir)) {
            FileUtils.createDirectory(saveDir);
        }
        outputName = "提取-" + AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
        outputPath = saveDir + "/" + outputName + ".mp3";

        extractAudio(path, outputPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Let the current page handle the back key first
            Object page = pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (page instanceof Condition && ((Condition) page).check())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //提取视频中的音频
    public final void extractAudio(String path, String output) {
        //进度条
        progressDialog = new DownloadProgressDialog(context);
        progressDialog.titleText = "正在提取音频...";
        progressDialog.show();
        // ffmpeg -i <input> -f mp3 -acodec libmp3lame -vn <output>
        RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.append("-i");
        commandList.append(path);
        commandList.append("-f");
        commandList.append("mp3");
        commandList.append("-acodec");
        commandList.append("libmp3lame");
        commandList.append("-vn");
        commandList.append(output);
        String[] commands = commandList.build();
        // The run is subscribed with a ConvertSubscriberC built around convertViewModel, the same
        // view model whose progress, finished, cancelled and errorMessage data are observed in
        // initPresenter.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new ConvertSubscriberC(convertViewModel));
        // Cancelling the dialog stops the running ffmpeg command through exit().
        progressDialog.setOnCancelListener(dialog -> RxFFmpegInvoke.getInstance().exit());
    }
}
