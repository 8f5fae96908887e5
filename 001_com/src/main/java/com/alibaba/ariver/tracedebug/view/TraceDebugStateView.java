/*
 * Builds a full-screen modal overlay with a status line above an outlined exit button, and
 * attaches it to the host Activity's root view when constructed. The caller sets the text through
 * setStateText and the exit action through setExitListener.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.taobao.quatavio.R;

public class TraceDebugStateView extends FrameLayout {
    private TextView mStateView;
    private TextView mExitView;

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        // The context must be an Activity, otherwise this cast fails.
        ViewGroup container = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content).getRootView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // This one params object is shared by both text views, so each gets centred gravity and a
        // 30 px bottom margin.
        layoutParams.setMargins(0, 0, 0, 30);

        mStateView = new TextView(getContext());
        mStateView.setTextSize(18);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);
        mStateView.setLayoutParams(layoutParams);

        mExitView = new TextView(getContext());
        mExitView.setText(R.string.trace_debug_exit);
        mExitView.setTextSize(15);
        mExitView.setTextColor(Color.WHITE);
        mExitView.setPadding(25, 8, 25, 8);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(3);
        gradientDrawable.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(gradientDrawable);
        mExitView.setLayoutParams(layoutParams);

        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.addView(mStateView);
        contentView.addView(mExitView);
        contentView.setOrientation(LinearLayout.VERTICAL);

        LayoutParams selfLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selfLayoutParams.gravity = Gravity.CENTER;

        addView(contentView, selfLayoutParams);
        setBackgroundColor(getResources().getColor(R.color.default_trace_debug_modal_bg_color));
        // Being clickable lets the overlay consume touches, so views underneath can't be tapped
        // while it is shown.
        setClickable(true);

        // MATCH_PARENT in both directions makes the overlay cover the whole window; this class
        // adds it on construction and never removes it.
        container.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * A resource id of 0 is ignored and the previous text stays.
     */
    public void setStateText(@StringRes int stringResId) {
        if (stringResId != 0) {
            mStateView.setText(stringResId);
        }
    }

    /**
     * Replaces any earlier listener; passing null leaves the button with no action.
     */
    public void setExitListener(View.OnClickListener exitListener) {
        mExitView.setOnClickListener(exitListener);
    }
}
