/*
 * Parses a response body into a BaseResponse whose model is a CloudsResponse page, using the
 * shared api.ResponseParser.
 */
package com.yz.android.wzx.api;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 云盘搜索结果的解析，见 api.ResponseParser
 */
public class ResponseParser {

    /**
     * Reading errors surface as IOException to the caller.
     */
    public static BaseResponse<CloudsResponse> parse(ResponseBody body) throws IOException {
        return api.ResponseParser.toResponse(body, CloudsResponse.class);
    }
}
