/*
 * Draws a document track onto a canvas through a drawable, advancing its animation with the
 * element's local time. When a view box is set, the drawing is scaled uniformly to fit the canvas
 * and centered. setDrawing, setViewBox and each animation step call invalidate so the element
 * redraws.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.nle.Track;

public class DrawingElement extends CanvasElement {
    private Track drawingTrack;
    /**
     * Only entries 2 and 3 are read, as the source width and height used for fitting.
     */
    @Nullable
    private int[] viewBox;

    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();

    public DrawingElement() {
        super(new android.os.Handler());
    }

    public DrawingElement(Handler handler) {
        super(handler);
    }

    public Track getDrawing() {
        return this.drawingTrack;
    }

    @Override
    protected void onAnimate(float localTime) {
        // Nothing animates until a drawing has been set.
        if (null == this.drawingTrack) {
            return;
        }
        if (drawable.hasAnimation()) {
            this.drawable.setCurrentPlayTime(localTime);
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // The bounds always cover the whole canvas; with a view box, the translate and scale are
        // applied on top of them.
        this.drawable.setBounds(0, 0, width, height);

        if (null != this.viewBox) {
            canvas.save();
            final int originalWidth = this.viewBox[2];
            final int originalHeight = this.viewBox[3];
            // For a 1000x500 canvas and a 200x200 view box, scale = min(5, 2.5) = 2.5, giving
            // 500x500 centered with dx = 250 and dy = 0.
            final float scale = Math.min(width / (float) originalWidth, height / (float) originalHeight);
            final float geometricWidth = originalWidth * scale;
            final float geometricHeight = originalHeight * scale;
            float dx = (width - geometricWidth) / 2f;
            float dy = (height - geometricHeight) / 2f;
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
        }

        // Erases the previous contents so each draw starts from a fully transparent canvas.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.drawable.draw(canvas);

        // Pairs with the save above, so the fit transform does not leak to later drawing on this
        // canvas.
        if (null != this.viewBox) {
            canvas.restore();
        }
    }

    public void setDrawing(Track drawing) {
        this.drawingTrack = drawing;
        this.drawable.setNode(drawing);
        this.invalidate();
    }

    public void setTypefaceResolver(TypefaceResolver resolver) {
        this.drawable.setTypefaceResolver(resolver);
    }

    public void setViewBox(int[] viewBox) {
        this.viewBox = viewBox;
        this.invalidate();
    }
}
