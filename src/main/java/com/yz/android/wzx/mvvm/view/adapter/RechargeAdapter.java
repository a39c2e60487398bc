/*
 * Binds recharge card options. Each row shows a selected or normal background, an optional per
 * label, a discount, a card name derived from jb, a struck-through original price, and the current
 * price. Every optional field is set in both of its branches, so recycled rows do not keep values
 * from an earlier item.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.RechargeBean;

public class RechargeAdapter extends BaseQuickAdapter {

    public RechargeAdapter() {
        super(R.layout.rv_recharge_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        RechargeBean rechargeBean = (RechargeBean) item;
        if (rechargeBean.isSelect()) {
            helper.getView(R.id.vip_select).setBackgroundResource(R.mipmap.bg_recharge_selected);
        } else {
            helper.getView(R.id.vip_select).setBackgroundResource(R.mipmap.bg_recharge_normal);
        }
        // tv_until is shown only when per is non-empty and is hidden otherwise.
        if (!TextUtils.isEmpty(rechargeBean.getPer())) {
            helper.getView(R.id.tv_until).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_until, rechargeBean.getPer());
        } else {
            helper.getView(R.id.tv_until).setVisibility(View.GONE);
        }

        // An empty pernum clears the discount text instead of showing a bare 折.
        if (!TextUtils.isEmpty(rechargeBean.getPernum())) {
            helper.setText(R.id.vip_discount, rechargeBean.getPernum() + "折");
        } else {
            helper.setText(R.id.vip_discount, "");
        }
        // jb is divided by 3600 to get hours, so 7200 gives the name 2小时转写卡.
        helper.setText(R.id.tv_card_name, rechargeBean.getJb() / 3600 + "小时转写卡");
        TextView originalPrice = helper.getView(R.id.original_price);
        // setFlags replaces all paint flags with strike-through alone.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText("¥" + rechargeBean.getRmbshow());
        helper.setText(R.id.tv_price, rechargeBean.getRmb());
    }
}
