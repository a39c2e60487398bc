/*
 * Shows a centred, full-width dialog with a title, body text and two buttons, and reports which
 * button was tapped. Texts are read only in onCreate. There the alternate fields title, content
 * and message are merged over titleText and contentText, and any non-empty result replaces the
 * layout default. onClick calls onNegative or onPositive on the listener and then dismisses.
 */
package app.ui.dialog;

import com.yz.android.wzx.R;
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

public class DualChoiceDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public TextView negativeButton;
    public TextView positiveButton;

    public String titleText;
    public String contentText;
    private String negativeText;
    private String positiveText;
    // 调用处的另一组名称：title 为标题，content、message 为内容
    public String title;
    public String content;
    public String message;

    /**
     * Optional. Without it the buttons only dismiss the dialog.
     */
    public DualChoiceListener listener;

    public DualChoiceDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface DualChoiceListener {
        void onNegative();

        void onPositive();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the dialog is still showing during the callback.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onNegative();
                }
                dismiss();
                break;
            case R.id.tv_dialog_positive:
                if (listener != null) {
                    listener.onPositive();
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null) titleText = title;
        // message is applied after content, so content "A" plus message "B" gives the body text
        // "B".
        if (content != null) contentText = content;
        if (message != null) contentText = message;
        setContentView(R.layout.dialog_dual_choice);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        negativeButton = findViewById(R.id.tv_cancel);
        negativeButton.setOnClickListener(this);
        positiveButton = findViewById(R.id.tv_dialog_positive);
        positiveButton.setOnClickListener(this);
        // Each text is applied only when it is non-null and non-empty. Otherwise the view keeps
        // its text from dialog_dual_choice.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(DualChoiceListener listener) {
        this.listener = listener;
    }
}
