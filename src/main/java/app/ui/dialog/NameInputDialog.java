/*
 * Asks for a name in an edit field and passes a non-empty name to a SubmitListener before
 * dismissing. Empty input is rejected with an error toast. onCreate applies the title, the button
 * texts and a pre-filled name capped at 20 characters, and places the cursor at the end of that
 * name. Cancel dismisses without notifying the listener. All texts must be set on the public
 * fields before onCreate, since they are not read afterwards.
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

import com.yz.android.wzx.mvvm.view.fragment.AudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.AudioFragment$FileNameListener;

public class NameInputDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public EditText inputField;
    public TextView cancelButton;
    public TextView confirmButton;

    public String titleText;
    public String initialText;
    public String cancelText;
    public String confirmText;
    /**
     * Kept for the error toast shown from onClick.
     */
    public Context context;

    public SubmitListener listener;

    public NameInputDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Receives the confirmed, non-empty name.
     */
    public interface SubmitListener {
        void onSubmit(String name);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses, because the listener has no cancel callback.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                String name = inputField.getText().toString();
                // An empty field keeps the dialog open: the toast shows and the method returns
                // before the listener or dismiss run. Whitespace-only text is not empty for
                // TextUtils.isEmpty, so it passes through unchanged.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showErrorToast(context, "文件名称不能为空");
                    return;
                }

                if (listener != null) {
                    listener.onSubmit(name);
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // Names longer than 20 characters are cut to their first 20, and initialText itself is
            // overwritten with the cut value. A 25-character name, for example, becomes its first
            // 20 characters.
            if (initialText.length() > 20) {
                initialText = initialText.substring(0, 20);
            }
            inputField.setText(initialText);
            // Puts the cursor after the last character, for example at index 20 for a trimmed
            // name.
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

    public void setOnClickBottomListener(SubmitListener listener) {
        this.listener = listener;
    }
}
