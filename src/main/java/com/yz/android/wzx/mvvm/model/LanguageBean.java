/*
 * Pairs a languageKey string with a languageValue string. The constructor sets both, and setters
 * can replace them later.
 */
package com.yz.android.wzx.mvvm.model;

/**
 * 多语言小语种实体类
 */
public class LanguageBean {

    public String languageKey;
    public String languageValue;

    /**
     * Neither argument is checked, so a null key or value is stored as given.
     */
    public LanguageBean(String languageKey, String languageValue) {
        this.languageKey = languageKey;
        this.languageValue = languageValue;
    }


    public String getLanguageKey() {
        return languageKey;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public String getLanguageValue() {
        return languageValue;
    }

    public void setLanguageValue(String languageValue) {
        this.languageValue = languageValue;
    }
}
