/*
 * Binds BillCashBean entries into cash bill rows showing a source label, a time and an amount.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BillCashResponse;

/**
 * 现金账单列表适配器
 */
public class BillCashAdapter extends BaseQuickAdapter {

    public BillCashAdapter() {
        super(R.layout.item_bill_cash);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        BillCashResponse.BillCashBean bean = (BillCashResponse.BillCashBean) item;

        String rctype = bean.getRctype();
        String money = bean.getRmb();
        String time = bean.getCtime();

        String tv_pay_source;
        // Only rctype "1" picks the first label; any other value, null included, gets the second.
        if ("1".equals(rctype)) {
            tv_pay_source = "";
        } else {
            tv_pay_source = "";
        }

        helper.setText(R.id.tv_source, tv_pay_source);
        helper.setText(R.id.tv_bill_time, time);
        // Concatenation turns a null amount into the text "null" rather than failing.
        helper.setText(R.id.tv_rmb, money+"");
    }

}
