/*
 * Scans storage in the background with RxJava: scan wraps scanFiles in an Observable that emits
 * the subclass's listFiles result once, runs it on the io scheduler and hands the list to onResult
 * on the main thread. walk and groupByAge are static helpers for building and shaping that list.
 */
package app.viewmodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.FirstFileBean;
import com.yz.android.wzx.mvvm.model.SecondFileBean;

import base.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扫描手机存储中的文件（音频或视频，由子类的 listFiles 决定）。
 * scanFiles 在后台线程执行；扫描结束时 isLoading 收到 true，出错时 errorData 收到 999 和异常信息。
 */
public abstract class StorageScanViewModel extends BaseViewModel {

    public Disposable disposable;

    /**
     * root 下所有要列出的文件
     */
    public abstract List<File> listFiles(File root);

    public void scanFiles(File root, ObservableEmitter<? super List<File>> emitter) {
        // One emission, then completion; an exception thrown by listFiles inside create reaches
        // onScanError.
        emitter.onNext(listFiles(root));
        emitter.onComplete();
    }

    public void onScanFinished() {
        // Called from doOnComplete, which sits before observeOn and so runs on the io thread;
        // postValue is what allows the update from there.
        isLoading.postValue(true);
    }

    public void onScanError(Throwable throwable) {
        errorData.postValue(new ErrorBean(999, throwable.getMessage()));
    }

    /**
     * 在后台扫描 root，结果在主线程交给 onResult
     */
    public void scan(File root, Consumer<List<File>> onResult) {
        // Keeping the Disposable lets onCleared stop a scan that is still running when the
        // ViewModel goes away.
        disposable = Observable.create((ObservableOnSubscribe<List<File>>) emitter -> scanFiles(root, emitter))
                .doOnComplete(this::onScanFinished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, this::onScanError);
    }

    @Override
    public void onCleared() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * dir 下（含子目录，跳过隐藏目录和 Android 目录）filter 接受的文件
     */
    public static List<File> walk(File dir, FileFilter filter) {
        List<File> list = new ArrayList<>();
        File[] children = dir.listFiles();
        // A null listing, from an unreadable path or one that is not a directory, yields an empty
        // list instead of failing the walk.
        if (children == null) return list;
        for (File child : children) {
            if (child.isDirectory()) {
                String name = child.getName();
                // The check applies at every depth, so any folder named exactly "Android" is
                // skipped, not only the top-level one.
                if (!(name.startsWith(".") || name.equals("Android"))) {
                    list.addAll(walk(child, filter));
                }
            } else if (filter.accept(child)) {
                list.add(child);
            }
        }
        return list;
    }

    /**
     * 按修改时间分组：windowMs 之内的为“最近一天”，其余为“更早”，组内最新的在前。
     * 返回的列表只含分组标题，文件在各标题的子项中
     */
    public static List<MultiItemEntity> groupByAge(long windowMs, List<File> files) {
        List<File> sorted = new ArrayList<>(files);
        // Sorted newest first, in descending order of lastModified.
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long now = System.currentTimeMillis();
        FirstFileBean recent = new FirstFileBean("最近一天");
        FirstFileBean earlier = new FirstFileBean("更早");
        for (File file : sorted) {
            SecondFileBean bean = new SecondFileBean(file.getName(), file.getPath(), 0, file.length(), file.lastModified());
            // With windowMs 86,400,000 and a file modified 2 hours ago, now minus its time is
            // 7,200,000, which is within the window, so it goes to recent.
            if (now - file.lastModified() <= windowMs) {
                recent.addSubItem(bean);
            } else {
                earlier.addSubItem(bean);
            }
        }
        List<MultiItemEntity> list = new ArrayList<>();
        // A header is added only when its getSubItems returns non-null.
        if (recent.getSubItems() != null) list.add(recent);
        if (earlier.getSubItems() != null) list.add(earlier);
        return list;
    }
}
