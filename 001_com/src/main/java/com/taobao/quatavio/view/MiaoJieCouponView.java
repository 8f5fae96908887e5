package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

/**
 * Shows one coupon in a card of the shop page (layout view_shoppoi_coupon_card): its logo, name and
 * price. The card view is given; this holder only fills it.
 */
public class MiaoJieCouponView {
    private final Context context;
    private final View root;
    private final MJUrlImageView logo;
    private final TextView title;
    private final TextView price;
    private int position;

    public MiaoJieCouponView(Context context, View root) {
        this.context = context;
        this.root = root;
        this.logo = (MJUrlImageView) root.findViewById(R.id.coupon_card_logo);
        this.title = (TextView) root.findViewById(R.id.coupon_card_title);
        this.price = (TextView) root.findViewById(R.id.coupon_card_price);
    }

    public void setVisibility(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the card from the coupon; a coupon without details leaves the texts empty.
     */
    public void bindHolder(int position, MallCouponInfo data) {
        this.position = position;
        CouponInfo quan = data == null ? null : data.quanInfo;
        if (logo != null) {
            logo.setImageUrl(quan == null ? null : quan.getQuanLogoUrl());
        }
        if (title != null) {
            title.setText(quan == null || quan.getQuanName() == null ? "" : quan.getQuanName());
        }
        if (price != null) {
            price.setText(quan == null || quan.getTradePrice() == null ? ""
                    : context.getString(R.string.common_rmb) + quan.getTradePrice());
        }
    }

    public int getPosition() {
        return position;
    }
}
