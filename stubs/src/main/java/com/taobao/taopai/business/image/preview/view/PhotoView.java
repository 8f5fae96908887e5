/* Stand-in for the image preview's zoomable view (com.taobao.taopai.business.image.preview.view): a full-size photo; this one does not zoom. See README. */
package com.taobao.taopai.business.image.preview.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo and reports single taps to its listener.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnViewTapListener onViewTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onViewTapListener != null) {
            onViewTapListener.onViewTap(this, event.getX(), event.getY());
        }
        return true;
    }
}
