/*
 * Declares two methods that each take a View to act as the empty view.
 */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
