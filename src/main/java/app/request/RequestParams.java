/*
 * Holds the parameters of one request. The constructor copies the string entries of a map and
 * leaves out null values, and TtsPlayer fills in url before it downloads.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> params = new HashMap<String, String>();
    public final Map<String, Object> objectParams = new HashMap<String, Object>();
    public final Map<String, Object> extras = new HashMap<>();
    // 下载结果的本地保存路径
    public String url;

    /**
     * A null map leaves params empty.
     */
    public RequestParams(Map<String, String> backParams) {
        if (backParams == null) {
            return;
        }
        for (String key : backParams.keySet()) {
            String value = backParams.get(key);
            if (value == null) {
                params.remove(key);
                continue;
            }
            params.put(key, value);
        }
    }
}
