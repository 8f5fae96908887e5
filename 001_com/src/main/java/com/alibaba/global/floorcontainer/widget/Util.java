package com.alibaba.global.floorcontainer.widget;

import android.view.Gravity;

import androidx.core.view.GravityCompat;

/** Small layout helpers of the floor container's behaviors. */
public final class Util {

    private Util() {
    }

    /**
     * A gravity with no horizontal part gets START, one with no vertical part gets TOP, as
     * CoordinatorLayout places children without a gravity.
     */
    public static int resolveGravity(int gravity) {
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.NO_GRAVITY) {
            gravity |= GravityCompat.START;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.NO_GRAVITY) {
            gravity |= Gravity.TOP;
        }
        return gravity;
    }
}
