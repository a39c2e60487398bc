/*
 * Holds one page of gold bill records, with paging data (endRow, pages, total, first and last
 * flags) and a list of nested BillGoldBean records. Each record has a long changnum, a change type
 * string, a long ctime, a description and several id strings. Getters and setters pass values
 * straight through. If the source leaves them out, ints default to 0, booleans to false and the
 * list to null.
 */
package com.yz.android.wzx.mvvm.model;

import java.util.List;

public class BillGoldResponse {

    public int endRow;
    public boolean firstPage;
    public boolean lastPage;
    /**
     * pages and total are stored exactly as given. This class computes no link between them,
     * endRow and the first and last flags.
     */
    public int pages;
    public int total;
    /**
     * The setter keeps the list reference as given, and the getter hands back that same list, so
     * changes through it affect this page.
     */
    public List<BillGoldBean> list;

    public int getEndRow() {
        return endRow;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public List<BillGoldBean> getList() {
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

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<BillGoldBean> list) {
        this.list = list;
    }

    /**
     * Static nested type for one record; it holds no reference to the page that lists it.
     */
    public static class BillGoldBean {

        /**
         * changnum is a long stored as given, with no sign or range rule applied in this class.
         */
        public long changnum;
        public String changtype;
        /**
         * ctime is a long here but a String in BillCashBean, so rows from the two bill pages need
         * a conversion before sharing one time format.
         */
        public long ctime;
        public String desp;
        public String did;
        /**
         * id is an int, while did, uid and the operator code fields are strings.
         */
        public int id;
        public String opercode;
        public String opercodefrom;
        public String qd;
        public String uid;

        public long getChangnum() {
            return changnum;
        }

        public String getChangtype() {
            return changtype;
        }

        public long getCtime() {
            return ctime;
        }

        public String getDesp() {
            return desp;
        }

        public String getDid() {
            return did;
        }

        public int getId() {
            return id;
        }

        public String getOpercode() {
            return opercode;
        }

        public String getOpercodefrom() {
            return opercodefrom;
        }

        public String getQd() {
            return qd;
        }

        public String getUid() {
            return uid;
        }

        public void setChangnum(long changnum) {
            this.changnum = changnum;
        }

        public void setChangtype(String changtype) {
            this.changtype = changtype;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpercode(String opercode) {
            this.opercode = opercode;
        }

        public void setOpercodefrom(String opercodefrom) {
            this.opercodefrom = opercodefrom;
        }

        public void setQd(String qd) {
            this.qd = qd;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
