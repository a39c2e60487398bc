/*
 * Bottom sheet listing the folders an item can be moved into. newInstance puts a JSON array in the
 * arguments, and onCreate reads it back. initPresenter parses it with Gson into AudioResponse
 * items and fills the MoveAdapter. A tap reports the chosen item's getWkid() to the
 * OnMoveClickListener and then dismisses the dialog.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.adapter.MoveAdapter;

import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MoveDialogFragment extends BaseDialogFragment {


    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Replaced wholesale by the parsed list in initPresenter.
     */
    public List<AudioResponse> audioList = new ArrayList<>();
    public MoveAdapter moveAdapter;

    /**
     * JSON array of AudioResponse objects; null if the fragment has no arguments.
     */
    public String foldersJson;

    /**
     * 菜单点击事件接口
     */
    public interface OnMoveClickListener {
        void onFolderSelected(String folderId);
    }

    /**
     * Set through setOnClickMoveListener; a tap still dismisses the dialog when it is null.
     */
    public OnMoveClickListener moveClickListener;


    public static MoveDialogFragment newInstance(String foldersJson) {
        MoveDialogFragment fragment = new MoveDialogFragment();
        Bundle args = new Bundle();
        // The key "foldersStr" must match the one onCreate reads.
        args.putString("foldersStr", foldersJson);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_folder;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // moveAdapter is only created in initPresenter, so initPresenter must have run before this
        // or the call throws NullPointerException.
        moveAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast holds because the adapter was given the parsed AudioResponse list.
            AudioResponse audioResponse = (AudioResponse) adapter.getData().get(position);
            if (null != moveClickListener) {
                moveClickListener.onFolderSelected(audioResponse.getWkid());
            }
            dismiss();
        });
    }

    @Override
    public void loadData() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置位置在底部
        lp.gravity = Gravity.BOTTOM;
        // 设置宽度铺满屏幕
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initPresenter() {
        // The TypeToken subclass keeps the generic element type, so Gson builds AudioResponse
        // objects rather than maps.
        audioList = new Gson().fromJson(foldersJson, new TypeToken<ArrayList<AudioResponse>>(){}.getType());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        moveAdapter = new MoveAdapter();
        mRecyclerView.setAdapter(moveAdapter);
        moveAdapter.setNewData(audioList);

        // 超过4项时限制列表高度
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // Five or more folders fix the list at 330 dp, converted to pixels with AutoSizeUtils, so
        // the list scrolls. Four or fewer keep the layout's own height.
        if (audioList.size() > 4) {
            layoutParams.height = AutoSizeUtils.dp2px(hostActivity, 330);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            foldersJson = getArguments().getString("foldersStr");
        }
    }

    public void setOnClickMoveListener(OnMoveClickListener moveClickListener) {
        this.moveClickListener = moveClickListener;
    }


}
