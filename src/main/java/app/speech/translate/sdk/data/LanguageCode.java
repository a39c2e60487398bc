package app.speech.translate.sdk.data;

/**
 * Languages of the speech-translate screen, with their Baidu translate language codes. tts marks
 * the languages Baidu's speech translation can also speak (Italian and Traditional Chinese are
 * text-only).
 */
public enum LanguageCode {
    Chinese("zh", true),
    English("en", true),
    Cantonese("yue", true),
    Japanese("jp", true),
    Korean("kor", true),
    French("fra", true),
    German("de", true),
    Russian("ru", true),
    Thai("th", true),
    Spanish("spa", true),
    Italian("it", false),
    TraditionalChinese("cht", false);

    public final String code;
    public final boolean tts;

    LanguageCode(String code, boolean tts) {
        this.code = code;
        this.tts = tts;
    }

    public String getCode() {
        return code;
    }

    /** Whether speech synthesis is offered for this language code. */
    public static boolean isSupported(String code) {
        for (LanguageCode language : values()) {
            if (language.code.equals(code)) {
                return language.tts;
            }
        }
        return false;
    }

    public static boolean isTtsSupported(String code) {
        return isSupported(code);
    }
}
