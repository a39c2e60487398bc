/*
 * Shows a non-cancelable, centered dialog whose text holds two tappable spans, which open the user
 * agreement and privacy policy pages in WebViewActivity. Both buttons close the dialog first. When
 * a listener is set, they then call into the splash activity reached through a
 * SplashAgreementListener cast. Agreeing stores first_launch as false in the sp_store_ly
 * preferences, then notifies the activity and starts the application's post-agreement setup.
 * Refusing stores nothing.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.SplashActivity;
import com.yz.android.wzx.mvvm.view.activity.WebViewActivity;

import base.BaseDialogFragment;
import app.ui.callback.SplashAgreementListener;
import app.widget.ColoredLinkSpan;

/**
 * 用户协议及隐私政策对话框
 */
public class AgreementDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_sure)
    public TextView tvSure;
    /**
     * Declared as the empty AgreementListener, but onViewClicked casts it to
     * SplashAgreementListener, so any other implementation makes a tap throw ClassCastException.
     * When it is null, the buttons only dismiss.
     */
    public AgreementListener agreementListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_agreement;
    }

    @Override
    public void initViews() {
        tvCancel.setText("再想想");
        tvSure.setText("同意");
        String tip = getResources().getString(R.string.tip_msg);
        //部分内容字符串所在索引区域
        int userStart = 16;
        // Span ends are exclusive, so characters 16 to 21 and 23 to 28 of tip_msg become links and
        // index 22 between them stays plain. tip_msg must be at least 29 characters long, or
        // setSpan throws IndexOutOfBoundsException.
        int userEnd = 22;
        int privateStart = 23;
        int privateEnd = 29;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tip);

        ColoredLinkSpan span1 = new ColoredLinkSpan("#014FF9") {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(getContext(), "http://docs.example/user_agreement.html", "用户协议");
            }
        };
        ColoredLinkSpan span2 = new ColoredLinkSpan("#014FF9") {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(getContext(), "http://docs.example/privacy_policy.html", "隐私政策");
            }
        };
        builder.setSpan(span1, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the spans' onClick; without it the text is
        // colored but not clickable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
    }

    @Override
    public void loadData() {
        // Centers the dialog at full screen width; the transparent window background leaves only
        // the layout's own drawing visible. getDialog() must already exist here.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initPresenter() {
        // Turns off back-key and outside-touch dismissal, so the dialog closes only through one of
        // its two buttons.
        setCancelable(false);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel://再想想
                // Dismisses before notifying the activity; nothing is written, so first_launch
                // keeps its earlier value.
                dismiss();
                if (agreementListener != null) {
                    ((SplashAgreementListener) agreementListener).activity.onAgreementRefused();
                }
                break;

            case R.id.tv_sure://同意
                dismiss();
                if (agreementListener != null) {
                    SplashAgreementListener splashListener = (SplashAgreementListener) agreementListener;
                    // Mode 0 is private mode. commit() writes synchronously, so the flag is stored
                    // before the activity moves on and before initAfterAgreement runs.
                    SharedPreferences.Editor editor = SplashActivity.contextOf(splashListener.activity)
                            .getSharedPreferences("sp_store_ly", 0).edit();
                    editor.putBoolean("first_launch", false);
                    editor.commit();
                    splashListener.activity.onAgreementAccepted();
                    BaseApplication.getInstance().initAfterAgreement();
                }
                break;
        }
    }

    public void setOnClickAgreementListener(AgreementListener agreementListener) {
        this.agreementListener = agreementListener;
    }

    public interface AgreementListener {
    }

}
