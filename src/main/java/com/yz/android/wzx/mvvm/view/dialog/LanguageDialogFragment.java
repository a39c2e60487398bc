/*
 * Shows a bottom-sheet list of recording languages and reports the tapped choice to a listener.
 * onCreate reads the preselected language key from the arguments. initData fills the list, builds
 * the adapter and passes that key to it so the adapter can mark the current choice. initListener
 * then wires item taps to the callback and closes the sheet. initListener uses the adapter that
 * initData creates, so initData must run before initListener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.LanguageBean;
import com.yz.android.wzx.mvvm.view.adapter.RecordLanguageAdapter;

import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialogFragment extends BaseDialogFragment {
    /**
     * Optional callback. When it is null, a tap only closes the sheet.
     */
    public OnLanguageClickListener languageListener;
    public RecordLanguageAdapter adapter;
    /**
     * Backing list shared with the adapter through setNewData.
     */
    public List<LanguageBean> languages = new ArrayList<>();
    /**
     * Key from the "selected_language" argument. It stays null when there are no arguments or the
     * key is missing.
     */
    public String selectedLanguage;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_language;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
    }

    @Override
    public void initListener() {
        // The adapter is null until initData has run, so this line depends on that order.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is read from the adapter's current data at the tapped position, not from
            // the languages field.
            LanguageBean languageBean = (LanguageBean) adapter.getData().get(position);
            if (languageListener != null) {
                languageListener.onLanguageSelected(languageBean.getLanguageKey());
            }
            // The sheet closes after every tap, whether or not a listener is set.
            dismiss();
        });
    }

    @Override
    public void initData() {
        languages.add(new LanguageBean("", "Chinese"));
        languages.add(new LanguageBean("", "English"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL);
        // The divider uses a custom drawable instead of the platform's default line.
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_divider_language));
        mRecyclerView.addItemDecoration(divider);
        adapter = new RecordLanguageAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(languages);
        // The selected key is set after setNewData, and notifyDataSetChanged redraws the rows so
        // the current language is marked.
        adapter.selectedLanguageKey = selectedLanguage;
        adapter.notifyDataSetChanged();
    }

    public void setOnClickLanguageListener(OnLanguageClickListener listener) {
        languageListener = listener;
    }

    public interface OnLanguageClickListener {
        void onLanguageSelected(String language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            selectedLanguage = getArguments().getString("selected_language");
        }
    }
}
