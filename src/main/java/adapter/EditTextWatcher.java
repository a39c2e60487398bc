package adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.yz.android.wzx.mvvm.view.adapter.EditWordsAdapter;

import app.widget.model.EditWordModel;

/**
 * Writes edits back to the model. The dragAdapter argument is not kept.
 */
public class EditTextWatcher implements TextWatcher {
    public final String originalText;
    public final EditWordModel model;
    private boolean written;

    public EditTextWatcher(EditWordsAdapter dragAdapter, String text, EditWordModel wordModel) {
        originalText = text;
        model = wordModel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text equal to what was bound is not written until another edit has been written, so
        // rebinding the same text leaves the model untouched.
        if (!written && originalText.equals(editable.toString())) {
            return;
        }
        model.text = editable.toString();
        written = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
