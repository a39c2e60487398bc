/*
 * List adapter that gives each EditWordModel its own EditText. getView fills the field from the
 * model's text and tints it while it has focus. Each differing edit is written back into that same
 * model object, so the models in items carry the edited text.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.yz.android.wzx.R;

import app.widget.model.EditWordModel;

import java.util.ArrayList;
import java.util.List;

public class WordEditAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<EditWordModel> items;

    public WordEditAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Creating an empty list here lets getCount return 0 before items is assigned, and later
     * getItem or getView calls read that same list.
     */
    @Override
    public int getCount() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditWordModel model = items.get(position);
        // Captured at bind time; only edits that differ from the model's current text reach it.
        String originalText = model.text;
        // A new view is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = inflater.inflate(R.layout.item_word_edit, null);
        EditText editText = convertView.findViewById(R.id.et_content);
        editText.setText(originalText);

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // 焦点获取或失去
            if (hasFocus) {
                editText.setTextColor(context.getResources().getColor(R.color.blue_f7));
            } else {
                editText.setTextColor(context.getResources().getColor(R.color.black));
            }
        });

        // The watcher is attached after setText, so filling the field does not fire it; only later
        // edits reach afterTextChanged.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the model's current value leaves the model as it is.
                if (s.toString().equals(model.text)) return;

                model.text = s.toString();
            }
        });

        return convertView;
    }
}
