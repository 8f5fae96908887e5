/*
 * Supplies no-op defaults for the indoor map SDK's overlay callbacks plus state each overlay here
 * shares: a draw level, a showing flag and a floor number. Subclasses set mLevel in their
 * constructors and override drawOverLayer and, where they take taps, onSingleTap.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

public class IndoorOverLayerBase implements IndoorOverLayerImp{
    /**
     * Levels assigned by the subclasses here: park overlay 2, bubbles 4, location markers 5.
     */
    public static final int BASE_LEVEL = 0;
    public static final int PATH_LEVEL = 1;
    public static final int PARK_LEVEL = 2;
    public static final int BUBBLES_LEVEL = 3;
    public static final int BUBBLE_LEVEL = 4;
    public static final int LOCATING_LEVEL = 5;
    public static final int LAST_LEVEL = 6;

    private static final String TAG = "IndoorOverLayerBase";

    protected int mLevel = BASE_LEVEL;
    private boolean mIsShowing = false;
    /**
     * Set by the locating overlays from the z value of each result.
     */
    private int mOnWhichFloor ;

    public static interface ManualOverlayer {
        public void refreshOverlayers(int level_lowbound);

        public void addOverlayer(IndoorOverLayerBase overlayer);

        public void removeOverlayer(IndoorOverLayerBase overlayer);
    }

    public int getLevel() {
        return mLevel;
    }
    public int getOnWhichFloor() {
        return mOnWhichFloor;
    }

    public void setOnWhichFloor(int onWhichFloor) {
        this.mOnWhichFloor = onWhichFloor;
    }
    public boolean isIsShowing() {
        return mIsShowing;
    }

    public void setIsShowing(boolean isShowing) {
        this.mIsShowing = isShowing;
    }

    @Override
    public void renderReady() {
    }

    public void afterShowing() {
    }
    @Override
    public void drawOverLayer(Canvas canvas) {
    }
    @Override
    public void switchFloorEnd(int floorIndex) {
    }
    @Override
    public boolean onSingleTap(float x, float y) {
        // The default declines every tap.
        return false;
    }
}
