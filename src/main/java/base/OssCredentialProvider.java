/*
 * Signs OSS content on the app's server for the Alibaba Cloud OSS SDK: the content to sign is sent
 * to getOssSign and the sign field of the parsed reply is returned. The call runs synchronously
 * with execute(), so it blocks whatever thread the SDK calls signContent on. Any failure gives
 * null instead of a signature.
 */
package base;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.yz.android.wzx.mvvm.model.OssSignResponse;

import api.ApiClient;
import api.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * OSS签名：待签名内容交给服务器签名
 */
public class OssCredentialProvider extends OSSCustomSignerCredentialProvider {

    public Context context;

    public OssCredentialProvider(Context context) {
        this.context = context;
    }

    @Override
    public String signContent(String content) {
        // The request carries one entry, "content", holding the exact text to sign.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        try {
            OssSignResponse response = ResponseParser.<OssSignResponse>toResponse(
                    ApiClient.getApiService().getOssSign(map).execute().body(), OssSignResponse.class).getModel();
            // A reply whose model is missing also yields null.
            return response == null ? null : response.getSign();
        } catch (Exception e) {
            // Network errors, an empty body and parse failures all end here and give null.
            e.printStackTrace();
            return null;
        }
    }
}
