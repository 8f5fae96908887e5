/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Options of one image load of a TUrlImageView. */
public class PhenixOptions {
    public BitmapProcessor[] bitmapProcessors;
    public boolean scaleFromLarge;
    public int thumbnailType;
    public boolean thumbnailInLowQuality;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions scaleFromLarge(boolean scale) {
        scaleFromLarge = scale;
        return this;
    }

    public PhenixOptions asThumbnail(int type, boolean lowQuality) {
        thumbnailType = type;
        thumbnailInLowQuality = lowQuality;
        return this;
    }
}
