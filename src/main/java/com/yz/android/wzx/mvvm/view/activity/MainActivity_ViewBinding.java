/*
 * Binds MainActivity's bottom navigation for ButterKnife. The constructor finds
 * R.id.bottom_navigation in source and assigns it to the activity's field, and unbind clears that
 * field and the target, throwing IllegalStateException when called a second time.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yz.android.wzx.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBottomNavigation = null;
    }
}
