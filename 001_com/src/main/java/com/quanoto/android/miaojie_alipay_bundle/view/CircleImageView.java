/*
 * Builds a circular image view by giving the view an outline provider and turning clipping to that
 * outline on, so every frame is drawn through the oval.
 */
package com.quanoto.android.miaojie_alipay_bundle.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** An URL image view clipped to a circle (the largest one that fits its bounds). */
public class CircleImageView extends MJUrlImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A 200×120 view gives size 120, left 40 and top 0, so the oval is 40,0,160,120,
                // centred along the wider side.
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        // Without this the outline shapes only the shadow, and the image would stay rectangular.
        setClipToOutline(true);
    }
}
