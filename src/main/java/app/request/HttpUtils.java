/*
 * Builds two strings from the same RequestParams: a request URL and a cache key for the downloaded
 * result. appendQuery adds every non-null parameter to the URL. signUrl hashes the URL plus only
 * the parameters that stay the same between calls. Both walk params in the map's iteration order,
 * and closeQuietly closes streams without throwing.
 */
package app.request;

import android.text.TextUtils;

import app.digest.HashUtils;

import app.common.view.helper.StringJoiner;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * http工具方法
 */
public class HttpUtils {


    /**
     * Read by the download loop in TtsPlayer, which stops reading when this is set and then sets
     * it back to false.
     */
    public boolean cancelled;

    public static final byte[] crlf = "\r\n".getBytes();
    public static final byte[] emptyBytes = "".getBytes();
    public static final byte[] trailer = "".getBytes();
    public static final byte[] binaryHeader = "Content-Transfer-Encoding: binary\r\n".getBytes();


    /**
     * Set the query of the url
     */
    public static String appendQuery(String url, RequestParams backParams) {
        if (backParams == null) {
            return url;
        }
        StringBuilder buffer = new StringBuilder();
        int index = 0;
        // Keys are appended as given and only values are URL-encoded. index counts appended
        // entries only, so a skipped null value never leaves a stray '&'.
        for (String key : backParams.params.keySet()) {
            String val = backParams.params.get(key);
            if (val == null) {
                // skip nulls
                continue;
            }
            if (index != 0) {
                buffer.append('&');
            }
            buffer.append(key);
            buffer.append('=');
            String encoded = "";
            try {
                encoded = URLEncoder.encode(val, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            buffer.append(encoded);
            index++;
        }
        String query = buffer.toString();
        // When the map is empty or every value was null, the URL is returned unchanged.
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return StringJoiner.join(StringJoiner.builder(url), url.contains("?") ? "" : "", query);
    }


    /**
     * Returns a hex digest that is used as a cache file name. Two requests that differ only in
     * timestamp, sign, netmean or salt therefore map to the same file.
     */
    public static String signUrl(String url, RequestParams backParams) {
        if (backParams == null) {
            return HashUtils.hash(url);
        }
        StringBuilder buffer = new StringBuilder();
        int index = 0;
        for (String key : backParams.params.keySet()) {
            String val = backParams.params.get(key);
            if (val == null || "timestamp".equals(key) || "sign".equals(key) || "netmean".equals(key)
                    || "salt".equals(key)) {
                // skip nulls and request-specific keys
                continue;
            }
            if (index != 0) {
                buffer.append('&');
            }
            buffer.append(key);
            buffer.append('=');
            String encoded = "";
            try {
                encoded = URLEncoder.encode(val, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            buffer.append(encoded);
            index++;
        }
        String query = buffer.toString();
        return HashUtils.hash(StringJoiner.builder(url).append(url.contains("?") ? "&" : "?").append(query).toString());
    }


    /**
     * Ignores null, and prints rather than throws an IOException from close, so it can be called
     * from cleanup paths.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
