/*
 * Picks a target camera size from the screen's pixel dimensions. It caps the shorter side at 1080
 * and derives the longer side from a 3:4 or 9:16 aspect, chosen by the screen's short-to-long
 * ratio. The portrait and landscape branches mirror each other, swapping which dimension is capped
 * and which is derived.
 */
package com.taobao.quatavio.mlscan.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

public class CameraSizeUtils {

    public static Size getSize(Context context) {
        Size mTargetSize;
        int mOptimalWidth;
        int mOptimalHeight;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.i("======", String.format("displayMetrics:%d x %d", screenWidth, screenHeight));

        // In portrait, width is the short side. For example, a 1080x2340 screen has a ratio of
        // about 0.46, so 9:16 applies and the result is 1080x1920.
        if (screenWidth < screenHeight) {
            float ratio = screenWidth / (float)screenHeight;
            screenWidth = Math.min(screenWidth, 1080);
            // Ratios above 0.7 use 3:4. For example, a 1536x2048 screen has a ratio of 0.75; its
            // width is capped to 1080, which gives a height of 1440.
            if (ratio > 0.7) {
                //3:4
                mOptimalHeight = (int) (screenWidth / 3f * 4); //高
                mOptimalWidth = screenWidth; // 宽
            } else {
                //9:16
                mOptimalHeight = (int) (screenWidth / 9f * 16); //高
                mOptimalWidth = screenWidth; // 宽
            }
            mTargetSize = new Size(mOptimalWidth, mOptimalHeight);
        } else {
            // Landscape and square screens land here, with height as the short side and width
            // derived instead; a square screen has a ratio of 1.0 and takes the 3:4 branch.
            float ratio = screenHeight / (float)screenWidth;
            screenHeight = Math.min(screenHeight, 1080);
            if (ratio > 0.7) {
                //3:4
                mOptimalHeight = screenHeight; //高
                mOptimalWidth = (int) (screenHeight / 3f * 4); // 宽
            } else {
                //9:16
                mOptimalHeight = screenHeight; //高
                mOptimalWidth = (int) (screenHeight / 9f * 16.0); // 宽
            }
            mTargetSize = new Size(mOptimalWidth, mOptimalHeight);
        }
        Log.i("======", "mTargetSize:" + mTargetSize.getWidth() + "," + mTargetSize.getHeight());
        return mTargetSize;
    }
}
