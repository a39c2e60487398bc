/*
 * Shows local audio files gathered by SmartViewModel from external storage as an expandable
 * grouped list, with a loading layout until the first result and an empty message when there are
 * none. Tapping a SecondFileBean row imports it. A .wav is converted through AudioViewModel into a
 * copy under rootDirPath behind a progress dialog, and any other file gets its duration checked
 * and stored on the row's bean; either way the result reaches the listener. initViews creates the
 * view models that initData calls, and initData creates the adapter that initListeners uses, so
 * they must run in that order.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.adapter.ImportSmartAdapter;

import base.LoadingFragment;
import api.AppUtils;
import app.viewmodel.AudioViewModel;
import app.audio.core.common.ui.viewmodel.SmartViewModel;
import app.ui.dialog.DownloadProgressDialog;
import app.util.FileUtils;
import app.util.ToastUtil;
import app.common.view.helper.StringJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImportSmartFragment extends LoadingFragment {
    @BindView(R.id.rv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;


    public ImportSmartAdapter importAdapter;
    public TextView emptyTextView;
    public View emptyView;
    /**
     * Replaced by the list from each itemList emission; until then the adapter starts with this
     * empty list.
     */
    public List<MultiItemEntity> items = new ArrayList<>();
    public OnImportSmartClickListener importListener; //导入本地文件监听

    /**
     * 根存储路径
     */
    public String rootDirPath = FileUtils.ROOT_PATH;
    public String importTargetPath;

    public SmartViewModel smartViewModel;
    public DownloadProgressDialog progressDialog;
    public AudioViewModel localImportViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_import_smart;
    }

    @Override
    public void initData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        // Inflated against the RecyclerView for its layout params but not attached, since the
        // adapter places it itself.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_second, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.error_textview);
        emptyTextView.setText("暂无本地音频");
        importAdapter = new ImportSmartAdapter(items);
        importAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(importAdapter);
        importAdapter.expandAll();
        // The loading layout stays up and the list stays hidden until the itemList observer swaps
        // them.
        llLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        smartViewModel.loadLocalFile(Environment.getExternalStorageDirectory());
    }

    @Override
    public void initViews() {
        smartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SmartViewModel.class);
        // Each emission replaces the whole data set and expands it again so the new groups show
        // their files.
        smartViewModel.itemList.observe(this, itemEntities -> {
            mRecyclerView.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            this.items = itemEntities;
            importAdapter.setNewData(items);
            importAdapter.expandAll();
        });

        smartViewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are silent; any other code shows its message.
            if (errorBean.getErrorCode() != 999) {
                showToast(errorBean.getErrorMsg());
            }
        });
        // Any loading value, true or false, calls dismissLoading.
        smartViewModel.isLoading.observe(this, loading -> dismissLoading());

        localImportViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);
        //导入完成
        localImportViewModel.finished.observe(this, finished -> {

            // Null until the first .wav is picked, so values not started by this instance are
            // ignored.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (finished && FileUtils.exists(importTargetPath)) {
                //转码成功，通知系统刷新文件列表
                FileUtils.scanFile(getContext(), importTargetPath);
                File file = new File(importTargetPath);
                // Milliseconds are truncated to seconds, so a file shorter than one second counts
                // as 0 and is rejected.
                int length = AppUtils.getAudioDuration(file.getPath())/1000;
                if (length<=0) {
                    ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                    return;
                }
                // Upper limit of 18000 seconds, exactly 5 hours.
                if (length>3600*5) {
                    ToastUtil.showErrorToast(getActivity(), "导入音频时长不能超过5小时");
                    return;
                }
                // The listener gets a new bean for the converted copy, not the row's bean.
                SecondFileBean bean = new SecondFileBean(file.getName(),file.getPath(),length,file.length(),file.lastModified());
                if (importListener!=null) {
                    importListener.onImport(bean);
                }
            }

        });
        //导入进度
        localImportViewModel.progress.observe(this, value -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(value);
            }
        });
        //取消提示
        localImportViewModel.cancelled.observe(this, cancalled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancalled) {
                ToastUtil.showErrorToast(getActivity(), "已取消");
            }
        });
        //导入过程发生错误
        localImportViewModel.errorMessage.observe(this, errMsg -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频导入失败：" + errMsg);
        });
    }


    @Override
    public void initListeners() {

        importAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Group header rows also reach here; only SecondFileBean items act, and others are
            // ignored.
            MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
            if (item instanceof SecondFileBean) {
                SecondFileBean bean = (SecondFileBean) item;
                String fileName = bean.getFileName();
                if (fileName.endsWith(".wav")) {
                    String filePath = bean.getFilePath();
                    // The source's absolute folder is recreated inside rootDirPath, e.g.
                    // /sdcard/Music becomes rootDirPath + "/sdcard/Music".
                    if (!FileUtils.exists(rootDirPath + new File(filePath).getParent())) {
                        FileUtils.createDirectory(rootDirPath + new File(filePath).getParent());
                    }
                    // Same rule as the local browser: the output keeps the source's path, and an
                    // existing output is reused without conversion.
                    importTargetPath = rootDirPath + filePath;
                    if (!FileUtils.exists(importTargetPath)) {
                        localImportViewModel.convertAudio(filePath, importTargetPath);
                    } else {
                        // postValue is delivered after this handler returns, so progressDialog
                        // below already exists when the finished observer dismisses it.
                        localImportViewModel.finished.postValue(true);
                    }
                    progressDialog = new DownloadProgressDialog(getContext());
                    progressDialog.titleText = "音频导入中...";
                    progressDialog.show();
                    progressDialog.setOnCancelListener(dialogInterface -> StringJoiner.cancelImport());
                }
                else {
                    // Checked on the original file, since non-wav files are not copied.
                    int length = AppUtils.getAudioDuration(bean.getFilePath())/1000;
                    if (length<=0) {
                        ToastUtil.showErrorToast(getActivity(), "该音频不能被识别");
                        return;
                    }
                    if (length>3600*5) {
                        ToastUtil.showErrorToast(getActivity(), "导入音频时长不能超过5小时");
                        return;
                    }
                    // Stores seconds on the row's own bean, so the listed item keeps this duration
                    // after the import.
                    bean.setFileDuration(length);

                    if (importListener!=null) {
                        importListener.onImport(bean);
                    }
                }

            }
        });
    }

    public void setOnImportSmartClickListener(OnImportSmartClickListener importListener) {
        this.importListener = importListener;
    }

    /**
     * Receives the tapped or converted file's bean with its duration in seconds.
     */
    public interface OnImportSmartClickListener {
        void onImport(SecondFileBean bean);
    }

}
