/*
 * Shows a centred, full-width dialog with two options and reports which one was tapped as a
 * number. onCreate inflates the layout and wires both text views to onClick. onClick maps the
 * first view to 1 and the second to 2, passes that number to the OptionListener set through
 * setOnMoreListener, and then dismisses the dialog.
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
import android.widget.TextView;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    public TextView firstButton;
    public TextView secondButton;

    /**
     * Optional. When it is null, a tap still dismisses the dialog but reports nothing.
     */
    public OptionListener listener;

    public ChoiceDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface OptionListener {
        void onOptionSelected(int selection);
    }

    @Override
    public void onClick(View v) {
        // tv_choice_first yields 1 and tv_choice_second yields 2. Any other id does nothing and
        // leaves the dialog open.
        switch (v.getId()) {
            case R.id.tv_choice_first:
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
                dismiss();
                break;
            case R.id.tv_choice_second:
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        firstButton = findViewById(R.id.tv_choice_first);
        firstButton.setOnClickListener(this);
        secondButton = findViewById(R.id.tv_choice_second);
        secondButton.setOnClickListener(this);
        // The window's attributes are changed and then written back with setAttributes, which is
        // what makes the new gravity and width take effect.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        window.setAttributes(layoutParams);
    }

    public void setOnMoreListener(OptionListener listener) {
        this.listener = listener;
    }
}
