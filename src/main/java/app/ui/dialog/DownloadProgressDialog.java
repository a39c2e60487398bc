/*
 * Shows a centred, full-width download progress dialog that touches outside the window cannot
 * dismiss. onCreate inflates the layout, takes the title from titleText or from the alternate
 * title and message fields, and draws the stored progress. After that, setProgress and
 * updateProgress update the bar and the percent label in place.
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
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadProgressDialog extends Dialog {

    public TextView titleView;
    public ProgressBar progressBar;
    public TextView percentView;

    public String titleText;
    // 调用处的另一组名称，都是标题
    public String title;
    public String message;
    /**
     * This is the initial value drawn in onCreate. It starts at 0, which shows as "0%".
     */
    public int progress = 0;

    /**
     * Writes straight to progressBar and percentView, which are only assigned in onCreate, so it
     * must be called after the dialog has been created. A value of 42 shows as "42%".
     */
    public void setProgress(int value) {
        progress = value;
        progressBar.setProgress(progress);
        percentView.setText((progress+ "%"));
    }

    /**
     * The Integer is unboxed on the way in, so a null value throws NullPointerException.
     */
    public void updateProgress(Integer value) {
        setProgress(value);
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public DownloadProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null) titleText = title;
        // message is applied after title, so message wins when both are set. Either one replaces a
        // value given to setTitleText.
        if (message != null) titleText = message;
        setContentView(R.layout.dialog_download_progress);
        // Only outside touches are disabled. The dialog stays cancelable in other ways.
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_dialog_title);
        progressBar = findViewById(R.id.progressBar);
        percentView = findViewById(R.id.tv_download_percent);
        progressBar.setProgress(progress);
        percentView.setText((progress+ "%"));
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
