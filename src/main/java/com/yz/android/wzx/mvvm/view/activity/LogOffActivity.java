/*
 * Account deletion screen. logOff shows a loading dialog and calls the log-off endpoint with an
 * empty parameter map. It parses the body into a BaseResponse and delivers the result to an
 * ActivateCallback holding the view model. When the view model reports success, the observer
 * clears stored user data, the user table and the cache, then closes the screen and posts
 * UpdateUserInfoEvent. logOff reads activity.viewModel, so initPresenter must already have run.
 */
package com.yz.android.wzx.mvvm.view.activity;

import com.yz.android.wzx.R;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.BaseResponse;

import com.uber.autodispose.ObservableSubscribeProxy;
import app.cache.DbSessionHolder;
import app.viewmodel.ActivateCallback;
import app.viewmodel.UserViewModel;
import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class LogOffActivity extends BaseActivity {
    public UserViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off;
    }

    @Override
    public void initView() {
        initTitleBar("注销账号");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UserViewModel.class);
        viewModel.activateSuccess.observe(this, unused -> {
            // Local cleanup happens only after activateSuccess fires. The screen exits after the
            // data is cleared, and the event is posted last.
            ToastUtil.showMessage(this, "注销账号成功");
            NetworkUtils.clearUserData(context);
            DbSessionHolder.getInstance().daoSession.userDao.deleteAll();
            AppUtils.clearCache(BaseApplication.appContext);
            exitActivity();
            EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
        });
        // Errors are only shown as a toast, and no local data is touched.
        viewModel.errorEvent.observe(this, errorBean -> ToastUtil.showMessage(this, errorBean.getErrorMsg()));
        viewModel.loadingEvent.observe(this, isShow -> hideLoadingDialog());
    }

    public static void logOff(LogOffActivity activity) {
        activity.showLoadingDialog("正在注销账号...");
        UserViewModel viewModel = activity.viewModel;
        // The endpoint is called with an empty map.
        HashMap map = new HashMap<>();
        // request on the io scheduler, deliver on the main thread, bound to the activity lifecycle
        ((ObservableSubscribeProxy) ApiClient.getService().logOffAccount(map).map((Function<ResponseBody, BaseResponse>) ApiService::parseResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle((LifecycleOwner) activity))).subscribe(new ActivateCallback(viewModel, viewModel));
    }
}
