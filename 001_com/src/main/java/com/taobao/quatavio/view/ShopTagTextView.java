/*
 * A text view styled as a shop tag: both constructors apply the same 12sp text, colour, tag
 * background, padding and centred gravity.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * 商户标签文案
 */
public class ShopTagTextView extends TextView {

    public ShopTagTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Resources res = getContext().getResources();
        // 字体
        setTextColor(res.getColor(R.color.feeds_number_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // initView runs after the super constructor, so this background and the padding replace
        // any that were set through XML attributes.
        setBackgroundDrawable(res.getDrawable(R.drawable.bg_shop_info_tag));
        // Padding order is left, top, right, bottom: common_margin_8 at the sides and
        // common_margin_2 above and below.
        setPadding((int) res.getDimension(R.dimen.common_margin_8),
                (int) res.getDimension(R.dimen.common_margin_2), (int) res.getDimension(R.dimen.common_margin_8),
                (int) res.getDimension(R.dimen.common_margin_2));
        setGravity(Gravity.CENTER);

    }

    public ShopTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
