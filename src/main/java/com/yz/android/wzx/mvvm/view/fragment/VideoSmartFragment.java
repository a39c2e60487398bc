package com.yz.android.wzx.mvvm.view.fragment;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.adapter.ImportSmartAdapter;

import base.LoadingFragment;
import app.viewmodel.SmartImportViewModel;
import api.AppUtils;
import app.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows files found by a background scan of external storage in a fully expanded list, and hands a
 * picked file of acceptable length to the listener.
 */
public class VideoSmartFragment extends LoadingFragment {
    @BindView(R.id.rv_smart)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;

    /**
     * Starts as an empty list so the adapter built in initData has data before the scan returns.
     * Each delivered result replaces it.
     */
    public List<MultiItemEntity> entities = new ArrayList<>();

    public ImportSmartAdapter smartAdapter;

    public SmartImportViewModel viewModel;

    public View emptyView;
    public TextView emptyTextView;

    public OnVideoSmartClickListener clickListener;


    @Override
    public void initViews() {
        // Reuse the view model kept in the store, or create and store a new one
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = SmartImportViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        viewModel = new ViewModelProvider(viewModelStore, factory).get(key, SmartImportViewModel.class);
        viewModel.entityData.observe(this, newData -> {
            // The first result swaps the loading panel for the list.
            mRecyclerView.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            entities = newData;
            smartAdapter.setNewData(newData);
            smartAdapter.expandAll();
        });
        viewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are not shown. Every other error message is toasted.
            if (errorBean.getErrorCode() != 999) showToast(errorBean.getErrorMsg());
        });
        viewModel.dismissData.observe(this, unused -> {
            dismissLoading();
        });
    }

    @Override
    public void initData() {
        Context context = hostActivity;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);

        emptyView = LayoutInflater.from(context).inflate(R.layout.item_import_empty_view, mRecyclerView, false);
        emptyTextView = emptyView.findViewById(R.id.tvEmptyTip);
        emptyTextView.setText("暂无本地音频");

        smartAdapter = new ImportSmartAdapter(entities);
        smartAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(smartAdapter);
        smartAdapter.expandAll();

        // The list stays hidden behind the loading panel until entityData delivers a result.
        llLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        SmartImportViewModel model = viewModel;
        File rootDir = Environment.getExternalStorageDirectory();
        // Scan off the main thread, deliver the result on it; 86400000 ms is one day
        model.disposable = Observable.create(emitter -> {
            model.scanFiles(rootDir, emitter);
        }).doOnComplete(() -> model.onScanFinished()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> model.onFilesScanned(86400000L, (List) result), throwable -> model.onScanError(throwable));
    }

    @Override
    public void initListeners() {
        smartAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity itemEntity = (MultiItemEntity) adapter.getData().get(position);
            // Only SecondFileBean rows react to a click; other entity types are ignored.
            if (itemEntity instanceof SecondFileBean) {
                SecondFileBean bean = (SecondFileBean) itemEntity;
                // The divided value is truncated to whole seconds, so 999 gives 0 and is rejected.
                // The upper limit of 18000 seconds is 5 hours.
                int videoDuration = AppUtils.getAudioDuration(bean.getFilePath()) / 1000;
                if (videoDuration <= 0) {
                    ToastUtil.showErrorToast(getActivity(), "视频时长不能小于等于0秒");
                    return;
                }
                if(videoDuration > 18000){
                    ToastUtil.showErrorToast(getActivity(), "视频时长不能超过5小时");
                    return;
                }
                // The checked duration in seconds is stored on the bean before the bean is handed
                // to the listener.
                bean.setFileDuration(videoDuration);
                if (clickListener != null) clickListener.onFileSelected((SecondFileBean) itemEntity);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_smart;
    }

    public void setOnVideoSmartClickListener(OnVideoSmartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnVideoSmartClickListener {
        void onFileSelected(SecondFileBean bean);
    }
}
