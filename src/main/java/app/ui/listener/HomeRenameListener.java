/*
 * Applies a confirmed rename from the rename dialog. onConfirm stores the typed name in newName
 * first, then calls updateAudio with a progress text and "1". Cancelling changes nothing.
 */
package app.ui.listener;

import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import app.ui.dialog.RenameFileDialog;

public class HomeRenameListener implements RenameFileDialog.RenameListener {
    public final HomeFragment homeFragment;

    public HomeRenameListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String fileName) {
        homeFragment.newName = fileName;
        HomeFragment.updateAudio(homeFragment, "重命名...", "1");
    }
}
