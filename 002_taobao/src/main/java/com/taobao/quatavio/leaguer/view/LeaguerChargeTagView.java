/*
 * Shows one recharge amount as text. bind passes the int to FormatUtil.formatMony as a long and
 * appends 元, and the label it writes to is filled in by the subclass after inflation.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;

public class LeaguerChargeTagView extends LinearLayout {

    TextView btnText;

    public LeaguerChargeTagView(Context context) {
        super(context);
    }

    public void bind(int value){
        btnText.setText(FormatUtil.formatMony(Long.valueOf(value)) + "元");
    }
}
