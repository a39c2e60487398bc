/*
 * Lazily builds and caches two shared Retrofit instances on the configured base URL. Both convert
 * bodies with Gson and return RxJava 2 types. The first uses the HTTP client from the common
 * provider. The second builds its own OkHttp client with 30-second timeouts and
 * RequestSignInterceptor, which rewrites each POST body into an encrypted form. All three service
 * getters create ApiService from the first instance.
 */
package api;

import com.google.gson.Gson;

import app.net.api.interceptor.RequestSignInterceptor;
import app.config.AppConfig;

import common.http.HttpClientProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求客户端
 */
public class ApiClient {

    /**
     * Cached by getRetrofit and null until its first call; getTimeoutRetrofit fills the field
     * below in the same way.
     */
    public static Retrofit retrofit;
    public static Retrofit timeoutRetrofit;

    // 默认时间的retrofit
    public static Retrofit getRetrofit() {
        // Checked once without the lock and again inside it, so threads racing on the first call
        // build only one instance; getTimeoutRetrofit takes the same ApiClient.class lock.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder = builder.baseUrl(AppConfig.baseUrl);
                    Gson gson = new Gson();
                    builder = builder.addConverterFactory(GsonConverterFactory.create(gson));

                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                    builder.client(HttpClientProvider.getClient());
                    retrofit = builder.build();
                }
            }
        }
        return retrofit;
    }

    // 重写配置超时时的retrofit
    public static Retrofit getTimeoutRetrofit() {
        if (timeoutRetrofit == null) {
            synchronized (ApiClient.class) {
                if (timeoutRetrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder = builder.baseUrl(AppConfig.baseUrl);
                    Gson gson = new Gson();
                    builder = builder.addConverterFactory(GsonConverterFactory.create(gson));
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

                    // Network interceptors run for each request put on the wire, so a POST retried
                    // after a connection failure is encoded again with a new random key.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            //设置连接超时
                            .connectTimeout(30, TimeUnit.SECONDS)
                            //设置读超时
                            .readTimeout(30, TimeUnit.SECONDS)
                            //设置写超时
                            .writeTimeout(30, TimeUnit.SECONDS)

                            .addNetworkInterceptor(new RequestSignInterceptor())
                            //是否自动重连
                            .retryOnConnectionFailure(true)
                            .build();
                    builder.client(okHttpClient);
                    timeoutRetrofit = builder.build();
                }
            }
        }
        return timeoutRetrofit;
    }

    public static ApiService getApiService() {
        // Retrofit creates a new proxy on every call, while the Retrofit behind it is shared;
        // getService and getApi just delegate here.
        return getRetrofit().create(ApiService.class);
    }

    public static ApiService getService() {
        return getApiService();
    }

    public static ApiService getApi() {
        return getApiService();
    }

}
