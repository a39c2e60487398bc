/*
 * Shows short messages in two ways: a standard short Toast on a caller-supplied Context, or a
 * centred Toast inflated from a custom layout on the application context. showErrorToast checks
 * connectivity and substitutes fixed text for offline and timeout cases before routing to
 * showToast. The show, showMessage and showShort overloads only forward: the String-only ones to
 * showCustomToast, the Context ones to showToast.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;

import api.AppUtils;

public class ToastUtil {

    /**
     * 显示Toast提示
     * */
    public static void showToast(Context context, String message) {
        // Returns silently rather than showing anything when the context or message is null.
        if (context == null || message == null || "".equals(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示错误Toast提示
     * */
    public static void showErrorToast(Context context, String message) {
        if (context == null || message == null || "".equals(message)) {
            return;
        }
        // Connectivity is checked before the message is looked at, so offline the fixed apology
        // replaces whatever message was passed.
        boolean hasNetwork = AppUtils.isNetworkAvailable(context);
        if (!hasNetwork) {
            showToast(context, "对不起，网络可能开小差了~");
            return;
        }
        // Exception names are matched as substrings anywhere in the text, so a full stack-trace
        // string also triggers the replacement.
        if (message.contains("SocketTimeoutException")
                || message.contains("ConnectTimeoutException")) {
            showToast(context, "");
        } else {
            showToast(context, message);
        }
    }

    /**
     * 显示自定义Toast提示
     * */
    public static void showCustomToast(String message) {
        // Uses the application context, so it needs no Activity; a null or empty message is shown
        // as empty text rather than skipped.
        Toast toast = new Toast(BaseApplication.appContext);
        // Inflating with a null root drops the layout root's own layout params, which lint warns
        // about; the annotation silences that warning.
        @SuppressLint("InflateParams")
        View toastView = LayoutInflater.from(BaseApplication.appContext).inflate(R.layout.layout_custom_toast, null);
        ((TextView) toastView.findViewById(R.id.toast_message)).setText(TextUtils.isEmpty(message) ? "" : message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(String message) {
        showCustomToast(message);
    }

    public static void showMessage(String message) {
        showCustomToast(message);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showShort(Context context, String message) {
        showToast(context, message);
    }

}
