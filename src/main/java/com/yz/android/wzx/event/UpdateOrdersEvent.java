/*
 * Carries one mutable boolean, isUpdate, set by the constructor and readable through the public
 * field or isUpdate().
 */
package com.yz.android.wzx.event;

public class UpdateOrdersEvent {

    public boolean isUpdate;

    public UpdateOrdersEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
