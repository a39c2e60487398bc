/*
 * Dialog base class: onCreateView inflates getLayoutId and binds ButterKnife views, then
 * onViewCreated calls all eight hooks in turn. Each hook does nothing by default, so a subclass
 * overrides only the ones it needs.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框基类：加载布局、绑定控件，再调用子类的初始化方法。
 * Subclasses use one of two sets of hooks: initPresenter, initViews, loadData, initListeners;
 * or initView, initWindow, initData, initListener. Both run in that order once the dialog exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Activity hostActivity;
    public Unbinder unbinder;

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    public void initPresenter() {
    }

    public void initViews() {
    }

    public void loadData() {
    }

    public void initListeners() {
    }

    public void initView() {
    }

    public void initWindow() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a Context that is not an
        // Activity.
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before onViewCreated, so bound fields are already set when any hook
        // runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews();
        loadData();
        initListeners();
        initView();
        initWindow();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view references once the view is destroyed; the null check
        // avoids a NullPointerException if a subclass replaced onCreateView without binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
