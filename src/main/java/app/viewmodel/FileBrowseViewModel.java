/*
 * Keeps a stack of opened directories plus a view state per directory, which the subclass builds
 * through newState from the sorted listing that listFiles returns. loadDirectory pushes a
 * directory, and backTo and onBackPressed pop them; each ends by publishing pathStack and then
 * scrollState for the top directory. A state stays in dirStateMap from push until pop, so a
 * subclass can keep its scroll position there.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件浏览：pathStack 为从根目录到当前目录的路径，scrollState 为当前目录的文件列表及滚动位置。
 * 每个打开过的目录在 dirStateMap 中保存一个状态 S，返回上级目录时重新发出。
 * The file filter decides which files are listed (folders are always listed).
 */
public abstract class FileBrowseViewModel<S> extends BaseViewModel {
    public MutableLiveData<List<File>> pathStack = new MutableLiveData<>();
    public MutableLiveData<S> scrollState = new MutableLiveData<>();
    public Map<File, S> dirStateMap = new HashMap<>();

    public final FileFilter fileFilter;

    public FileBrowseViewModel(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * A new state for dir holding files, scrolled to the top.
     */
    public abstract S newState(File dir, List<File> files);

    /**
     * 打开目录：压入路径并显示其下的文件夹和文件
     */
    public void loadDirectory(File dir) {
        List<File> pathList = pathStack.getValue();
        // Null only before the first directory is opened; after that the same list is reused and
        // mutated in place by later calls.
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        // There is no check against the current top, so opening the same dir twice pushes it twice
        // and replaces its saved state with a fresh one.
        pathList.add(dir);
        S state = newState(dir, listFiles(dir, fileFilter));
        dirStateMap.put(dir, state);
        pathStack.setValue(pathList);
        scrollState.setValue(state);
    }

    /**
     * 返回到路径中的 dir，移除其后的目录
     */
    public void backTo(File dir) {
        List<File> pathList = pathStack.getValue();
        // Pops until dir is on top; if dir is not in the path, it stops at the root with one entry
        // left.
        while (pathList.size() > 1 && !pathList.get(pathList.size() - 1).equals(dir)) {
            dirStateMap.remove(pathList.remove(pathList.size() - 1));
        }
        showTop(pathList);
    }

    /**
     * 返回上一级目录
     */
    public void onBackPressed() {
        List<File> pathList = pathStack.getValue();
        // The root is never popped, so at the root this just re-publishes its state.
        if (pathList.size() > 1) {
            dirStateMap.remove(pathList.remove(pathList.size() - 1));
        }
        showTop(pathList);
    }

    public void showTop(List<File> pathList) {
        File dir = pathList.get(pathList.size() - 1);
        S state = dirStateMap.get(dir);
        if (state == null) {
            state = newState(dir, listFiles(dir, fileFilter));
            dirStateMap.put(dir, state);
        }
        pathStack.setValue(pathList);
        scrollState.setValue(state);
    }

    /**
     * dir 下未隐藏的文件夹及 filter 接受的文件，文件夹在前，按名称排序
     */
    public static List<File> listFiles(File dir, FileFilter filter) {
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (!child.getName().startsWith(".")) folders.add(child);
                } else if (filter.accept(child)) {
                    files.add(child);
                }
            }
        }
        // Folders skip the filter but lose hidden ones with a leading dot; both groups sort
        // case-insensitively, so "apple" precedes "Banana", and files follow folders.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        folders.addAll(files);
        return folders;
    }

    /**
     * dir 下（不含子目录）filter 接受的文件个数
     */
    public static int countFiles(File dir, FileFilter filter) {
        File[] files = dir.listFiles(file -> file.isFile() && filter.accept(file));
        return files == null ? 0 : files.length;
    }
}
