/*
 * Holds the latest cash and gold bill pages as LiveData; BillCashObserver and BillGoldObserver
 * post into these fields when a response has rc 0 and a non-null model.
 */
package app.common.android.core.data.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.yz.android.wzx.mvvm.model.BillCashResponse;
import com.yz.android.wzx.mvvm.model.BillGoldResponse;

import base.BaseViewModel;

/**
 * 账单：现金账单和时长账单的一页，请求由页面发起
 */
public class BillViewModel extends BaseViewModel {
    public MutableLiveData<BillCashResponse> cashResponseLiveData = new MutableLiveData<>();
    public MutableLiveData<BillGoldResponse> goldResponseLiveData = new MutableLiveData<>();
}
