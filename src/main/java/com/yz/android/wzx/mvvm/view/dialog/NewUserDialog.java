/*
 * Plain centred dialog with record, OK and close views, each of which only dismisses it. onCreate
 * inflates dialog_new_user, looks up the three views itself with findViewById, and registers the
 * dialog as their click listener, so the annotated fields work without a binder.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.yz.android.wzx.R;

public class NewUserDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tv_record)
    public TextView tvRecord;
    @BindView(R.id.tv_ok)
    public TextView tvOk;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected NewUserDialog(Context context) {
        super(context);
    }

    public interface OnNewUserClickListener {


    }

    public void setOnNewUerClickListener(OnNewUserClickListener onNewUserClickListener) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user);
        // The views are found by hand here, so these fields are set even when
        // NewUserDialog_ViewBinding is never used.
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvRecord.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The window attributes are set after setContentView. MATCH_PARENT width with CENTER
        // gravity gives a full-width dialog in the middle of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // All three ids close the dialog; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_record:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
