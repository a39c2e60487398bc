/*
 * Decodes bill-list responses by calling api.ResponseParser.toResponse with the model type fixed
 * to the cash or gold page class, which the bill observers later cast to.
 */
package app.common.android.core.net;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.BillCashResponse;
import com.yz.android.wzx.mvvm.model.BillGoldResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 账单列表的解析，见 api.ResponseParser
 */
public class ResponseParser {

    public static BaseResponse<BillCashResponse> parseCashBill(ResponseBody body) throws IOException {
        return api.ResponseParser.toResponse(body, BillCashResponse.class);
    }

    public static BaseResponse<BillGoldResponse> parseGoldBill(ResponseBody body) throws IOException {
        return api.ResponseParser.toResponse(body, BillGoldResponse.class);
    }
}
