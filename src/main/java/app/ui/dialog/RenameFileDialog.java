/*
 * Lets the user rename a file in an edit field pre-filled with the current name, using the same
 * layout as NameInputDialog. Texts come from the setters or from the alternate public fields,
 * which onCreate merges over them. Confirm rejects empty input, and input equal to the pre-filled
 * name, with error toasts. Otherwise confirm calls onConfirm and dismisses, while cancel calls
 * onCancel and dismisses.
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
import android.widget.EditText;
import android.widget.TextView;

import com.yz.android.wzx.R;

import app.util.ToastUtil;

public class RenameFileDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public EditText inputField;
    public TextView cancelButton;
    public TextView confirmButton;

    public String titleText;
    public String initialText;
    public String cancelText;
    public String confirmText;
    // 调用处的另一组名称：title 为标题，hint、inputText 为原名称，noText 为取消，yesText 为确认
    public String title;
    public String hint;
    public String inputText;
    public String noText;
    public String yesText;
    /**
     * Used only for the error toasts.
     */
    public Context context;

    public RenameListener listener;

    public RenameFileDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public interface RenameListener {
        void onConfirm(String name);
        void onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                String name = inputField.getText().toString();
                // Each rejected case shows a toast and returns, so the dialog stays open and the
                // listener is not called.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showErrorToast(context, "文件名称不能为空");
                    return;
                }
                // Compares against initialText as it stands after onCreate. For a name longer than
                // 20 characters the field starts with the trimmed 20, and confirming that
                // untouched text is rejected as unchanged.
                if (initialText.equals(name)) {
                    ToastUtil.showErrorToast(context, "文件名称未更改");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(name);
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
        if (hint != null) initialText = hint;
        // inputText is applied after hint, so inputText wins when both are set. Any non-null
        // alternate also overrides setInitialText.
        if (inputText != null) initialText = inputText;
        if (noText != null) cancelText = noText;
        if (yesText != null) confirmText = yesText;
        setContentView(R.layout.dialog_name_input);
        titleView = findViewById(R.id.title);
        inputField = findViewById(R.id.content);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(initialText)) {
            // Cuts the pre-filled name to 20 characters and stores the cut value back. A
            // 25-character name, for example, becomes its first 20 characters and the cursor goes
            // to index 20.
            if (initialText.length() > 20) {
                initialText = initialText.substring(0, 20);
            }
            inputField.setText(initialText);
            inputField.setSelection(initialText.length());
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(RenameListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    /**
     * Sets both the text shown in the field and the value compared on confirm. It only has an
     * effect if called before onCreate.
     */
    public void setInitialText(String text) {
        initialText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }
}
