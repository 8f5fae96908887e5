/* Stand-in for the image preview's zoomable view (com.taobao.taopai.business.image.preview.view): what a tap on the photo reports. See README. */
package com.taobao.taopai.business.image.preview.view;

import android.view.View;

public class PhotoViewAttacher {

    /** A single tap on the photo, at x, y of the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
