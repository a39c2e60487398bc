package com.yz.android.wzx.mvvm.view.activity;

import app.ui.dialog.CouponDialog;

/**
 * CouponDialog's listener from MainActivity: the activity the dialog was shown from (this$0) and
 * the dialog itself (val$a), which CouponDialog's buttons dismiss. The names are the ones
 * CouponDialog reads.
 */
public class MainActivity$CouponDialogListener implements CouponDialog.CouponListener {
    public final MainActivity this$0;
    public final CouponDialog val$a;

    public MainActivity$CouponDialogListener(MainActivity activity, CouponDialog dialog) {
        this$0 = activity;
        val$a = dialog;
    }
}
