/*
 * Carries one mutable boolean, isHide, set by the constructor and readable through the public
 * field or getter.
 */
package com.yz.android.wzx.event;

public class HideBottomNavEvent {

    public boolean isHide;

    public HideBottomNavEvent(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
