/*
 * Provides a base activity whose onCreate runs a fixed setup sequence: optional EventBus
 * registration, a runtime permission request, layout inflation through getLayoutId, status bar
 * setup, view binding, registration in the shared ActivityStack, and then the subclass hooks
 * initPresenter, initView and initData, in that order. The result of the phone-state permission
 * request is broadcast as a GetDidEvent on the default EventBus. Title bar helpers wire the
 * toolbar's navigation, right text and icon clicks to abstract callbacks. The class also offers a
 * reusable loading dialog and shortcuts for starting activities. Analytics sessions follow
 * onResume and onPause, and the activity leaves ActivityStack on exit or destroy.
 */
package com.yz.android.wzx.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.R;
import com.yz.android.wzx.event.GetDidEvent;
import com.yz.android.wzx.mvvm.view.activity.LoginActivity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import base.BaseView;
import base.LoginInterceptHandler;
import lib.common.core.android.manager.ActivityStack;
import app.ui.listener.MessageDialogFragment;
import api.AppUtils;
import app.util.NetworkUtils;

import java.lang.reflect.Proxy;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractSimpleActivity extends AppCompatActivity implements BaseView {

    /**
     * All three are set to this in onCreate after setContentView and binding, so they are still
     * null while the permission request is built and while initStatusBar runs.
     */
    public AbstractSimpleActivity activity;
    public Context context;
    public Context mContext;
    /**
     * Created lazily by showLoadingDialog and then reused for every later call instead of building
     * a new fragment.
     */
    public MessageDialogFragment loadingDialog;
    /**
     * Set by the initTitleBar variants; stays null until one of them runs, or if the layout has no
     * view with that id.
     */
    public View titleBarView;
    public Toolbar toolbar;

    /**
     * 设置状态栏
     */
    public abstract void initStatusBar();

    /**
     * Override to return true so that onCreate registers this activity on the default EventBus and
     * onDestroy unregisters it.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Override to return false to skip the storage and phone-state permission request in onCreate.
     */
    public boolean shouldRequestPermissions() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps onCreate from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (shouldRequestPermissions()) {
            RuntimeOption request = AndPermission.with(this).runtime();
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
            // The rationale step calls execute at once, so the request continues without showing
            // the user any explanation.
            request.permission(permissions)
                    .rationale((rationaleContext, data, executor) -> executor.execute())
                    .onGranted(granted -> {
                        // Only the phone-state grant triggers an event; granting just the storage
                        // permissions posts nothing.
                        if (granted.contains(Manifest.permission.READ_PHONE_STATE)) {
                            //如果同意获取手机状态权限
                            //刷新设备唯一码
                            EventBus.getDefault().post(new GetDidEvent(true));
                        }
                    })
                    .onDenied(denied -> {
                        // GetDidEvent(false) is posted only when phone state is permanently
                        // denied; an ordinary denial posts nothing, so the request can be shown
                        // again on a later onCreate.
                        String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};
                        boolean alwaysDenied = AndPermission.hasAlwaysDeniedPermission(context, phonePermissions);
                        if (alwaysDenied) {
                            //如果用户选择不再提示授权电话权限
                            EventBus.getDefault().post(new GetDidEvent(false));
                        }
                    })
                    .start();
        }
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        initStatusBar();
        ButterKnife.bind(this);
        activity = this;
        context = this;
        mContext = this;

        // The shared stack is created on first use; each created activity is pushed here and
        // removed in exitActivity or onDestroy, and removing an absent element does nothing.
        if (ActivityStack.activityStack == null) {
            ActivityStack.activityStack = new Stack<>();
        }
        ActivityStack.activityStack.add(this);

        //登陆拦截器
        BaseView proxy = (BaseView) Proxy.newProxyInstance(getClassLoader(), new Class[]{BaseView.class},
                new LoginInterceptHandler(this, this));

        // The presenter is bound first so that initView and initData can use it.
        initPresenter();
        initView();
        initData();
    }

    /**
     * 绑定Presenter
     */
    public abstract void initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitActivity has already removed this activity when it was closed that way; removing it
        // a second time has no effect.
        ActivityStack.activityStack.remove(this);
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity through exitActivity, and the event is still passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so that analytics can measure the time this activity
        // spends in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Uses the context field, so this only works after onCreate has assigned it.
     */
    public boolean hasNetwork() {
        return NetworkUtils.isNetworkAvailable(context);
    }


    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * The activity is removed from the stack before finish, so the stack no longer lists it while
     * it closes; any exception from either step is swallowed.
     */
    public void exitActivity() {
        try {
            ActivityStack.activityStack.remove(this);
            finish();
        } catch (Exception e) {
        }
    }


    /**
     * Expects title_bar_layout, toolbar and title_text in the layout; the title is set only when a
     * toolbar is found, and the navigation click goes to onNavigationClick.
     */
    public void initTitleBar(String title) {
        titleBarView = findViewById(R.id.title_bar_layout);
        AppUtils.setViewsHeight(titleBarView);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onNavigationClick());
            TextView textView = findViewById(R.id.title_text);
            if (textView != null) {
                textView.setText(title);
            }
        }
    }

    /**
     * Same as initTitleBar, plus right_text is made visible; its click passes the same actionText
     * back, so one onRightTextClick can tell several actions apart.
     */
    public void initTitleBarWithAction(String title, String actionText) {
        titleBarView = findViewById(R.id.title_bar_layout);
        AppUtils.setViewsHeight(titleBarView);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onNavigationClick());
            TextView textView = findViewById(R.id.title_text);
            if (textView != null) {
                textView.setText(title);
            }
            TextView rightText = findViewById(R.id.right_text);
            if (rightText != null) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(actionText);
                rightText.setOnClickListener(view -> onRightTextClick(actionText));
            }
        }
    }

    /**
     * 初始化标题栏和右侧菜单文字
     */
    public void initTitleBarWithMenu(String title, String menuText) {
        initTitleBarWithAction(title, menuText);
    }

    public abstract void onRightTextClick(String actionText);

    public abstract void onNavigationClick();


    /**
     * 初始化标题栏和右侧图标
     */
    public void initTitleBarWithIcon(String title, int resId, int visible) {
        titleBarView = findViewById(R.id.title_bar_layout);
        AppUtils.setViewsHeight(titleBarView);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onNavigationClick());
            TextView textView = findViewById(R.id.title_text);
            if (textView != null) {
                textView.setText(title);
            }
            ImageView imageView = findViewById(R.id.title_icon);
            if (imageView != null) {
                imageView.setVisibility(visible);
                imageView.setImageResource(resId);
                imageView.setOnClickListener(view -> onTitleIconClick());
            }
        }
    }

    public abstract void onTitleIconClick();

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(String message) {
        // The argument bundle is created only once; every call overwrites its "param1" entry
        // before show, so each call's message replaces the previous one.
        if (loadingDialog == null) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", message);
            dialog.setArguments(bundle);
            loadingDialog = dialog;
        }
        loadingDialog.getArguments().putString("param1", message);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");

    }

    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * The bundle's entries are copied into the intent's extras, so the target activity reads them
     * by their original keys.
     */
    public void openActivityWithExtras(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts the login screen without flags; the current activity stays on the stack.
     */
    public void openLoginActivity(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


}
