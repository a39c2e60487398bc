/*
 * Generic wrapper around a payload of type T, with three envelope fields rc, rd and rid. Accessors
 * only store and return values, so model may be null and rc defaults to 0.
 */
package com.yz.android.wzx.mvvm.model;

public class BaseResponse<T> {

    public int rc;
    public String rd;
    public String rid;

    public T model;

    public int getRc() {
        return rc;
    }

    public String getRd() {
        return rd;
    }

    public String getRid() {
        return rid;
    }

    public T getModel() {
        return model;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
