/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;

/** A URL image view meant for zooming (shown at its set scale type here). */
public class TZoomImageView extends TUrlImageView {
    public TZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
