/*
 * Shows one of three recording status messages in a centred, full-width dialog, chosen by the
 * state field before onCreate runs. onCreate inflates the layout and wires the action text and
 * both close controls. It then shows exactly one of the tip, duration or saved views and sets the
 * header and message texts for that state. The close controls only dismiss, while the action calls
 * the ActionListener and then dismisses.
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

import androidx.constraintlayout.widget.ConstraintLayout;

public class RecordStatusDialog extends Dialog implements View.OnClickListener {

    public TextView headerView;
    public TextView closeButton;
    public TextView actionButton;
    public TextView messageView;
    public TextView tipView;
    public TextView savedView;
    public ImageView closeIcon;
    public ConstraintLayout durationLayout;

    public ActionListener listener;

    public RecordStatusDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * Read only in onCreate, so it must be set to one of the constants below before the dialog is
     * first shown. It defaults to STATE_TIP. Any other value matches no branch, so all three
     * panels and the texts stay as the layout defines them.
     */
    public int state = STATE_TIP;
    public static final int STATE_TIP = 1;
    public static final int STATE_DURATION = 2;
    public static final int STATE_SAVED = 3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close ids share one branch and skip the listener entirely.
            case R.id.iv_status_close:
            case R.id.tv_status_close:
                dismiss();
                break;

            case R.id.tv_status_action:
                // The listener runs before dismiss. With no listener set, the action tap just
                // closes the dialog.
                if (listener != null) {
                    listener.onAction();
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_status);
        tipView = findViewById(R.id.tv_status_tip);
        durationLayout = findViewById(R.id.cl_duration);
        savedView = findViewById(R.id.tv_status_saved);
        messageView = findViewById(R.id.tv_status_message);
        actionButton = findViewById(R.id.tv_status_action);
        closeButton = findViewById(R.id.tv_status_close);
        closeIcon = findViewById(R.id.iv_status_close);
        headerView = findViewById(R.id.tv_dialog_title);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Only STATE_TIP sets the action text. In the other two states the button keeps its text
        // from dialog_record_status.
        if (state == STATE_TIP) {
            tipView.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.GONE);
            savedView.setVisibility(View.GONE);
            headerView.setText("温馨提醒");
            messageView.setText("您还未登录，登录后继续使用");
            actionButton.setText("去登录");
        } else if (state == STATE_DURATION) {
            tipView.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            savedView.setVisibility(View.GONE);
            // This branch only makes the duration panel visible. Its contents are not filled in by
            // this class.
            messageView.setText("时长到期会结束录音哦！");
            headerView.setText("剩余时长");
        } else if (state == STATE_SAVED) {
            tipView.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            savedView.setVisibility(View.VISIBLE);
            messageView.setText("录音已停止，暂存在文件中");
            headerView.setText("温馨提醒");
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        window.setAttributes(layoutParams);
    }

    public void setOnDurationClickListener(ActionListener listener) {
        this.listener = listener;
    }
}
