/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view.feature): a layer drawn over the edited image. See README. */
package com.taobao.taopai.business.image.edit.view.feature;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;

/**
 * A layer of the edited image (graffiti, mosaic): it draws over the image and takes the touches
 * while its mode is on. Coordinates are those of the image rect.
 */
public abstract class Feature {

    protected FeatureGPUImageView host;

    public void attach(FeatureGPUImageView host) {
        this.host = host;
    }

    protected void invalidate() {
        if (host != null) {
            host.invalidate();
        }
    }

    public abstract void draw(Canvas canvas);

    /** @return whether the touch was used */
    public abstract boolean onTouch(MotionEvent event, float x, float y);
}
