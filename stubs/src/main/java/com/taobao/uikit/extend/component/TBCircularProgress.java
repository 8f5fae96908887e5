/* Stand-in for the uikit progress view (com.taobao.uikit.*): a platform spinner with a text. See README. */
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A round progress spinner with a line of text under it. */
public class TBCircularProgress extends LinearLayout {
    private final TextView text;

    public TBCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setProgressText(String progressText) {
        text.setText(progressText);
    }
}
