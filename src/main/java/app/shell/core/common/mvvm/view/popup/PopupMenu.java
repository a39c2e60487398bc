package app.shell.core.common.mvvm.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A small menu shown as a dialog at a given place on the screen; tapping outside closes it.
 */
public class PopupMenu extends Dialog {

    public final int screenWidth;
    public final int screenHeight;

    public PopupMenu(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows content at widthDp x heightDp. left/top/right/bottom are screen pixels, -1 when not
     * set: left or else right places it horizontally (right = its right edge), top or else bottom
     * vertically (bottom = its bottom edge); an axis with neither is centred.
     */
    public void setupContent(View content, int widthDp, int heightDp, int left, int top, int right, int bottom) {
        setContentView(content);
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = left != -1 ? left : right != -1 ? right - width : (screenWidth - width) / 2;
        params.y = top != -1 ? top : bottom != -1 ? bottom - height : (screenHeight - height) / 2;
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    public void initContent(View content, int widthDp, int heightDp, int left, int top, int right, int bottom) {
        setupContent(content, widthDp, heightDp, left, top, right, bottom);
    }
}
