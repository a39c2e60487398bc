package com.yz.android.wzx.mvvm.view.fragment;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.adapter.FileAdapter;
import com.yz.android.wzx.mvvm.view.adapter.PathStackAdapter;

import base.LoadingFragment;
import app.viewmodel.LocalFileViewModel;
import api.AppUtils;
import app.util.ToastUtil;
import app.widget.Condition;

import java.io.File;
import java.util.List;

/**
 * Browses external storage one folder at a time, shows the open path as a horizontal breadcrumb,
 * and hands a picked file of acceptable length to the listener. check() steps back one folder and
 * returns true, or returns false at the root.
 */
public class VideoLocalFragment extends LoadingFragment implements Condition {
    @BindView(R.id.rv_path_stack)
    public RecyclerView mRvPathStack;
    @BindView(R.id.rv_file)
    public RecyclerView mRvFile;

    public LinearLayoutManager fileLayoutManager;

    public LocalFileViewModel viewModel;
    public FileAdapter fileAdapter;
    public PathStackAdapter pathStackAdapter;

    /**
     * May be null; a picked file is then dropped without notice.
     */
    public OnVideoLocalClickListener clickListener;


    @Override
    public void initViews() {
        // Reuse the view model kept in the store, or create and store a new one
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = LocalFileViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key depends only on the class name, so a view rebuilt against the same store finds
        // the existing model instead of starting a fresh one.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        viewModel = new ViewModelProvider(viewModelStore, factory).get(key, LocalFileViewModel.class);
        // Path changes redraw the breadcrumb. Folder changes replace the file list and restore
        // that folder's saved scroll position.
        viewModel.pathStack.observe(this, newData ->
                pathStackAdapter.setNewData(newData));
        viewModel.scrollState.observe(this, dirState -> {
            fileAdapter.setNewData(dirState.files);
            // Restores the saved first visible row and its pixel offset, so a folder reopens where
            // it was left.
            fileLayoutManager.scrollToPositionWithOffset(dirState.position, dirState.offset);
        });
    }

    @Override
    public void initData() {
        final Context context = hostActivity;

        LinearLayoutManager pathLayoutManager = new LinearLayoutManager(context);
        pathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPathStack.setLayoutManager(pathLayoutManager);
        mRvPathStack.setHasFixedSize(true);

        pathStackAdapter = new PathStackAdapter();
        mRvPathStack.setAdapter(pathStackAdapter);

        fileLayoutManager = new LinearLayoutManager(context);
        mRvFile.setLayoutManager(fileLayoutManager);
        mRvFile.setHasFixedSize(true);

        fileAdapter = new FileAdapter("video");
        mRvFile.setAdapter(fileAdapter);

        File rootDir = Environment.getExternalStorageDirectory();
        // viewModel is assigned in initViews, which must already have run by this point.
        viewModel.loadDirectory(rootDir);
    }

    @Override
    public void initListeners() {
        mRvFile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change, the top child's adapter position and top edge are
                // written into the current DirState. The scrollState observer reads them back when
                // the folder is shown again.
                View v = fileLayoutManager.getChildAt(0);
                LocalFileViewModel.DirState dirState = viewModel.scrollState.getValue();
                // Nothing is saved when no row is visible (empty folder) or no folder state exists
                // yet.
                if (v != null && dirState != null) {
                    dirState.offset = v.getTop();
                    dirState.position = fileLayoutManager.getPosition(v);
                }
            }
        });

        pathStackAdapter.setOnItemClickListener((adapter, view, position) -> {
            List pathData = adapter.getData();
            // Ignores a position past the end of the breadcrumb data.
            if (position >= pathData.size()) return;
            File target = (File) pathData.get(position);
            LocalFileViewModel model = viewModel;
            List<File> pathList = model.pathStack.getValue();
            // Drop every directory above the clicked one, then show the clicked one
            while (pathList.size() > 1) {
                File lastDir = pathList.get(pathList.size() - 1);
                if (!lastDir.equals(target)) {
                    pathList.remove(lastDir);
                    model.dirStateMap.remove(lastDir);
                    continue;
                }
                // Reached the clicked folder. Publish the trimmed stack and that folder's state,
                // creating the state if the map has none.
                model.pathStack.setValue(pathList);
                LocalFileViewModel.DirState dirState = model.dirStateMap.get(lastDir);
                if (dirState == null) {
                    // Created on demand so that later scroll saves for this folder have an entry
                    // to write into.
                    dirState = new LocalFileViewModel.DirState(lastDir, null);
                    model.dirStateMap.put(lastDir, dirState);
                }
                model.scrollState.setValue(dirState);
                return;
            }
            // The loop stops at size 1 when the root itself was clicked or the target was not
            // found. For example, with [root, A, B] and root clicked, B and A are removed and the
            // root is shown.
            model.pathStack.setValue(pathList);
            File lastDir = pathList.get(pathList.size() - 1);
            LocalFileViewModel.DirState dirState = model.dirStateMap.get(lastDir);
            if (dirState == null) {
                dirState = new LocalFileViewModel.DirState(lastDir, null);
                model.dirStateMap.put(lastDir, dirState);
            }
            model.scrollState.setValue(dirState);
        });

        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<File> fileList = adapter.getData();
            if (position >= fileList.size()) return;
            File file = fileList.get(position);
            if (file != null && file.isDirectory()) {
                viewModel.loadDirectory(file);
            } else if (file != null && file.isFile()) {
                // The duration is divided by 1000 with integer truncation, so 999 gives 0 and the
                // file is rejected by the check below.
                int videoDuration = AppUtils.getAudioDuration(file.getPath()) / 1000;
                if (videoDuration <= 0) {
                    ToastUtil.showErrorToast(getActivity(), "视频时长不能小于等于0秒");
                    return;
                }
                // 18000 seconds is 5 hours, the limit named in the toast.
                if(videoDuration > 18000){
                    ToastUtil.showErrorToast(getActivity(), "视频时长不能超过5小时");
                    return;
                }
                SecondFileBean bean = new SecondFileBean(file.getName(), file.getPath(), videoDuration, file.length(), file.lastModified());
                if (clickListener != null)
                    clickListener.onFileSelected2(bean);
            }
        });
    }

    public void setOnVideoLocalClickListener(OnVideoLocalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean check() {
        // Back is consumed only below the root. At the root, false leaves back handling to the
        // caller.
        if (viewModel.pathStack.getValue().size() > 1) {
            LocalFileViewModel model = viewModel;
            List<File> pathList = model.pathStack.getValue();
            if (pathList.size() > 1) {
                // Leave the current directory and show its parent again
                File current = pathList.remove(pathList.size() - 1);
                model.dirStateMap.remove(current);
                model.pathStack.postValue(pathList);
                File parent = pathList.get(pathList.size() - 1);
                LocalFileViewModel.DirState dirState = model.dirStateMap.get(parent);
                if (dirState == null) {
                    dirState = new LocalFileViewModel.DirState(parent, null);
                    model.dirStateMap.put(parent, dirState);
                }
                model.scrollState.postValue(dirState);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_local;
    }

    public interface OnVideoLocalClickListener {
        void onFileSelected2(SecondFileBean bean);
    }
}
