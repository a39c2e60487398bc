/*
 * Holds one page of cash bill entries: endRow, firstPage and lastPage flags, and a list of nested
 * BillCashBean rows. Each row keeps ctime, jb, rctype, rmb and status as strings, so the caller
 * must parse any number or time. No field is validated, and the list stays null until set.
 */
package com.yz.android.wzx.mvvm.model;

import java.util.List;

public class BillCashResponse {

    public int endRow;
    public boolean firstPage;
    public boolean lastPage;
    /**
     * This page has no pages or total count, unlike BillGoldResponse. Paging here rests only on
     * endRow and the firstPage and lastPage flags.
     */
    public List<BillCashBean> list;

    public int getEndRow() {
        return endRow;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<BillCashBean> getList() {
        return list;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setList(List<BillCashBean> list) {
        this.list = list;
    }

    /**
     * Static nested type, so a row can be created without an enclosing page instance.
     */
    public static class BillCashBean {

        /**
         * ctime is a String here, while BillGoldBean keeps ctime as a long.
         */
        public String ctime;
        public String jb;
        public String rctype;
        public String rmb;
        public String status;

        public String getCtime() {
            return ctime;
        }

        public String getJb() {
            return jb;
        }

        public String getRctype() {
            return rctype;
        }

        public String getRmb() {
            return rmb;
        }

        public String getStatus() {
            return status;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setJb(String jb) {
            this.jb = jb;
        }

        public void setRctype(String rctype) {
            this.rctype = rctype;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
