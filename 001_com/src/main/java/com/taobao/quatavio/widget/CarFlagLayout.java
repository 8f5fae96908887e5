package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The holder of the "car parked here" flag of the parking screen. addFlagView puts the flag in
 * the middle of the holder, once; the screen shows or hides the holder.
 */
public class CarFlagLayout extends FrameLayout {

    private TextView flag;

    public CarFlagLayout(Context context) {
        super(context);
    }

    public CarFlagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarFlagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFlagView() {
        if (flag != null) {
            return;
        }
        flag = new TextView(getContext());
        flag.setText("P");
        flag.setTextColor(Color.WHITE);
        flag.setBackgroundColor(Color.parseColor("#1890FF"));
        flag.setGravity(Gravity.CENTER);
        addView(flag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
