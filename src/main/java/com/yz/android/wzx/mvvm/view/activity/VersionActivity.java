/*
 * Shows the app version and offers an update when the server reports one. initPresenter creates
 * VersionViewModel and observes versionData, and initView starts checkVersion, so viewModel must
 * exist before initView runs. Each response is stored in versionInfo and decides whether the
 * update button is shown. Tapping the button opens UpdateActivity with the response's apk and
 * description URLs.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.mvvm.model.CheckVersionResponse;

import app.viewmodel.VersionViewModel;
import api.AppUtils;
import app.util.ToastUtil;

public class VersionActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_update)
    public TextView tvUpdate;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    public VersionViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        initTitleBar("版本更新");
        // The version label is a fixed string and is not read from the package.
        tvVersion.setText("1.0.1");
        viewModel.checkVersion(this);
    }

    @Override
    public void initData() {
        ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the icon toasts the channel number. Returning false leaves the
                // press unconsumed.
                ToastUtil.showErrorToast(VersionActivity.this, "渠道号：" + 112510);
                return false;
            }
        });
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public void initPresenter() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(VersionViewModel.class);
        viewModel.versionData.observe(this, checkVersionResponse -> {
            versionInfo = checkVersionResponse;
            // An uptype of "1" or "2" shows the update button; any other value, including null,
            // hides it.
            if ("1".equals(versionInfo.getUptype()) || "2".equals(versionInfo.getUptype())) {
                tvUpdate.setVisibility(View.VISIBLE);
            } else {
                tvUpdate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the latest check result. It stays null until the first response, and the update tap is
     * ignored while it is null.
     */
    public CheckVersionResponse versionInfo;

    @OnClick({R.id.tv_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                if (versionInfo != null) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("url", versionInfo.getApkurl());
                    // The description image URL is passed under the key "updateInfo".
                    intent.putExtra("updateInfo", versionInfo.getDespimgurl());
                    startActivity(intent);
                }

                break;
        }
    }
}
