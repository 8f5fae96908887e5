/* Stand-in for the video SDK's share views (com.taobao.taopai.business.view.share): a plain loading dialog. See README. */
package com.taobao.taopai.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a line of text, shown while the page works.
 */
public class LoadingView extends Dialog {

    private final TextView textView;

    public LoadingView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        layout.addView(textView);
        setContentView(layout);
        setCancelable(false);
    }

    public void updateProgressText(CharSequence text) {
        textView.setText(text);
    }
}
