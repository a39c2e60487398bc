/*
 * Shows and edits the signed-in user's profile: a nickname field plus phone and WeChat binding
 * rows, all read from the stored login info. initView fills the views and sets hasPhone and
 * hasWeChat, and it runs again on every resume, so bindings made in other screens show up on
 * return. The title-bar save sends the new nickname through UserViewModel, whose LiveData
 * observers, set up in initPresenter, report success, errors and loading. Taps on the phone or
 * WeChat row start binding only while that row is unbound, and the log-out row opens a confirm
 * dialog handled by UserInfoListener.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.LoginResponse;

import app.ui.callback.UserInfoListener;
import app.ui.dialog.ConfirmDialog;
import app.viewmodel.UserViewModel;
import api.AppUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.et_nickName)
    public EditText etNickName;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_weChat)
    public TextView tvWeChat;
    /**
     * Created in initPresenter. onRightTextClick calls it, so it must exist before the save button
     * is used.
     */
    public UserViewModel viewModel;
    /**
     * Set by initView from the stored user info. onViewClicked reads it to decide whether a tap
     * starts binding.
     */
    public boolean hasPhone;
    public boolean hasWeChat;

    public static Context getContext(UserInfoActivity activity) {
        return activity.context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;

    }

    @Override
    public void initView() {
        initTitleBarWithMenu("用户资料", "保存");

        String tempname = "";
        // Stored user info is fetched once per value. A null result leaves the value as "", and an
        // empty or null field is also normalised to "", so later checks never see null.
        LoginResponse.UserInfoBean userInfo = NetworkUtils.getUserInfo(context);
        if (userInfo != null) {
            tempname = userInfo.getNickname();
            if (TextUtils.isEmpty(tempname)) {
                tempname = "";
            }
        }
        // Kept as the baseline that onRightTextClick compares against to detect an unchanged name.
        nickname = tempname;
        String tempPhone = "";
        userInfo = NetworkUtils.getUserInfo(context);
        if (userInfo != null) {
            tempPhone = userInfo.getPhone();
            if (TextUtils.isEmpty(tempPhone)) {
                tempPhone = "";
            }
        }
        String openId = "";
        userInfo = NetworkUtils.getUserInfo(context);
        if (userInfo != null) {
            openId = userInfo.getWechatopenid();
            if (TextUtils.isEmpty(openId)) {
                openId = "";
            }
        }

        if (!TextUtils.isEmpty(nickname)) {
            etNickName.setText(nickname);
            // Puts the cursor after the prefilled name, for example at index 5 for a
            // five-character name.
            etNickName.setSelection(nickname.length());
        }
        if (!TextUtils.isEmpty(tempPhone)) {
            hasPhone = true;
        } else {
            hasPhone = false;
        }
        // Only an openid of exactly "0" counts as unbound; every other value marks WeChat as
        // bound.
        hasWeChat = !"0".equals(openId);

        if (hasPhone) {

            tvMobile.setText(tempPhone);
            // Bound values use colour t5, and the unbound label uses colorHint, for both rows.
            tvMobile.setTextColor(getResources().getColor(R.color.t5));
        } else {
            tvMobile.setText("未绑定");
            tvMobile.setTextColor(getResources().getColor(R.color.colorHint));

        }
        if (hasWeChat) {

            tvWeChat.setText("已绑定");
            tvWeChat.setTextColor(getResources().getColor(R.color.t5));
        } else {
            tvWeChat.setText("未绑定");
            tvWeChat.setTextColor(getResources().getColor(R.color.colorHint));

        }
    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    public String nickname;

    /**
     * Save button in the title bar. It rejects an empty name and a name equal to the stored one.
     * nickname keeps the stored name while the request runs.
     */
    @Override
    public void onRightTextClick(String menuStr) {
        String nick = etNickName.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showErrorToast(this, "请输入用户名");
            return;
        }
        if (nick.equals(nickname)) {
            ToastUtil.showErrorToast(this, "您未修改用户名");
            return;
        }
        setLoadingVisible(true);
        viewModel.updateUserInfo(this, nick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds the ViewModel with its no-argument constructor. The provider
        // returns the same instance for this activity across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UserViewModel.class);
        viewModel.bindSuccess.observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtil.showErrorToast(this, "信息更新成功");
                // On success the screen closes and UpdateUserInfoEvent is posted on the default
                // bus for other subscribers. A false value does nothing.
                exitActivity();
                EventBus.getDefault().post(new UpdateUserInfoEvent(true,false));
            }
        });
        viewModel.errorData.observe(this, errorBean -> {
            // Errors with code 999 are not shown; every other code toasts its message.
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showErrorToast(this, errorBean.getErrorMsg());
            }
        });
        viewModel.isLoading.observe(this, aBoolean -> {
            // The loading state set by onRightTextClick is hidden only when isLoading emits true.
            if (aBoolean) {
                hideLoadingDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-running initView on resume refreshes the binding rows after returning from phone or
        // WeChat binding. It also resets the nickname field to the stored name.
        initView();
    }

    @OnClick({R.id.tv_mobile, R.id.tv_weChat,  R.id.tv_logOut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_logOut:
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.titleText = "确定退出登录？";
                dialog.confirmText = "取消";
                dialog.cancelText = "退出";
                dialog.setOnClickBottomListener(new UserInfoListener(this));
                dialog.show();
                break;
            case R.id.tv_mobile:
                // Taps on a bound row are ignored.
                if (!hasPhone) {
                    BindPhoneActivity.launch(context, "bind", true);
                }
                break;
            case R.id.tv_weChat:
                if (!hasWeChat) {
                    // Stored before shareWeChatLogin starts, so this WeChat authorisation is
                    // marked as a bind rather than a login.
                    NetworkUtils.putString(context, "login_or_bind_wx", "bind");
                    AppUtils.shareWeChatLogin(context, AppConfig.token);
                }
                break;
        }

    }


}
