/*
 * Shows the given languages in a RecyclerView inside a white, wrap-content popup and reports the
 * tapped language to a listener. The listener can be set at any time after construction. The
 * adapter and the click lookup use the same list, so an adapter position maps straight to an
 * element of languages.
 */
package lib.app.module.core.mvvm.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yz.android.wzx.mvvm.model.LanguageModel;
import com.yz.android.wzx.mvvm.view.adapter.LanguageAdapter;

import java.util.List;

/**
 * Drop-down list of languages; a tapped row goes to the item listener.
 */
public class LanguagePopup extends PopupWindow {

    public final List<LanguageModel> languages;
    public final LanguageAdapter adapter;
    public OnPopupItemListener itemListener;

    public LanguagePopup(Context context, List<LanguageModel> languages) {
        super(context);
        this.languages = languages;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LanguageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(languages);
        // The listener field is read on each click, so taps are dropped while it is null, and a
        // listener set later still receives them.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if (itemListener != null) {
                // position indexes the list passed to the constructor, which matches the rows
                // filled by setNewData.
                itemListener.onPopupItem(languages.get(position));
            }
        });
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with focus, this lets a tap outside the popup close it instead of reaching the
        // screen below.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnPopupItemListener(OnPopupItemListener listener) {
        itemListener = listener;
    }

    public interface OnPopupItemListener {
        void onPopupItem(LanguageModel language);
    }
}
