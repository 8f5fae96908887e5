/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.core.view): the layer that holds a web overlay over the video. See README. */
package com.taobao.avplayer.core.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A full-size layer over the activity that holds an interactive web overlay. */
public class DWPenetrateFrameLayout extends FrameLayout {
    public DWPenetrateFrameLayout(Context context) {
        super(context);
    }

    /** Lets go of the overlay's views. */
    public void destroy() {
        removeAllViews();
    }
}
