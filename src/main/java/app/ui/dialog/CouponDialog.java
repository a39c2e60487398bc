/*
 * Shows a coupon offer with its amount and description and sends the user on to recharge or to
 * login. The constructor stores the CouponResponse and couponType, and onCreate fills the views
 * from them. onClick treats the listener as a MainActivity$CouponDialogListener. Cancel and close
 * dismiss its val$a. The action button dismisses val$a and then either opens RechargeActivity,
 * when the network is available and the login is valid, or calls openLoginActivity on the
 * listener's this$0 activity.
 */
package app.ui.dialog;

import com.yz.android.wzx.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.MainActivity$CouponDialogListener;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;

import app.common.view.helper.StringJoiner;

public class CouponDialog extends Dialog implements View.OnClickListener {

    public TextView rmbView;
    public TextView descView;
    public TextView rechargeButton;
    public TextView cancelButton;
    public ImageView closeIcon;
    /**
     * May be null, in which case the amount and description keep their layout text.
     */
    public CouponResponse coupon;
    public int couponType = 0;

    /**
     * Must be a MainActivity$CouponDialogListener, because onClick casts it to that type before
     * every use.
     */
    public CouponListener listener;

    public CouponDialog(Context context, CouponResponse couponResponse, int couponType) {
        super(context, R.style.CustomDialog);
        this.coupon = couponResponse;
        this.couponType = couponType;
    }

    public interface CouponListener {
    }

    @Override
    public void onClick(View v) {
        // No branch calls this dialog's own dismiss. Closing goes through the listener's val$a, so
        // with no listener set a tap does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    ((MainActivity$CouponDialogListener) listener).val$a.dismiss();
                }
                break;
            case R.id.iv_dialog_close:
                if (listener != null) {
                    ((MainActivity$CouponDialogListener) listener).val$a.dismiss();
                }
                break;
            case R.id.tv_dialog_action:
                if (listener != null) {
                    MainActivity$CouponDialogListener couponListener = (MainActivity$CouponDialogListener) listener;
                    couponListener.val$a.dismiss();
                    // Both checks must pass to reach recharge. If the network is unavailable or
                    // the login is not valid, the login screen is opened instead.
                    if (NetworkUtils.isNetworkAvailable(couponListener.this$0.context)
                            && NetworkUtils.isValidLogin(couponListener.this$0.context)) {
                        Activity activity = couponListener.this$0;
                        Intent intent = new Intent(activity, RechargeActivity.class);
                        // key_data is a single string built by StringJoiner.join from the four
                        // strings passed here.
                        intent.putExtra("key_data",
                                StringJoiner.join("page_source", "main", "analytics_source", "首页-优惠券弹窗"));
                        activity.startActivity(intent);
                    } else {
                        couponListener.this$0.openLoginActivity();
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        rmbView = findViewById(R.id.tv_coupon_rmb);
        descView = findViewById(R.id.tv_coupon_desc);
        rechargeButton = findViewById(R.id.tv_dialog_action);
        cancelButton = findViewById(R.id.tv_cancel);
        closeIcon = findViewById(R.id.iv_dialog_close);
        rechargeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Whatever couponType holds, the cancel text is made INVISIBLE, so it keeps its layout
        // space, and the close icon is shown.
        if (couponType == 0) {
            cancelButton.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        }
        if (coupon != null) {
            // The amount and description come straight from getRmb and getDesp.
            rmbView.setText(coupon.getRmb());
            descView.setText(coupon.getDesp());
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(CouponListener listener) {
        this.listener = listener;
    }
}
