/*
 * Lets the user walk external storage one folder at a time and pick an audio file to import.
 * LocalBrowseViewModel owns the navigation: its pathStack feeds the horizontal breadcrumb list,
 * and its scrollState feeds the file list together with the scroll position to restore. Tapping a
 * folder browses into it. Tapping a .wav file converts it through AudioViewModel into a copy under
 * rootDirPath behind a progress dialog, and any other file is checked for duration and size before
 * being passed to the listener. initViews must run before initData, which calls the view model it
 * creates, and initData before initListeners, which uses the adapters it creates.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.os.Environment;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.adapter.FileAdapter;
import com.yz.android.wzx.mvvm.view.adapter.PathStackAdapter;

import base.LoadingFragment;
import app.widget.Condition;
import api.AppUtils;
import app.viewmodel.AudioViewModel;
import app.audio.core.common.ui.viewmodel.LocalBrowseViewModel;
import app.audio.core.common.ui.viewmodel.LocalBrowseViewModel.PathState;
import app.ui.dialog.DownloadProgressDialog;
import app.util.FileUtils;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

import java.io.File;
import java.util.List;

/**
 * Implements Condition so that check() can step back one folder and return true while the user is
 * below the first folder of the stack.
 */
public class ImportLocalFragment extends LoadingFragment implements Condition {
    @BindView(R.id.rv_path_stack)
    public RecyclerView mRvPathStack;
    @BindView(R.id.rv_file)
    public RecyclerView mRvFile;

    public PathStackAdapter pathStackAdapter;
    public LinearLayoutManager fileLayoutManager;
    public FileAdapter fileAdapter;

    /**
     * Optional; both places that hand on a file skip the call when it is null.
     */
    public OnImportLocalClickListener importListener; //导入本地文件监听
    public void setOnImportLocalClickListener(OnImportLocalClickListener importListener) {
        this.importListener = importListener;
    }

    /**
     * Stays null until the first .wav is picked; the import observers use that null to ignore
     * values this instance never asked for.
     */
    public DownloadProgressDialog progressDialog;
    public AudioViewModel importViewModel;

    /**
     * 根存储路径：
     */
    public String rootDirPath = FileUtils.ROOT_PATH;

    public LocalBrowseViewModel localBrowseViewModel;

