/*
 * Carries one mutable boolean, isEnter, set by the constructor and readable through the public
 * field or getter.
 */
package com.yz.android.wzx.event;

public class EnterAudioEvent {

    public boolean isEnter;

    public EnterAudioEvent(boolean isEnter) {
        this.isEnter = isEnter;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }
}
