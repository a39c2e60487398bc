/*
 * Binds BillGoldBean entries into gold bill rows with a source label, an amount formatted through
 * formatElapsedHms with a prefix chosen by change type, and the full creation time.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BillGoldResponse;

import app.common.view.helper.StringJoiner;
import api.AppUtils;
import app.util.AppUtil;
import app.util.DateFormat;

/**
 * 金币账单列表适配器
 */
public class BillGoldAdapter extends BaseQuickAdapter {

    public BillGoldAdapter() {
        super(R.layout.item_bill_gold);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        BillGoldResponse.BillGoldBean bean = (BillGoldResponse.BillGoldBean) item;
        String desp = bean.getDesp();
        String opercodefrom = bean.getOpercodefrom();

        String gold_source;
        // A non-empty description is used as the label; only when it is empty does opercodefrom
        // "1" through "8" choose a fixed label, with a fallback for any other code.
        gold_source = TextUtils.isEmpty(desp) ? ("1".equals(opercodefrom) ? "" :
                ("2".equals(opercodefrom) ? "" : ("3".equals(opercodefrom) ? "" :
                        ("4".equals(opercodefrom) ? "" : ("5".equals(opercodefrom) ? "" :
                                ("6".equals(opercodefrom) ? "" : ("7".equals(opercodefrom) ? "" :
                                        ("8".equals(opercodefrom) ? "" : "")))))))) :
                desp.replace("", "");

        helper.setText(R.id.tv_source, gold_source);
        String changtype = bean.getChangtype();
        // The 1000L literal makes the product long, so 90 becomes 90000 without int overflow.
        String changnum = AppUtil.formatElapsedHms(bean.getChangnum() * 1000L);

        // changtype "1" picks one prefix and every other value the other.
        String tv_gold_num = "1".equals(changtype) ? StringJoiner.concat("", changnum) : StringJoiner.concat("", changnum);
        helper.setText(R.id.tv_gold_num, tv_gold_num);
        helper.setText(R.id.tv_bill_time, AppUtils.formatTime(bean.getCtime(),DateFormat.ALL_TIME));
    }

}