    /**
     * Output path of the current .wav import, written just before conversion starts and read by
     * the finished observer.
     */
    public String importTargetPath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_import_local;
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        // Horizontal so the folders of the current path read left to right as a breadcrumb.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPathStack.setLayoutManager(layoutManager);
        mRvPathStack.setHasFixedSize(true);
        pathStackAdapter = new PathStackAdapter();
        mRvPathStack.setAdapter(pathStackAdapter);
        fileLayoutManager = new LinearLayoutManager(hostActivity);
        mRvFile.setLayoutManager(fileLayoutManager);
        mRvFile.setHasFixedSize(true);
        fileAdapter = new FileAdapter("audio");
        mRvFile.setAdapter(fileAdapter);
        //初始时默认浏览到SDCard根目录
        File rootDir = Environment.getExternalStorageDirectory();
        // Uses the view model created in initViews; the pathStack and scrollState observers
        // registered there fill both lists.
        localBrowseViewModel.browse(rootDir);
    }

    @Override
    public void initViews() {

        // Owned by this fragment through ViewModelProvider, so the same instance and its path
        // stack come back after a configuration change.
        localBrowseViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LocalBrowseViewModel.class);
        localBrowseViewModel.pathStack.observe(this, new Observer<List<File>>() {
            @Override
            public void onChanged(List<File> files) {
                //当前浏览的路径更新
                pathStackAdapter.setNewData(files);
            }
        });
        // Each PathState carries a folder's files and the scroll position last recorded for it, so
        // going back restores both at once.
        localBrowseViewModel.scrollState.observe(this, new Observer<PathState>() {
            @Override
            public void onChanged(PathState state) {
                fileAdapter.setNewData(state.files);
                //滚动位置
                fileLayoutManager.scrollToPositionWithOffset(state.scrollPosition, state.scrollOffset);
            }
        });

        importViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        //导入完成
        importViewModel.finished.observe(this, finished -> {

            // A recreated fragment gets the last value again without having started an import, so
            // progressDialog is still null here and the value is ignored.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // Also reached without conversion when the output already existed, since the click
            // handler then posts true itself.
            if (finished &&FileUtils.exists(importTargetPath)) {
                //转码成功，通知系统刷新文件列表
                FileUtils.scanFile(getContext(), importTargetPath);
                File file = new File(importTargetPath);
                // Duration comes in milliseconds and integer division truncates it to seconds:
                // 125400 ms gives 125, and anything under 1000 ms gives 0 and is rejected below.
                int length = AppUtils.getAudioDuration(file.getPath())/1000;
                if (length<=0) {
                    ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                    return;
                }
                // 3600*5 is 18000 seconds, so a file of 5 h 0 min 1 s (18001) is refused while
                // exactly 5 hours passes.
                if (length>3600*5) {
                    ToastUtil.showErrorToast(getActivity(), "导入音频时长不能超过5小时");
                    return;
                }
                // 512*1024*1024 is 536870912, still within int, and is widened for the comparison
                // with the long file length.
                if (file.length()>512*1024*1024) {
                    ToastUtil.showErrorToast(getActivity(), "导入音频大小不能超过512MB");
                    return;
                }
                SecondFileBean secondFileBean = new SecondFileBean(file.getName(),file.getPath(),length,file.length(),file.lastModified());
                if (importListener!=null) {
                    importListener.onImport2(secondFileBean);
                }
            }

        });
        //导入进度
        importViewModel.progress.observe(this, value -> {
            // Progress values that arrive with no dialog on screen are dropped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(value);
            }
        });
        //取消提示
        importViewModel.cancelled.observe(this, cancalled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            // The dialog is dismissed on any cancelled value, but the toast appears only for true.
            if (cancalled) {
                ToastUtil.showErrorToast(getActivity(), "已取消");
            }
        });
        //导入过程发生错误
        importViewModel.errorMessage.observe(this, errMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频导入失败：" + errMsg);
        });
    }

    @Override
    public void initListeners() {
        /**
         * 每当RecyclerView滚动，就记录状态，以便返回
         */
        mRvFile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //记录第一个位置的View和偏移量
                View linkView = fileLayoutManager.getChildAt(0);
                // The recorded position is written into the PathState object held by the LiveData
                // rather than posted, so no observer fires and the list is not rebound while
                // scrolling.
                PathState state = localBrowseViewModel.scrollState.getValue();
                if (linkView != null && state != null) {
                    // getTop is negative when the first row is partly off screen: row 12 scrolled
                    // up by 40 px is stored as position 12, offset -40, which
                    // scrollToPositionWithOffset later puts back exactly.
                    state.scrollOffset = linkView.getTop();
                    state.scrollPosition = fileLayoutManager.getPosition(linkView);
                }
            }
        });

        pathStackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<File> dataList = adapter.getData();
                // Ignores a click whose position no longer exists in the adapter's data.
                if (position >= dataList.size()) {
                    return;
                }
                File file = dataList.get(position);
                //点击路径导航则返回到该文件夹
                localBrowseViewModel.backTo(file);
            }
        });

        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<File> dataList = adapter.getData();
                if (position >= dataList.size()) {
                    return;
                }
                File file = dataList.get(position);
                // A path that is neither a directory nor a file, such as one deleted since it was
                // listed, falls through both branches and nothing happens.
                if (file != null && file.isDirectory()) {
                    //浏览文件夹
                    localBrowseViewModel.browse(file);
                }
                else if (file != null && file.isFile()) {
                    String fileName = file.getName();
                    // The suffix test is case sensitive, so a file ending in .WAV takes the direct
                    // path below instead of conversion.
                    if (fileName.endsWith(".wav")) {
                        String filePath = file.getPath();
                        // The output mirrors the source's absolute folder inside rootDirPath: a
                        // source in /sdcard/Music gets the folder rootDirPath + "/sdcard/Music".
                        if (!FileUtils.exists(rootDirPath + file.getParent())) {
                            FileUtils.createDirectory(rootDirPath + file.getParent());
                        }
                        // The target keeps the source's path under rootDirPath, so only the same
                        // file picked again reuses an earlier output instead of being converted.
                        importTargetPath = rootDirPath + filePath;
                        if (!FileUtils.exists(importTargetPath)) {
                            importViewModel.convertAudio(filePath, importTargetPath);
                        } else {
                            // postValue delivers on the main thread after this handler returns, by
                            // which time progressDialog below is assigned, so the observer
                            // dismisses the new dialog instead of returning early.
                            importViewModel.finished.postValue(true);
                        }
                        progressDialog = new DownloadProgressDialog(getContext());
                        progressDialog.titleText = "音频导入中...";
                        progressDialog.show();
                        progressDialog.setOnCancelListener(dialogInterface -> StringJoiner.cancelImport());
                    }
                    else {
                        //检测音频时长(单位为毫秒)
                        int length = AppUtils.getAudioDuration(file.getPath())/1000;
                        // Non-wav files are not copied; the bean points at the original path and
                        // goes through the same duration and size limits as a converted file.
                        if (length<=0) {
                            ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                            return;
                        }
                        if (length>3600*5) {
                            ToastUtil.showErrorToast(getActivity(), "导入音频时长不能超过5小时");
                            return;
                        }
                        if (file.length()>512*1024*1024) {
                            ToastUtil.showErrorToast(getActivity(), "导入音频大小不能超过512MB");
                            return;
                        }
                        SecondFileBean secondFileBean = new SecondFileBean(file.getName(),file.getPath(),length,file.length(),file.lastModified());
                        if (importListener!=null) {
                            importListener.onImport2(secondFileBean);
                        }
                    }

                }
            }
        });
    }

    @Override
    public boolean check() {
        List<File> fileList = localBrowseViewModel.pathStack.getValue();
        // More than one entry means a subfolder is open: a stack of root and Music pops back to
        // root and returns true, while at the root false is returned without navigating.
        if (fileList.size() > 1) {
            localBrowseViewModel.onBackPressed();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Receives the accepted file, either the original or its converted copy, with its duration in
     * seconds.
     */
    public interface OnImportLocalClickListener{
        void onImport2(SecondFileBean bean);
    }
}
