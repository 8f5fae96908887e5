/* Stand-in for the CommonTitleBar library (com.wuhenzhizao.titlebar.widget): a plain bar with a back button, a second left button, a centre title and a right image button. See README. */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: left button (action {@link #ACTION_LEFT_BUTTON}), a second left button
 * ({@link #ACTION_LEFT_TEXT}), a centre title, and a right image button
 * ({@link #ACTION_RIGHT_BUTTON}); a click is told to the listener with its action.
 */
public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_BUTTON = 4;

    /** Told which part of the bar was clicked. */
    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final ImageButton leftButton;
    private final ImageButton secondLeftButton;
    private final TextView centerText;
    private final ImageButton rightButton;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = button(context, android.R.drawable.ic_media_previous, ACTION_LEFT_BUTTON);
        secondLeftButton = button(context, android.R.drawable.ic_menu_close_clear_cancel, ACTION_LEFT_TEXT);
        left.addView(leftButton, new LinearLayout.LayoutParams(size, size));
        left.addView(secondLeftButton, new LinearLayout.LayoutParams(size, size));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(left, lp);
        centerText = new TextView(context);
        centerText.setTextColor(Color.BLACK);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setGravity(Gravity.CENTER);
        centerText.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerText, lp);
        rightButton = button(context, 0, ACTION_RIGHT_BUTTON);
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, lp);
    }

    private ImageButton button(Context context, int image, final int action) {
        ImageButton b = new ImageButton(context);
        b.setBackgroundColor(Color.TRANSPARENT);
        if (image != 0) {
            b.setImageResource(image);
        }
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, action, null);
                }
            }
        });
        return b;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public View getLeftView() {
        return leftButton;
    }

    public View getSecondLeftView() {
        return secondLeftButton;
    }

    public TextView getCenterTextView() {
        return centerText;
    }

    public void setRightImageResource(int resId) {
        rightButton.setImageResource(resId);
    }
}
