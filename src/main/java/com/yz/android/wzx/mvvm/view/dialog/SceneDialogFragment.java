/*
 * Bottom sheet for choosing a recording scene. initViews builds four fixed scenes, marks the one
 * whose code equals sceneCode, and hands them to SceneAdapter; initListeners needs that adapter.
 * Tapping a scene that needs the network while offline opens a blocking ImageActionDialog and
 * keeps the current selection. Otherwise the tapped scene becomes the only selected one, its code
 * and name go to OnSceneClickListener, and the sheet closes.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.SceneBean;
import com.yz.android.wzx.mvvm.view.adapter.SceneAdapter;

import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.RecordDialogActions;
import app.util.NetworkUtils;
import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SceneDialogFragment extends BaseDialogFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    public SceneAdapter sceneAdapter;
    public List<SceneBean> sceneList = new ArrayList<>();
    /**
     * Code of the scene to show as selected; it is "realtime" unless the arguments carry
     * "scene_code".
     */
    public String sceneCode = "realtime";

    /**
     * 菜单点击事件接口
     */
    public interface OnSceneClickListener {
        void onSceneSelected(String sceneCode, String sceneName);
    }

    public OnSceneClickListener onSceneClickListener;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene_step;
    }

    @Override
    public void initViews() {
        // The true passed for realtime is only a starting value; the loop below resets every flag
        // from sceneCode.
        List<SceneBean> list = new ArrayList<>();
        list.add(new SceneBean("realtime","实时转写","录音实时转文字，同时保存音频和转文字结果", true));
        list.add(new SceneBean("evidence","取证","使用高精度AI技术，完美录制声音细节",false));
        list.add(new SceneBean("music","音乐","录制音乐，声音还原度更高",false));
        list.add(new SceneBean("default","标准","对准麦克风讲话，声音更清晰",false));
        sceneList = list;
        // With sceneCode "music", only index 2 ends up selected; a code matching none of the four
        // leaves none selected.
        for (int i = 0; i < sceneList.size(); i++) {
            if (sceneCode.equals(sceneList.get(i).getSceneCode())) {
                sceneList.get(i).setSelected(true);
            } else {
                sceneList.get(i).setSelected(false);
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        sceneAdapter = new SceneAdapter();
        mRecyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setNewData(sceneList);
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
    public void initListeners() {
        // sceneAdapter is created in initViews, so this must run after it.
        sceneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only "evidence" and "music" pass this test, so only those two scenes are checked for
            // a connection.
            if (!"default".equals(sceneList.get(position).getSceneCode()) && !"realtime".equals(sceneList.get(position).getSceneCode())) {
                if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                    ImageActionDialog mActionDialog = new ImageActionDialog(hostActivity);
                    // Non-cancelable, so the user must use the dialog's own buttons, which
                    // RecordDialogActions handles with this fragment.
                    mActionDialog.setCancelable(false);

                    mActionDialog.setOnClickBottomListener(new RecordDialogActions(SceneDialogFragment.this, mActionDialog));

                    mActionDialog.show();
                    // Returning here keeps the old selection and leaves this sheet open.
                    return;
                }
            }
            // Exactly one scene ends up selected: the one at the tapped position.
            for (int i = 0; i < sceneList.size(); i++) {
                if (i == position) {
                    sceneList.get(i).setSelected(true);
                } else {
                    sceneList.get(i).setSelected(false);
                }
            }
            // notifyDataSetChanged redraws all rows, so the previously selected row loses its
            // mark.
            sceneAdapter.notifyDataSetChanged();
            if (null != onSceneClickListener) {
                onSceneClickListener.onSceneSelected(sceneList.get(position).getSceneCode(), sceneList.get(position).getSceneName());
            }
            dismiss();
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the "realtime" default stays.
        if (getArguments() != null) {
            sceneCode = getArguments().getString("scene_code");
        }
    }

    public void setOnSceneClickListener(OnSceneClickListener onSceneClickListener) {
        this.onSceneClickListener = onSceneClickListener;
    }


}
