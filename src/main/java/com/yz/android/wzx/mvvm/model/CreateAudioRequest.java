/*
 * Carries the values for an audio creation request as public fields, all filled at once by the
 * single eleven-argument constructor.
 */
package com.yz.android.wzx.mvvm.model;

public class CreateAudioRequest {

    public String wkname;
    public String type;
    public int audiosc;
    public String audiourl;
    public String audiolocalurl;
    public String language;
    public String exttype;
    public String lrcurl;
    public String scene;
    public String isfolder;
    public String prevfolder;

    /**
     * Parameters map one-to-one onto fields in declaration order. Ten of them are adjacent
     * Strings, so swapping two arguments still compiles but stores values in the wrong fields.
     * audiosc is the only int.
     */
    public CreateAudioRequest(String wkname, String type, int audiosc,
                              String audiourl, String audiolocalurl, String language,
                              String exttype, String lrcurl, String scene,
                              String isfolder, String prevfolder) {
        this.wkname = wkname;
        this.type = type;
        this.audiosc = audiosc;
        this.audiourl = audiourl;
        this.audiolocalurl = audiolocalurl;
        this.language = language;
        this.exttype = exttype;
        this.lrcurl = lrcurl;
        this.scene = scene;
        this.isfolder = isfolder;
        this.prevfolder = prevfolder;
    }
}
