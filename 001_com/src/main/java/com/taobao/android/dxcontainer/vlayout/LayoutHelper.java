package com.taobao.android.dxcontainer.vlayout;

/**
 * Lays out one range of a list's items.
 */
public abstract class LayoutHelper {

    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Whether the position is outside this helper's range. */
    public abstract boolean isOutOfRange(int position);
}
