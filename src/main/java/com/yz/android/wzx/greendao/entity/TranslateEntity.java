/*
 * Holds one translation record: the source and target language names, the source and translated
 * text, a creation time and a database id. TranslateEntityDao stores the first six fields as table
 * columns and rebuilds entities through the six-argument constructor. It never writes or reads
 * isSelect and isShow, so those two flags live only in memory.
 */
package com.yz.android.wzx.greendao.entity;

/**
 * 翻译的记录实体类
 **/
public class TranslateEntity {

    /**
     * Stays null until the record is inserted; the DAO then writes the new row id back here.
     */
    public Long id;// 数据表存储id

    public String fromNational;// 转换文字来源的国语名称

    public String fromWords;// 转换的文字

    public String toNational;// 转换后文字的国语名称

    public String toWords;// 转换后的文字

    public Long cTime;// 数据创建时间

    /**
     * Not a table column, so an entity freshly built from a row starts with false.
     */
    public boolean isSelect = false;

    public boolean isShow = false;

    /**
     * Parameter order must match the order in which TranslateEntityDao.readEntity passes the
     * column values.
     */
    public TranslateEntity(Long id, String fromNational,
            String fromWords, String toNational,
            String toWords, Long cTime) {
        this.id = id;
        this.fromNational = fromNational;
        this.fromWords = fromWords;
        this.toNational = toNational;
        this.toWords = toWords;
        this.cTime = cTime;
    }

    public TranslateEntity() {
    }

    public Long getCTime() {
        return cTime;
    }

    public String getFromNational() {
        return fromNational;
    }

    public String getFromWords() {
        return fromWords;
    }

    public Long getId() {
        return id;
    }

    public String getToNational() {
        return toNational;
    }

    public String getToWords() {
        return toWords;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setCTime(Long cTime) {
        this.cTime = cTime;
    }

    public void setFromNational(String fromNational) {
        this.fromNational = fromNational;
    }

    public void setFromWords(String fromWords) {
        this.fromWords = fromWords;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setToNational(String toNational) {
        this.toNational = toNational;
    }

    public void setToWords(String toWords) {
        this.toWords = toWords;
    }
}
