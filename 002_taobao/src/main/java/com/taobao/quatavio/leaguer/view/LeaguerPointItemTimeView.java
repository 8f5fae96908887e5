/*
 * Shows one time label in the points list. bind writes the string into the text field, which the
 * subclass finds after inflation.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeaguerPointItemTimeView extends LinearLayout {

    TextView textView;

    public LeaguerPointItemTimeView(Context context) {
        super(context);
    }

    public void bind(String time){
        textView.setText(time);
    }
}
