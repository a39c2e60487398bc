/*
 * Shows an invite-for-VIP dialog in one of three variants picked by the "status" argument.
 * onCreate reads the argument, and initView then sets the title, tip, button texts and the
 * visibility of the abandon button to match it. The shared click handler does one of four things:
 * it builds and shares an invite link for the logged-in user, opens the VIP purchase screen,
 * records that the user declined the invite in shared preferences, or closes the dialog.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.LoginActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;

import base.BaseDialogFragment;
import api.AppUtils;
import app.util.AppUtil;
import app.util.CodecUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.LinkSpan;
import app.common.view.helper.StringJoiner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class GetVipFragment extends BaseDialogFragment {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_invite)
    public TextView tvInvite;
    @BindView(R.id.tv_abandon)
    public TextView tvAbandon;

    /**
     * Variant selector taken from the "status" argument. initView handles only "1", "2" and "3".
     * Any other value, including null when the fragment has no arguments, leaves the layout's own
     * texts in place.
     */
    public String status;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_get_vip;
    }

    @Override
    public void initView() {
        // Variant "1": the tip text carries a tappable link, and the abandon button is hidden.
        if ("1".equals(status)) {
            tvTitle.setText("");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("已放入账户，查看>>");
            // Offsets 6 to 10 cover the last four characters of the ten-character tip: index 5 is
            // the full-width comma, so the span covers the trailing link text and the two '>'
            // signs. Editing the tip text means moving these offsets too.
            spannableStringBuilder.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (!NetworkUtils.isVip(getContext())){
                        Intent intent = new Intent(getContext(), OpenVipActivity.class);
                        intent.putExtra("key_data", StringJoiner.mapOf(
                                "page_source", "invite",
                                "analytics_source", "邀请好友领会员"));
                        startActivity(intent);
                    } else {
                        ToastUtil.showErrorToast(getActivity(), "您已是终身VIP会员");
                    }
                    dismiss();
                }
            }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the TextView would not reach the LinkSpan's
            // onClick.
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
            tvTips.setText(spannableStringBuilder);
            tvInvite.setText("邀请好友领取更多会员");
            tvAbandon.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            tvTitle.setText("");
            tvTips.setText("您已领过一个月会员奖励");
            tvTips.setTextColor(getResources().getColor(R.color.color_vip_tips));
            tvInvite.setText("邀请好友领取更多会员");
            tvAbandon.setVisibility(View.GONE);
        } else if ("3".equals(status)) {
            tvTitle.setText("");
            tvTips.setText("每邀请1名新用户双方各领1个月会员");
            tvTips.setTextColor(getResources().getColor(R.color.color_vip_tips));
            tvInvite.setText("邀请好友领取会员");
            tvAbandon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // ColorDrawable takes an ARGB value, so 0x000000 has alpha 0 and the window background is
        // fully transparent; only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but lack the key, the default "2" is used. If there are no
            // arguments at all, status stays null.
            status = getArguments().getString("status", "2");
        }
    }

    @OnClick({R.id.tv_invite, R.id.tv_abandon, R.id.iv_cancel, R.id.tv_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_invite:
                // A guest is sent to login and the method returns without dismissing, so the
                // dialog is still open when the user comes back.
                if (!NetworkUtils.isLoggedIn(getActivity())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                String encode = "";
                try {
                    // The user code is encrypted and then URL-encoded so it can sit inside the
                    // shared link. If encoding throws, encode stays empty and the share still goes
                    // ahead.
                    encode = URLEncoder.encode(CodecUtils.encrypt("", NetworkUtils.getUserCode(getContext())), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Pad the encoded user code with random characters on both sides
                encode = AppUtil.randomString(2) + encode + AppUtil.randomString(2);
                // The format string gets the padded token as its first argument and a 16-character
                // random string as its second.
                String content = String.format(getResources().getString(R.string.pattern_invite_friend_content), encode, AppUtil.randomString(16));

                String title = "好友赠送你1个月微转写VIP会员";
                String desc = "录音实时转文字识别率高达98%";
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_invite);

                AppUtils.shareWebpage(getContext(), content, title, desc, bitmap, 0);
                HashMap param = StringJoiner.singletonMap("source_page", "首页活动弹框");
                // Counts the invite share in analytics, tagged with the page the dialog was shown
                // from.
                MobclickAgent.onEventObject(BaseApplication.instance, "invite_friends_count", param);
                dismiss();
                break;
            case R.id.tv_tips:
                // The tip only acts for variant "1". In the other variants a tap just closes the
                // dialog. The check repeats the LinkSpan's logic.
                if ("1".equals(status)) {
                    if (!NetworkUtils.isVip(getContext())){
                        Intent intent = new Intent(getContext(), OpenVipActivity.class);
                        intent.putExtra("key_data", StringJoiner.mapOf(
                                "page_source", "invite",
                                "analytics_source", "邀请好友领会员"));
                        startActivity(intent);
                    } else {
                        ToastUtil.showErrorToast(getActivity(), "您已是终身VIP会员");
                    }
                }
                dismiss();
                break;
            case R.id.tv_abandon:
                // commit writes synchronously, so the flag is stored before the dialog closes.
                SharedPreferences userDetails = getContext().getSharedPreferences("", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userDetails.edit();
                editor.putBoolean("abandon_invite", true);
                editor.commit();
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
