package com.taobao.android.dxcontainer.vlayout.layout;

/**
 * Lays out its range one item under the other.
 */
public class LinearLayoutHelper extends BaseLayoutHelper {

    @Override
    public boolean isOutOfRange(int position) {
        return position < 0 || position >= getItemCount();
    }
}
