/*
 * Renders VIP price options. It maps type and discount codes to labels, strikes through the
 * original price, and, while a coupon is applied, shows the price minus the coupon amount. The
 * coupon state lives in two public fields shared by all rows. updateCoupon sets both fields and
 * then rebinds the whole list, so each visible row recomputes its price against the same coupon.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.model.VipPriceModel;

public class OpenVipAdapter extends BaseQuickAdapter {
    /**
     * Whether a coupon applies to the prices. It takes effect only together with a non-null
     * couponResponse.
     */
    public boolean couponEnabled = false;
    public OpenVipAdapter() {
        super(R.layout.rv_open_vip_item_layout);
    }
    public CouponResponse couponResponse;

    /**
     * Sets both coupon fields together, then signals a full data change so every visible row is
     * bound again with the new coupon.
     */
    public void updateCoupon(boolean couponEnabled, CouponResponse couponResponse) {
        this.couponEnabled = couponEnabled;
        this.couponResponse = couponResponse;
        notifyDataSetChanged();
    }
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        VipPriceModel vipPriceModel = (VipPriceModel) item;
        String type = vipPriceModel.getViptype();
        String pertype = vipPriceModel.getPertype();
        String per = vipPriceModel.getPer();
        String rmbshow = vipPriceModel.getRmbshow();
        String rmb = vipPriceModel.getRmb();
        // Viptype "1" through "5" map to the month, quarter, year, lifetime and super VIP labels.
        if ("1".equals(type)) {
            helper.setText(R.id.vip_type, "月VIP");
        } else if ("2".equals(type)) {
            helper.setText(R.id.vip_type, "季VIP");
        } else if ("3".equals(type)) {
            helper.setText(R.id.vip_type, "年VIP");
        } else if ("4".equals(type)) {
            helper.setText(R.id.vip_type, "终身VIP");
        } else if ("5".equals(type)) {
            helper.setText(R.id.vip_type, "超级VIP");
        }
        // pertype chooses how per is shown. "0" shows it as is, "1" as a limited-time discount
        // 限时{per}折, and "2" as a monthly price 仅{per}元/月.
        if ("0".equals(pertype)) {
            helper.setText(R.id.vip_discount, per);
        } else if ("1".equals(pertype)) {
            helper.setText(R.id.vip_discount, "限时" + per + "折");
        } else if ("2".equals(pertype)) {
            helper.setText(R.id.vip_discount, "仅" + per + "元/月");
        }
        TextView originalPrice = helper.getView(R.id.original_price);
        // setFlags replaces all of the paint's flags with strike-through alone.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText("原价" + rmbshow + "元");
        if (couponEnabled && couponResponse != null) {
            // The coupon applies only when the price reaches the rmbtj threshold. The int cast
            // truncates the result: a price of "68" with a coupon of "10.5" gives 57.5, shown as
            // "57". Both strings must parse as numbers, or parseDouble throws
            // NumberFormatException.
            if (Double.parseDouble(rmb) >= Double.parseDouble(couponResponse.getRmbtj())) {
                helper.setText(R.id.tv_price, String.valueOf((int) (Double.parseDouble(rmb) - Double.parseDouble(couponResponse.getRmb()))));
            }
        } else {
            // Without a coupon, the price string is shown exactly as received.
            helper.setText(R.id.tv_price, rmb);
        }
        if (vipPriceModel.isSelect()) {
            helper.getView(R.id.vip_select).setSelected(true);
        } else {
            helper.getView(R.id.vip_select).setSelected(false);
        }

    }
}
