/*
 * Settings screen that opens the about, version and account-deletion screens, and shows confirm
 * dialogs for clearing the cache and logging out. The dialogs' button actions are handled by
 * SettingClearCacheListener and SettingLogoutListener, which receive this activity. contextOf lets
 * them reach the activity's context. Each time the screen resumes without a network, the
 * account-deletion and logout entries and their divider are hidden.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import api.AppUtils;
import com.yz.android.wzx.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.callback.SettingClearCacheListener;
import app.ui.callback.SettingLogoutListener;

public class SettingActivity extends BaseActivity {
  @BindView(R.id.tv_logoff)
  public TextView tvLogoff;
  @BindView(R.id.tv_log_out)
  public TextView tvLogOut;
  @BindView(R.id.view_line_4)
  public View viewLine4;
  
  //供对话框监听器获取上下文
  public static Context contextOf(SettingActivity activity) {
    // Static so that listener classes outside this activity can read its context field.
    return activity.context;
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.activity_setting;
  }
  
  @Override
  public void initPresenter() {
  
  }
  
  @Override
  public void initView() {
    initTitleBar("设 置");
  }
  
  @Override
  public void initData() {
  
  }
  
  @Override
  public void initStatusBar() {
    AppUtils.setStatusBarTransparent(this, false);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // This code only ever sets GONE. If the network comes back, the entries stay as they were
    // left, or as the layout defines them if they were never hidden.
    if (!hasNetwork()) {
      viewLine4.setVisibility(View.GONE);
      tvLogoff.setVisibility(View.GONE);
      tvLogOut.setVisibility(View.GONE);
    }
  }
  
  @OnClick({
      R.id.tv_grade, R.id.tv_clear_cache, R.id.tv_logoff,
      R.id.tv_log_out, R.id.tv_about_us
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_about_us:
        openActivity(AboutActivity.class);
        break;
      case R.id.tv_grade:
        openActivity(VersionActivity.class);
        break;
      case R.id.tv_logoff:
        openActivity(LogOffActivity.class);
        break;
      case R.id.tv_clear_cache: {
        // Only the title and the two button labels are set here. What happens when each button is
        // tapped is decided by SettingClearCacheListener.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.titleText = "确定清除缓存？";
        dialog.confirmText = "取消";
        dialog.cancelText = "清除";
        dialog.setOnClickBottomListener(new SettingClearCacheListener(this));
        dialog.show();
        break;
      }
      case R.id.tv_log_out: {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.titleText = "确定退出登录？";
        dialog.confirmText = "取消";
        dialog.cancelText = "退出";
        // The listener receives the activity, so it can reach the context through contextOf.
        dialog.setOnClickBottomListener(new SettingLogoutListener(this));
        dialog.show();
        break;
      }
      default:
        break;
    }
  }
}
