/*
 * Groups background music tracks under one category. It holds category name, subname, type and
 * subtype strings, a list of BgMusicBean and a selection flag. The setter stores the list
 * reference as given and the getter returns that same reference, so changes through it affect this
 * object. The list is null if never set.
 */
package com.yz.android.wzx.mvvm.model;

import java.util.List;

public class BgMusicResponse {
    public String catname;
    public String catsubname;
    public String catsubtype;
    public String cattype;
    /**
     * Starts false for each new category and changes only through setSelect or a direct field
     * write.
     */
    public boolean isSelect = false;
    public List<BgMusicBean> bgmusicList;

    public List<BgMusicBean> getBgmusicList() {
        return bgmusicList;
    }

    public String getCatname() {
        return catname;
    }

    public String getCatsubname() {
        return catsubname;
    }

    public String getCatsubtype() {
        return catsubtype;
    }

    public String getCattype() {
        return cattype;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBgmusicList(List<BgMusicBean> bgmusicList) {
        this.bgmusicList = bgmusicList;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCatsubname(String catsubname) {
        this.catsubname = catsubname;
    }

    public void setCatsubtype(String catsubtype) {
        this.catsubtype = catsubtype;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
