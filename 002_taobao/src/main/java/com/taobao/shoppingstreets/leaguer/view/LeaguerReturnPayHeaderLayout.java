/*
 * Header view that formats a float point value into a string resource; pointText is assigned only
 * by the subclass after inflation, so bind needs that to happen first.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;

public class LeaguerReturnPayHeaderLayout extends LinearLayout {
    TextView pointText;

    public LeaguerReturnPayHeaderLayout(Context context) {
        super(context);
    }

    public void bind(float point) {
        pointText.setText(getContext().getString(R.string.leaguer_return_pay_header_text,point));
    }
}
