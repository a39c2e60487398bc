/*
 * Parses a response body into a BaseResponse whose model is an AppBootUpResponse, using the shared
 * api.ResponseParser.
 */
package com.example.android.app.net;

import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;

import api.ResponseParser;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 启动配置的解析，见 api.ResponseParser
 */
public class ResponseConverter {

    /**
     * IOException from reading the body is passed on to the caller.
     */
    public static BaseResponse<AppBootUpResponse> toBaseResponse(ResponseBody body) throws IOException {
        return ResponseParser.toResponse(body, AppBootUpResponse.class);
    }
}
