/*
 * Shows a centred, full-width dialog holding a single message, which touches outside the window
 * cannot dismiss. The text must be given through setMessageText before onCreate runs, because it
 * is copied into the view only there. A null or empty message leaves the layout's default text. No
 * buttons are wired, so closing is left to the caller or to other cancel paths such as the back
 * key.
 */
package app.ui.dialog;

import com.yz.android.wzx.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialog extends Dialog {

    public TextView messageView;
    public String messageText;

    public void setMessageText(String text) {
        messageText = text;
    }

    public MessageDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tv_dialog_message);
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
