/*
 * Shows a blocking full-screen message dialog whose text comes from the fragment arguments.
 * onCreate reads the message, and onCreateView inflates the layout and stretches the window over
 * the screen on a transparent background. onViewCreated then puts the message into the text view.
 * Neither back nor an outside touch cancels the dialog, so it stays until code dismisses it.
 */
package app.ui.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yz.android.wzx.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Arguments key for the message; without arguments, or without this key, message stays null.
     */
    private static final String ARG_PARAM1 = "param1";

    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_message_hold, container, false);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textViewMessage = (TextView) view.findViewById(R.id.text_view_dlg_message);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            textViewMessage.setText(message);
        }
        // The listener returns false for every key, so it never consumes one; back still cannot
        // close the dialog because it was made non-cancelable.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            }
            return false;
        });
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Removing this fragment first lets show be called again on an instance that is already
        // added. Any exception, such as a commit after the activity saved its state, is printed
        // and swallowed.
        try {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
