/*
 * Shows the about screen: it sets the title bar, makes the status bar transparent, opens the user
 * agreement or the privacy policy in WebViewActivity when their rows are tapped, and shows the
 * stored channel value in a toast on a long press of the icon.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;

import api.AppUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * @describe  关于页面
 */
public class AboutActivity extends BaseActivity {


    @BindView(R.id.body)
    public LinearLayout body;

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        initTitleBar("关 于");
    }

    @Override
    public void initData() {
        // The stored "channel" value is read at the moment of each long press, with an empty
        // string as the fallback, so the toast reflects current storage.
        ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastUtil.showErrorToast(AboutActivity.this, "渠道号：" + NetworkUtils.getStoredValue(context, "channel", ""));
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // continues after the toast.
                return false;
            }
        });
    }



    @Override
    public void initPresenter() {

    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }


    @OnClick({R.id.tv_user_manager, R.id.tv_privacy})
    public void onClick(View view) {
        // Both rows share this handler and are told apart by view id. Each opens WebViewActivity
        // with a fixed page and title, and any other id falls through with no action.
        switch (view.getId()) {
            case R.id.tv_user_manager:
                WebViewActivity.start(this, "http://policy.example/user_agreement.html", "用户协议");
                break;
            case R.id.tv_privacy:
                WebViewActivity.start(this, "http://policy.example/privacy_policy.html", "隐私政策");
                break;

        }

    }
}
