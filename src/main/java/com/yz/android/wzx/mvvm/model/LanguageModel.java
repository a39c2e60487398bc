/*
 * Associates a LanguageCode from the speech translation SDK with an int nationalFlag and a
 * nationalLang string. The one constructor supplies all three, and each stays replaceable through
 * its setter.
 */
package com.yz.android.wzx.mvvm.model;

import app.speech.translate.sdk.data.LanguageCode;

/**
 * 多语言实体类
 */
public class LanguageModel {
    public LanguageCode language;
    /**
     * Kept as a plain int with no range check, so any value, including 0, is accepted and returned
     * unchanged.
     */
    public int nationalFlag;
    public String nationalLang;

    public LanguageModel(LanguageCode language, int nationalFlag, String nationalLang) {
        this.language = language;
        this.nationalFlag = nationalFlag;
        this.nationalLang = nationalLang;
    }

    public LanguageCode getLanguage() {
        return language;
    }

    public void setLanguage(LanguageCode language) {
        this.language = language;
    }

    public int getNationalFlag() {
        return nationalFlag;
    }

    public void setNationalFlag(int nationalFlag) {
        this.nationalFlag = nationalFlag;
    }

    public String getNationalLang() {
        return nationalLang;
    }

    public void setNationalLang(String nationalLang) {
        this.nationalLang = nationalLang;
    }
}
