/* Stand-in for the virtual layout library (com.alibaba.android.vlayout) that the Tangram stand-in lays cells out with. */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays cells out in one vertical column; keeps the offsets given for fixed cells. */
public class VirtualLayoutManager extends LinearLayoutManager {

    private final int[] fixOffset = new int[4];

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** The offsets (left, top, right, bottom) that fixed cells keep from the view's edges. */
    public void setFixOffset(int left, int top, int right, int bottom) {
        fixOffset[0] = left;
        fixOffset[1] = top;
        fixOffset[2] = right;
        fixOffset[3] = bottom;
    }
}
