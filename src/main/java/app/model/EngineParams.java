/*
 * Holds the settings an engine reads; toEngineParams fills every field except cancelled and
 * soundStart.
 */
package app.model;

/** 识别引擎参数 */
public class EngineParams {

    public String appId;
    public String secretKey;
    public boolean translateEnabled;
    public boolean cancelled = false;
    public boolean ttsEnabled;
    public int languageType;
    public int audioFormat;
    /** 0 时不发送 sound_start，使用引擎默认值 */
    public int soundStart;

}
