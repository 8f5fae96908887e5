/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView used to measure text off screen: its measure is open to callers.
 */
public class DXMeasuredTextView extends TextView {

    public DXMeasuredTextView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
