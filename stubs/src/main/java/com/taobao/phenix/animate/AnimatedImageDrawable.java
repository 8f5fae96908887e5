/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;

/**
 * An animated image (GIF, APNG, animated WebP). The platform decoder gives the first frame only, so
 * it draws still; the loop settings are kept.
 */
public class AnimatedImageDrawable extends ReleasableBitmapDrawable {
    private int maxLoopCount;
    private AnimatedLoopListener loopListener;

    public AnimatedImageDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    public void setMaxLoopCount(int count) {
        maxLoopCount = count;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        loopListener = listener;
    }
}
