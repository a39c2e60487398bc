/*
 * Bottom-sheet list of audio formats for converting a recording. onCreate reads the current audio
 * URL from the arguments. initPresenter builds the RecyclerView and the adapter, initViews fills
 * in seven format names minus the one that matches the URL, and initListeners hooks item taps.
 * initViews and initListeners both use adapter, so initPresenter has to run before them. A tap
 * closes the dialog and gives the chosen name to the listener.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.adapter.AudioFormatAdapter;

import base.BaseDialogFragment;
import app.util.AppUtil;

import java.util.ArrayList;

public class FormatDialogFragment extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Optional; if it is null, a tap only closes the dialog.
     */
    public OnFormatClickListener formatClickListener;
    public AudioFormatAdapter adapter;
    /**
     * Read from the "audio_url" argument; when it is null or empty, all seven formats are listed.
     */
    public String audioUrl;

    public void setOnFormatClickListener(OnFormatClickListener formatClickListener) {
        this.formatClickListener = formatClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_format;
    }

    @Override
    public void initPresenter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL);
        // Each gap between rows is drawn with this drawable instead of the default divider.
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_item_space));
        mRecyclerView.addItemDecoration(decoration);
        adapter = new AudioFormatAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("MP3");
        strings.add("WAV");
        strings.add("AAC");
        strings.add("M4A");
        strings.add("WMA");
        strings.add("AMR");
        strings.add("FLAC");
        // Without a URL there is no current format to leave out.
        if (TextUtils.isEmpty(audioUrl)) {
            adapter.setNewData(strings);
        } else {
            // contains and remove compare exact strings, so the name must match the list's
            // upper-case spelling. Example: if this returns "WAV", six entries remain; if it
            // returns "wav", all seven stay.
            String format = AppUtil.getAudioFormatName(audioUrl);
            if(strings.contains(format)) {
                strings.remove(format);
            }
            adapter.setNewData(strings);
        }
    }

    @Override
    public void loadData() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 设置宽度，位置
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        // 设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            audioUrl = getArguments().getString("audio_url");
        }
    }

    @Override
    public void initListeners() {
        // adapter must already exist here, which initPresenter guarantees.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog closes before the callback runs, whether or not a listener is set.
        dismiss();
        if (formatClickListener != null) {
            // The adapter parameter hides the field; position indexes its data list, which holds
            // the format strings set in initViews.
            String format = (String) adapter.getData().get(position);
            formatClickListener.onFormatSelected(format);
        }
    }

    public interface OnFormatClickListener {
        void onFormatSelected(String format);
    }
}
