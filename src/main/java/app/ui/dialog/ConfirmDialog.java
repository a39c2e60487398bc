/*
 * Shows a centred, full-width dialog with a title and cancel/confirm buttons whose texts can be
 * overridden. Callers set either the setter-backed fields or the alternate public fields. onCreate
 * merges the alternates over the setter-backed fields, applies any non-empty text to the inflated
 * views and wires both buttons. A tap calls the matching ConfirmListener method and then
 * dismisses. Texts are read only in onCreate, so values set after the dialog was first created
 * never reach the views.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yz.android.wzx.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;

    public String titleText;
    public String cancelText;
    public String confirmText;
    // 调用处的另一组名称：message、content 为标题，noText 为取消，yesText 为确认
    public String message;
    public String content;
    public String noText;
    public String yesText;

    /**
     * Optional. With none set, both buttons only dismiss the dialog.
     */
    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the listener before calling dismiss, so the callback runs while the
        // dialog is still showing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The merge order decides precedence: content is applied after message, so message "A"
        // plus content "B" gives the title "B". Any non-null alternate also replaces a value
        // passed to setTitleText, setCancelText or setConfirmText.
        if (message != null) titleText = message;
        if (content != null) titleText = content;
        if (noText != null) cancelText = noText;
        if (yesText != null) confirmText = yesText;
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.title);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // Null or empty texts are skipped, so the views keep the default text from dialog_confirm.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the text. It shows only if called before onCreate runs.
     */
    public void setTitleText(String text) {
        titleText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }
}
