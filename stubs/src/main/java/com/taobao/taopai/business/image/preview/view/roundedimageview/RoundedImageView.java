/* Stand-in for the video SDK's image views (com.taobao.taopai.business.image.preview.view.roundedimageview): an image view with rounded corners. See README. */
package com.taobao.taopai.business.image.preview.view.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a rounded rectangle of the given corner radius (pixels).
 */
public class RoundedImageView extends AppCompatImageView {

    private float mCornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
