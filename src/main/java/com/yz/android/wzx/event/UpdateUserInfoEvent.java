/*
 * Carries two independent mutable booleans, isUpdate and isLogin, both set by the single
 * constructor.
 */
package com.yz.android.wzx.event;

public class UpdateUserInfoEvent {

    public boolean isUpdate;
    public boolean isLogin;

    /**
     * Both parameters are boolean, so swapping isUpdate and isLogin at a call site still compiles.
     */
    public UpdateUserInfoEvent(boolean isUpdate, boolean isLogin) {
        this.isUpdate = isUpdate;
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
