package app.ui.listener;

import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import app.ui.dialog.ConfirmDialog;

public class HomeDeleteListener implements ConfirmDialog.ConfirmListener {
    public final HomeFragment homeFragment;

    public HomeDeleteListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onConfirm() {

    }

    // The "删除" label sits on the cancel button (HomeFragment sets it as cancelText).
    @Override
    public void onCancel() {
        // Clears any name left from an earlier rename before running the delete operation "0".
        homeFragment.newName = "";
        HomeFragment.updateAudio(homeFragment, "正在删除...", "0");
    }
}
