/*
 * Handles the VIP upsell image dialog shown from the home transcription entry. Both buttons
 * dismiss the dialog and report which was pressed. The action button also opens the VIP purchase
 * page.
 */
package app.ui.listener;

import android.content.Intent;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import app.common.view.helper.StringJoiner;
import app.ui.dialog.ImageActionDialog;
import api.AppUtils;

public class HomeVipListener implements ImageActionDialog.CloseActionListener {
    public final HomeFragment homeFragment;
    public final ImageActionDialog dialog;

    public HomeVipListener(HomeFragment homeFragment, ImageActionDialog dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();
        AppUtils.reportOpenVipDialog("关闭");
    }

    @Override
    public void onAction() {
        dialog.dismiss();
        Intent intent = new Intent(homeFragment.getContext(), OpenVipActivity.class);
        // The extra's home page_source and transcription label identify this entry point in the
        // purchase page's data.
        intent.putExtra("key_data", StringJoiner.extraData("page_source", "home", "analytics_source","首页-转文字"));
        homeFragment.startActivity(intent);
        AppUtils.reportOpenVipDialog("开通");
    }
}
