/* Stand-in for the video SDK's common views (com.taobao.taopai.business.view): the page shown when loading failed. See README. */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "加载失败" with a retry button, centred.
 */
public class DefaultErrorView extends LinearLayout {

    private final Button retryButton;

    public DefaultErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("加载失败");
        addView(message);
        retryButton = new Button(context);
        retryButton.setText("重试");
        addView(retryButton);
    }

    public void setRetryButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
