/*
 * Bottom-sheet menu of actions for one audio item. newInstance stores the AudioResponse in the
 * arguments, onCreate reads it back, and initPresenter uses its item type to hide or relabel rows.
 * Every row click first dismisses the dialog and then calls the matching OnMoreClickListener
 * method, if one was set with setOnMoreClickListener. The view fields are filled by
 * MoreOpeFragment_ViewBinding, so they are null before binding and after unbind.
 */
package com.yz.android.wzx.mvvm.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialogFragment;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

public class MoreOpeFragment extends BaseDialogFragment {

    @BindView(R.id.ll_export)
    public LinearLayout llExport;
    @BindView(R.id.ll_cloud)
    public LinearLayout llCloud;
    @BindView(R.id.tv_cloud)
    public TextView tvCloud;
    @BindView(R.id.ll_cutting)
    public LinearLayout llCutting;

    @BindView(R.id.ll_move)
    public LinearLayout llMove;

    /**
     * Read from the arguments in onCreate; it stays null when the fragment has no arguments.
     */
    public AudioResponse audioResponse;

    /**
     * 菜单点击事件接口
     */
    public interface OnMoreClickListener {
        void onExport();
        void onCloudUpload();
        void onCut();
        void onMove();
        void onRename();
        void onDelete();
    }

    /**
     * Optional; every handler checks it for null, so a menu without a listener still closes on
     * each click.
     */
    public OnMoreClickListener moreClickListener;




    /**
     * Use this rather than the constructor so the item is kept with the fragment's arguments
     * across re-creation; the key "audio_response" must match the one onCreate reads.
     */
    public static MoreOpeFragment newInstance(AudioResponse audioResponse) {
        MoreOpeFragment fragment = new MoreOpeFragment();
        Bundle args = new Bundle();
        args.putParcelable("audio_response", audioResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MoreOpeFragment_ViewBinding routes clicks from all seven ids here. Each case dismisses first
     * and then calls back, so the menu closes whatever the listener does; tv_cancel only
     * dismisses.
     */
    @OnClick({R.id.ll_export, R.id.ll_cloud, R.id.ll_cutting, R.id.ll_delete,R.id.ll_move,R.id.ll_rename, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_export:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onExport();
                }
                break;
            case R.id.ll_cloud:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onCloudUpload();
                }
                break;
            case R.id.ll_cutting:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onCut();
                }
                break;
            case R.id.ll_move:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onMove();
                }
                break;
            case R.id.ll_rename:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onRename();
                }
                break;
            case R.id.ll_delete:
                dismiss();
                if (null != moreClickListener) {
                    moreClickListener.onDelete();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        // Docks the dialog window to the bottom at full width; getDialog() must already return the
        // created dialog here.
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
        // Item type 0 keeps every row and relabels the cloud row when getIscloud() is "1". Type 1
        // hides export, cloud, cutting and move, leaving rename, delete and cancel. Any other type
        // leaves the menu as laid out.
        switch (audioResponse.getItemType()) {
            case 0:
                // Putting the constant first makes a null cloud flag count as not uploaded instead
                // of throwing.
                if ("1".equals(audioResponse.getIscloud())) {
                    tvCloud.setText("已上传云端");
                }
                break;
            case 1:
                llExport.setVisibility(View.GONE);
                llCloud.setVisibility(View.GONE);
                llCutting.setVisibility(View.GONE);
                llMove.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            audioResponse = getArguments().getParcelable("audio_response");
        }
    }
}
