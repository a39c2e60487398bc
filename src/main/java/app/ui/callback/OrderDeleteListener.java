/*
 * Confirm-dialog callbacks bound to an OrderDetailActivity, which serves as the context for the
 * toast shown on confirm; cancelling does nothing.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.OrderDetailActivity;

import app.ui.dialog.ConfirmDialog;
import app.util.ToastUtil;

public class OrderDeleteListener implements ConfirmDialog.ConfirmListener {
    public final OrderDetailActivity activity;

    public OrderDeleteListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The confirm callback only shows the deleting toast.
     */
    @Override
    public void onConfirm() {
        ToastUtil.showToast(activity, "正在删除记录");
    }
}
