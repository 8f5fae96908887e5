/*
 * Row view for one fee detail entry. It fills the title, a formatted fee value and an optional
 * description, and it hides the divider line on the last row. Its view fields are assigned only by
 * LeaguerReturnPayItemView_ after inflation.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.business.datatype.ClearFeeDetailModel;

public class LeaguerReturnPayItemView extends LinearLayout {

    TextView title;
    TextView pointCount;
    TextView detail;

    View line;


    public LeaguerReturnPayItemView(Context context) {
        super(context);
    }

    public void bind(ClearFeeDetailModel item, boolean isLast) {
        // A null item leaves every child as it was.
        if (item != null) {
            if (!TextUtils.isEmpty(item.itemName)) {
                title.setText(item.itemName);
            } else {
                title.setText("");
            }
            // itemFee is divided by 100 as a float before formatting, so an itemFee of 1250 is
            // passed as 12.5.
            pointCount.setText(getContext().getString(R.string.leaguer_return_pay_value,item.itemFee/100F));
            if (!TextUtils.isEmpty(item.itemDesc)) {
                detail.setVisibility(VISIBLE);
                detail.setText(item.itemDesc);
            } else {
                detail.setVisibility(GONE);
            }

            if (isLast) {
                line.setVisibility(GONE);
            } else {
                line.setVisibility(VISIBLE);
            }
        }
    }
}
