/*
 * Shows up to two coupons side by side in one row. handleParams takes the coupon list from the
 * item only for VIPPOINT and FOOD templates. initUI wraps the two halves of the row layout in
 * MiaoJieCouponView holders. refreshUI binds the first one or two coupons and hides the row when
 * the list is empty.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.view.MiaoJieCouponView;

import java.util.ArrayList;

/**
 * 两个优惠券
 */
public class ShopPOIDoubleCouponView extends DefShopPOISubView {
    public ArrayList<MallCouponInfo> couponList = null;
    public MiaoJieCouponView leftCouponView = null;
    public MiaoJieCouponView rightCouponView = null;

    public ShopPOIDoubleCouponView(Context context) {
        super(context);
    }

    /**
     * Only VIPPOINT and FOOD items carry a coupon list; any other type, or no item, yields false.
     */
    private boolean isSupport() {
        if (poiItem != null) {
            ShopPOITemplateType type = poiItem.getTemplateTye();
            return ShopPOITemplateType.VIPPOINT == type
                    || ShopPOITemplateType.FOOD == type;
        }
        return false;
    }

    @Override
    public void handleParams() {
        if (isSupport()) {
            try {
                // Because of erasure, only the ArrayList type is checked here; item info of
                // another type throws, is caught, and leaves the list null, so refreshUI hides the
                // row.
                couponList = (ArrayList<MallCouponInfo>) poiItem.getItemInfo();
            } catch (Exception e) {
                couponList = null;
            }
        } else {
            couponList = null;
        }
    }

    @Override
    public void initUI() {
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_doublecoupon_row);
            View leftView = (View) ViewHelper.getView(R.id.shoppoi_doublecoupon_left, rootView);
            View rightView = (View) ViewHelper.getView(R.id.shoppoi_doublecoupon_right, rootView);
            leftCouponView = new MiaoJieCouponView(context, leftView);
            rightCouponView = new MiaoJieCouponView(context, rightView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUI() {
        int size = CListUtil.getSize(couponList);
        if (size == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            MallCouponInfo leftData = null;
            MallCouponInfo rightData = null;
            // With one coupon only the left half is bound and the right is hidden; with exactly
            // two both are shown. A list of three or more fills only the left half, since the
            // right needs size == 2.
            if (size >= 1) {
                leftData = couponList.get(0);
            }
            if (size == 2) {
                rightData = couponList.get(1);
            }

            refreshCoupon(leftCouponView, leftData);
            refreshCoupon(rightCouponView, rightData);
            if (SUtil.checkNulls(leftData, rightData)) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null coupon hides its half instead of binding; otherwise the row position is passed along
     * with the data.
     */
    private void refreshCoupon(MiaoJieCouponView view, MallCouponInfo data) {
        if (data == null) {
            view.setVisibility(false);
        } else {
            view.setVisibility(true);
            view.bindHolder(this.position, data);
        }
    }

}
