/*
 * Decodes the shared response envelope with Gson, with the model field decoded as whatever type
 * the caller passes; the named methods fix that type for particular screens.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 解析接口返回的 {rc, rd, rid, model}，model 按给定类型解析
 */
public class ResponseParser {

    public static <T> BaseResponse<T> toResponse(ResponseBody body, Type modelType) throws IOException {
        // getParameterized builds BaseResponse<modelType> at runtime so Gson fills model with the
        // requested class; body.string() reads the whole body into memory and closes it, so a body
        // can go through here only once.
        return new Gson().fromJson(body.string(), TypeToken.getParameterized(BaseResponse.class, modelType).getType());
    }

    // 音频详情
    public static BaseResponse<AudioResponse> parse(ResponseBody body) throws IOException {
        return toResponse(body, AudioResponse.class);
    }

    // 上传图片，model 为图片地址
    public static BaseResponse<String> parseUploadResponse(ResponseBody body) throws IOException {
        return toResponse(body, String.class);
    }

    // 提交反馈，只看 rc
    public static BaseResponse<JsonElement> parseFeedbackResponse(ResponseBody body) throws IOException {
        return toResponse(body, JsonElement.class);
    }
}
