/*
 * Each constructor ends in init, so every instance has its own PhotoViewAttacher before any public
 * method can run. The zoom and tap methods only pass through to that attacher, which keeps the
 * current scale and handles the gestures.
 */
package com.taobao.quatavio.photo;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.quatavio.utils.MJUrlImageView;

/** An image view loaded from a URL that the user can zoom; see {@link PhotoViewAttacher}. */
public class PhotoView extends MJUrlImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creating the attacher also makes it this view's touch listener, so a later
     * setOnTouchListener call here would replace the zoom and tap handling.
     */
    private void init() {
        attacher = new PhotoViewAttacher(this);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
