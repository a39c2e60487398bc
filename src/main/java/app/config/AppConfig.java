/*
 * Holds app-wide settings in mutable static fields; the server address is normalized once at class
 * load to end in exactly one slash, and wxAppId and the three fields after it start null until
 * assigned.
 */
package app.config;

/**
 * 应用配置
 */
public class AppConfig {

    // 服务器地址（以“/”结尾），可用系统属性 app.baseUrl 指定
    public static String baseUrl = System.getProperty("app.baseUrl", "http://api.example").replaceAll("/+$", "") + "/";

    // 微信 appid
    public static String token = "";
    public static String WX_APP_ID = "";

    // 一键登录密钥
    public static String encryptedKey = "";

    // 启动接口下发的配置
    public static String wxAppId;
    public static String aliyunLoginSecret;
    public static String ossBucket;
    public static String ossEndpoint;
}
