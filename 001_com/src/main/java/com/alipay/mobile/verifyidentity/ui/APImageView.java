/*
 * An ImageView that tells APRecyclingBitmapDrawable instances whether they are on screen. This
 * includes instances nested in a LayerDrawable. setImageDrawable marks the new drawable shown and
 * the replaced one hidden, and detaching from the window drops a recycling drawable. Click
 * listeners are wrapped by APViewEventHelper.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class APImageView extends ImageView implements APViewInterface {

	public APImageView(Context context) {
		super(context);
	}

	public APImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public APImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	@Override
	public void setOnClickListener(final View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}

    @Override
    protected void onDetachedFromWindow() {
        // Only a directly set recycling drawable is cleared here; a LayerDrawable holding one
        // stays attached.
        if (getDrawable() instanceof APRecyclingBitmapDrawable) {
            // 解除对可回收图片的引用
            setImageDrawable(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Read before super replaces it, so the old drawable can still be marked hidden.
        final Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        notifyDrawable(drawable, true);
        notifyDrawable(previousDrawable, false);
    }

    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        if (drawable instanceof APRecyclingBitmapDrawable) {
            ((APRecyclingBitmapDrawable)drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // 递归处理layers
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // Recurses into each layer, so recycling drawables at any nesting depth are reached;
            // other drawable types are ignored.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
