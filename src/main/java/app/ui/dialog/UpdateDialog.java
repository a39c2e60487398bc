/*
 * Shows an update prompt with an image and starts UpdateActivity when the update button is tapped.
 * onCreate loads imageUrl into the image with Glide. onClick treats the listener as an
 * UpdateCheckListener and reads its activity, response and flag. The update button passes the APK
 * URL, the description image URL and isAuto=true to UpdateActivity. The close icon calls
 * onUpdateDialogClosed on the activity only when flag is true, and both paths dismiss the dialog
 * afterwards.
 */
package app.ui.dialog;

import com.yz.android.wzx.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.UpdateActivity;

import app.ui.callback.UpdateCheckListener;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public ImageView imageView;
    public TextView updateButton;
    public ImageView closeIcon;

    /**
     * Read once in onCreate. A null or empty value skips loading, so the image stays as the layout
     * sets it.
     */
    public String imageUrl;

    /**
     * Declared with an empty interface, but onClick casts it to UpdateCheckListener, so only that
     * type works here.
     */
    public UpdateListener listener;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public interface UpdateListener {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_positive:
                if (listener != null) {
                    UpdateCheckListener updateCheck = (UpdateCheckListener) listener;
                    // The intent is built against updateCheck.activity.context and started from
                    // updateCheck.activity.
                    Intent intent = new Intent(updateCheck.activity.context, UpdateActivity.class);
                    intent.putExtra("url", updateCheck.response.getApkurl());
                    intent.putExtra("updateInfo", updateCheck.response.getDespimgurl());
                    intent.putExtra("isAuto", true);
                    updateCheck.activity.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.iv_dialog_close:
                if (listener != null) {
                    UpdateCheckListener updateCheck = (UpdateCheckListener) listener;
                    // When flag is false, closing only dismisses and the activity is not told.
                    if (updateCheck.flag) {
                        updateCheck.activity.onUpdateDialogClosed();
                    }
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
        setContentView(R.layout.dialog_update);
        imageView = findViewById(R.id.iv_update_image);
        updateButton = findViewById(R.id.tv_dialog_positive);
        updateButton.setOnClickListener(this);
        closeIcon = findViewById(R.id.iv_dialog_close);
        closeIcon.setOnClickListener(this);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Glide.with(imageView) ties the request to the view's lifecycle.
            // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image in the disk cache
            // rather than the original download.
            Glide.with(imageView).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public void setOnClickBottomListener(UpdateListener listener) {
        this.listener = listener;
    }
}
