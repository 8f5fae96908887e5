/* Stand-in for the app's damped scroll view (com.taobao.shoppingstreets.ui.common), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.ui.common;

import android.content.Context;
import android.widget.ScrollView;

/** A scroll view whose listener hears when the content is pulled past its top and let go. */
public class CommonDampView extends ScrollView {

    /** Told when the view is turned (pulled past its top and let go). */
    public interface OnTurnRefreshListener {
        void onTurn();
    }

    private OnTurnRefreshListener onTurnRefreshListener;

    public CommonDampView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY && scrollY == 0 && onTurnRefreshListener != null) {
            onTurnRefreshListener.onTurn();
        }
    }
}
