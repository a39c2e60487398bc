/*
 * Base fragment that inflates the subclass's layout, binds its views with ButterKnife, then calls
 * initViews, initData and initListeners in that order once the view exists. Subclasses that return
 * true from isEventBusEnabled are registered with the default EventBus after those three calls,
 * and are unregistered when the view is destroyed, where the view binding is also released. The
 * host activity saved in onAttach is the context for toasts, network checks and activity launches,
 * and one loading dialog reference is kept so a new one replaces the old.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

import app.ui.listener.MessageDialogFragment;
import app.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：加载布局、绑定控件，依次调用 initViews、initData、initListeners
 */
public abstract class LoadingFragment extends Fragment {

    /**
     * Set in onAttach, so the helpers below need the fragment to be attached before they run.
     */
    public Activity hostActivity;
    /**
     * Null until onCreateView has bound the views; onDestroyView checks it before unbinding.
     */
    public Unbinder unbinder;
    public MessageDialogFragment loadingDialog;

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initListeners();

    /**
     * Subclasses override this to return true to get EventBus registration tied to the view's
     * lifetime.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be hosted by an Activity; any other Context throws
        // ClassCastException here.
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before onViewCreated, so initViews can already use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        initListeners();
        // Registration comes after the init calls, and the isRegistered check keeps this instance
        // from being registered a second time.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must return the same value as in onViewCreated, otherwise the subscriber stays
        // registered after the view is gone.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showToast(String message) {
        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(String message) {
        // Dismisses any earlier dialog first, so repeated calls replace the dialog instead of
        // stacking them.
        dismissLoading();
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        // The message reaches MessageDialogFragment through its arguments under the key "param1".
        bundle.putString("param1", message);
        dialog.setArguments(bundle);
        loadingDialog = dialog;
        loadingDialog.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    public void toggleLoading(boolean show) {
        if (show) {
            // Showing through the toggle passes an empty message.
            showLoading("");
        } else {
            dismissLoading();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // The state-loss variant avoids the IllegalStateException that a plain dismiss throws
            // after the state is saved; the field keeps the old dialog afterwards.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(hostActivity);
    }

    public void navigateTo(Class<?> clazz) {
        startActivity(new Intent(hostActivity, clazz));
    }

    public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(hostActivity, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void navigateToLogin() {
        startActivity(new Intent(hostActivity, LoginActivity.class));
    }
}
