/*
 * A Drawable that draws a DOM node through a single CanvasDocumentRenderer at a time set by
 * setCurrentPlayTime. setNode stores the node and builds ValueAnimators for it with
 * AnimationInstantiator. setCurrentPlayTime seeks each animator whose window covers the time, then
 * invalidates. draw hands the canvas, the bounds size as viewport, the node and the stored time to
 * the renderer.
 */
package com.taobao.tixel.android.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AnimationInstantiator;

public class DefaultDocumentDrawable extends DocumentDrawable implements Animatable {

    private final CanvasDocumentRenderer renderer = new CanvasDocumentRenderer();

    // animation related

    /**
     * DomNode
     */
    private Node node;

    /**
     * Animators used to apply animation to the Dom tree
     */
    private ValueAnimator[] animators;

    /**
     * current time for progressing
     */
    private float currentPlayTime;

    /**
     *
     * @param canvas The canvas to draw into
     */
    @Override
    public void draw(Canvas canvas) {
        // Without a node nothing is drawn and the canvas is not touched.
        if (null == this.node) {
            return;
        }

        canvas.save();

        this.renderer.setCanvas(canvas);
        {
            // Only the bounds' width and height are passed; the renderer itself draws from the
            // canvas origin.
            Rect rect = this.getBounds();
            this.renderer.setViewport(rect.width(), rect.height());
        }

        this.renderer.drawNode(this.node, this.currentPlayTime);

        canvas.restore();
    }

    /**
     * Intrinsic size is 1x1 pixel in both directions.
     */
    @Override
    public int getIntrinsicHeight() {
        return 1;
    }

    @Override
    public int getIntrinsicWidth() {
        return 1;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean hasAnimation() {
        if (null != this.animators && 0 < this.animators.length) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void setCurrentPlayTime(float currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
        {
            final ValueAnimator[] animators = this.animators;
            if (null != animators) {
                // Seconds become milliseconds, so 2.5 gives 2500. An animator with startDelay 1000
                // and duration 2000 covers [1000, 3000) and is sought to 1500. Animators outside
                // their window are left at their last value.
                long playPosition = (long) (1000 * currentPlayTime);
                for (ValueAnimator valueAnimator : animators) {
                    long startDelay = valueAnimator.getStartDelay();
                    long endAt = startDelay + valueAnimator.getDuration();
                    if (startDelay <= playPosition && playPosition < endAt) {
                        valueAnimator.setCurrentPlayTime(playPosition - startDelay);
                    }
                }
            }
        }
        invalidateSelf();
    }

    @Override
    public void setDrawText(boolean enabled) {
        // Kind 2 is the bit that visitText2D checks before drawing text.
        this.renderer.setDrawingKind(2, enabled);
    }

    /**
     * @param mask ignored
     */
    @Override
    public void setShardMask(int mask) {
    }

    /**
     * Animators are rebuilt on every call; a null node clears them, so hasAnimation returns false.
     */
    @Override
    public void setNode(Node node) {
        this.node = node;

        // check for animation
        if (null != node) {
            AnimationInstantiator instantiator = new AnimationInstantiator();
            this.animators = instantiator.instantiate(node);
        } else {
            this.animators = null;
        }

        invalidateSelf();
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        this.renderer.setTypefaceResolver(typefaceResolver);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
