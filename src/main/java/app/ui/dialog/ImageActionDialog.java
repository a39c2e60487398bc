/*
 * Shows a centred, full-width dialog with a close icon and an action text, and forwards each tap
 * to a CloseActionListener. The dialog never dismisses itself, so closing is up to the listener.
 * RecordDialogActions, for example, calls dismiss in both callbacks. With no listener set, taps
 * have no effect and the dialog stays open.
 */
package app.ui.dialog;

import com.yz.android.wzx.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageActionDialog extends Dialog implements View.OnClickListener {

    public ImageView closeIcon;
    public TextView actionText;
    public CloseActionListener listener;

    public ImageActionDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface CloseActionListener {
        void onClose();
        void onAction();
    }

    @Override
    public void onClick(View v) {
        // The close icon maps to onClose and the action text to onAction. Neither branch calls
        // dismiss.
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.tv_dialog_action:
                if (listener != null) {
                    listener.onAction();
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_action);
        actionText = findViewById(R.id.tv_dialog_action);
        closeIcon = findViewById(R.id.iv_dialog_close);
        actionText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(CloseActionListener listener) {
        this.listener = listener;
    }
}
