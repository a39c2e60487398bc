/*
 * Lazily builds one shared OkHttpClient with 10-second connect, read and write timeouts, and hands
 * that same instance to every later caller of getClient.
 */
package common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 默认的网络请求客户端
 */
public class HttpClientProvider {

    public static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        // Double-checked locking: the unlocked check skips the lock once the client exists, and
        // volatile makes the fully built client visible to other threads.
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
