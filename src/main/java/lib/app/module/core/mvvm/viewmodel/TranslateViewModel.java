/*
 * Loads the whole local translation history from the greenDAO session into LiveData, newest first
 * by CTime.
 */
package lib.app.module.core.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.greendao.entity.TranslateEntity;
import com.yz.android.wzx.greendao.gen.TranslateEntityDao;

import app.cache.DbSessionHolder;
import base.BaseViewModel;

import java.util.List;

/**
 * 语音翻译记录（本地数据库）
 */
public class TranslateViewModel extends BaseViewModel {
    public DbSessionHolder repository = DbSessionHolder.getInstance();
    public MutableLiveData<List<TranslateEntity>> translations = new MutableLiveData<>();

    /**
     * 重新读取全部翻译记录，最新的在前
     */
    public void refresh() {
        // The query runs on the calling thread, and LiveData.setValue must be called on the main
        // thread, so refresh does its database read there.
        translations.setValue(repository.daoSession.translateEntityDao.queryBuilder()
                .orderDesc(TranslateEntityDao.Properties.CTime).list());
    }
}
