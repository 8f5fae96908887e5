/*
 * Linear layout helper created with a preset item count that treats every position as in range.
 */
package com.taobao.android.dxcontainer.vlayout.layout;

import com.taobao.android.dxcontainer.vlayout.LayoutHelper;

/**
 * a default implementation for LayoutHelper
 */
public class DefaultLayoutHelper extends LinearLayoutHelper {

    public static LayoutHelper newHelper(int count) {
        BaseLayoutHelper baseLayoutHelper = new DefaultLayoutHelper();
        baseLayoutHelper.setItemCount(count);
        return baseLayoutHelper;
    }

    @Override
    public boolean isOutOfRange(int position) {
        // Because this always returns false, the helper never rejects a position.
        return false;
    }
}
