/*
 * Named date-time pattern strings for uses such as file names, request timestamps and upload
 * folders.
 */
package app.util;

/**
 * 日期格式
 */
public enum DateFormat {

    // 年月日时分秒，用于文件名、请求时间戳
    ALL_TIME_HMS("yyyyMMddHHmmss"),
    // 年月日时，用于上传目录
    ALL_TIME_H("yyyyMMddHH"),
    // 完整时间
    ALL_TIME("yyyy-MM-dd HH:mm:ss"),
    // 完整时间（中文）
    ALL_TIME_CN("yyyy年MM月dd日 HH:mm:ss"),
    // 月日时分秒
    ONLY_MONTH_SEC("MM-dd HH:mm:ss"),
    // 年月日
    ONLY_DAY("yyyy-MM-dd");

    private final String pattern;

    DateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String pattern() {
        return pattern;
    }

    /**
     * Returns the same value as pattern().
     */
    public String getPattern() {
        return pattern;
    }
}
