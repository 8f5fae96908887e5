package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of equal-width dialog buttons, one per non-empty label, in list order; a click reports
 * the label's position in the list.
 */
public class VIDialogButtonListView extends LinearLayout {

    /** Told which button (its position in the label list) was clicked. */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public VIDialogButtonListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the buttons; with alertTextColor the first (positive) label is shown in red as a warning. */
    public void setButtonList(List<String> labels, final OnItemClickListener listener, boolean alertTextColor) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            final int position = i;
            Button button = new Button(getContext());
            button.setText(label);
            button.setGravity(Gravity.CENTER);
            if (alertTextColor && position == 0) {
                button.setTextColor(Color.RED);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
