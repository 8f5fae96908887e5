/*
 * Lays out two coupon cells side by side in one row of a mall module. initView creates a
 * MallMoudleCouponItemView for each of the left and right containers of the inflated layout. bind
 * forwards each coupon, with the shared channel, mall id and row position, to its cell. bind
 * writes to the cells created in initView, so initView has to run first.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.view.SimpleView;

public class MallMoudleCommonCouponView extends SimpleView {
    private MallMoudleCouponItemView leftMoudleCoupon;
    private MallMoudleCouponItemView rightMoudleCoupon;

    public MallMoudleCommonCouponView(Context context) {
        super(context, R.layout.layout_mall_module_common);
    }

    public void bind(final MallCouponInfo leftItemInfo, final MallCouponInfo rightItemInfo, String channel, long mallId, int position) {
        // A null left coupon leaves the left cell as it was.
        if (leftItemInfo != null) {
            leftMoudleCoupon.bind(leftItemInfo, channel, mallId, position);
        }
        if (rightItemInfo != null) {
            rightMoudleCoupon.setVisibility(View.VISIBLE);
            rightMoudleCoupon.bind(rightItemInfo, channel, mallId, position);
        } else {
            // INVISIBLE, unlike GONE, keeps the right cell's space in its container.
            rightMoudleCoupon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        ViewGroup leftViewGroup = (ViewGroup) findViewById(R.id.left);
        ViewGroup rightViewGroup = (ViewGroup) findViewById(R.id.right);

        // One params object is shared by both addView calls, so each cell fills its container's
        // width and wraps its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftMoudleCoupon = new MallMoudleCouponItemView(view.getContext());
        rightMoudleCoupon = new MallMoudleCouponItemView(view.getContext());

        leftViewGroup.addView(leftMoudleCoupon, params);
        rightViewGroup.addView(rightMoudleCoupon, params);
        rightMoudleCoupon.setVisibility(View.INVISIBLE);
    }
}
