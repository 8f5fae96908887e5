/*
 * Click listener that forwards a click to onSingleClick only if more than 200 ms have passed since
 * the last forwarded click; ignored clicks don't reset the timer.
 */
package com.taobao.quatavio.ui.view.xlistview;

import android.view.View;

public abstract class OnSingleClickListener implements  View.OnClickListener{

    private long mClickTimeRecord;
    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mClickTimeRecord > 200) {
            mClickTimeRecord = currentTime;
            onSingleClick(v);
        }
    }
}
