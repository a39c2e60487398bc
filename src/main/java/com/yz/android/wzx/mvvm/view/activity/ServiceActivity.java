/*
 * Shows a customer-service account ID and lets the user copy it with one button. The copy handler
 * puts the ID on the clipboard, shows a toast, and launches the com.tencent.mm launcher activity
 * if AppUtils reports that app as installed. Each failed step, whether an empty ID, a failed copy
 * or a missing app, shows its own toast instead.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import api.AppUtils;
import com.yz.android.wzx.base.BaseActivity;
import app.util.AppUtil;
import app.util.ToastUtil;

/**
 * ServiceActivity
 * Description：联系客服
 */
public class ServiceActivity extends BaseActivity {
  @BindView(R.id.tv_service)
  public TextView tvService;
  //客服微信号
  public String wechatId = "";
  
  @Override
  public int getLayoutId() {
    return R.layout.activity_service;
  }
  
  @Override
  public void initPresenter() {
  
  }
  
  @Override
  public void initView() {
    initTitleBar("联系客服");
    // The ID is assigned here, after the field's empty default, and shown in tvService. The empty
    // check in onViewClicked fails only if this value is empty.
    wechatId = "service_wechat_demo";
    tvService.setText("客服微信号：" + wechatId);
  }
  
  @Override
  public void initData() {
  
  }
  
  @Override
  public void initStatusBar() {
    AppUtils.setStatusBarTransparent(this, false);
  }
  
  @OnClick({R.id.copy_weChat_id})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.copy_weChat_id:
        // The steps run in order: check the ID, copy it, then launch the app. The app is opened
        // only after the copy succeeds.
        if (!TextUtils.isEmpty(wechatId)) {
          //微信号复制到剪贴板
          if (AppUtil.copyToClipboard(context, wechatId)) {
            ToastUtil.showErrorToast(this, "复制成功，正在打开微信");
            //跳转至微信
            if (AppUtils.isWeChatInstalled(context)) {
              // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit component opens the named
              // launcher activity directly. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
              Intent intent = new Intent(Intent.ACTION_MAIN);
              intent.addCategory(Intent.CATEGORY_LAUNCHER);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              ComponentName cmp =
                  new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
              intent.setComponent(cmp);
              startActivity(intent);
            } else {
              ToastUtil.showErrorToast(this, "您还没有安装微信");
            }
          } else {
            ToastUtil.showErrorToast(this, "复制失败");
          }
        } else {
          ToastUtil.showErrorToast(this, "暂无客服微信号");
        }
        break;
      default:
        break;
    }
  }
}
