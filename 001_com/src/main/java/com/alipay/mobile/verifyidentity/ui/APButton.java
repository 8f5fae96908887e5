/*
 * A Button that can rescale its text to a size gear taken from one static TextSizeGearGetter
 * shared by all instances. The base size in pixels is recorded when the view is built and on every
 * setTextSize call. setScaleSize turns that base into sp for the current gear and applies it again
 * after each layout. Scaling runs only when dynamicTextSize is true. Click listeners are wrapped
 * by APViewEventHelper.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.verifyidentity.ui.font.TextSizeGearGetter;
import com.alipay.mobile.verifyidentity.ui.utils.DensityUtil;

/** 
 *  支持按字号档位动态缩放文字大小的Button。
 */
public class APButton extends Button implements APViewInterface {

	/**
	 * Base text size in pixels, from getTextSize; each scaled size is derived from this value, not
	 * from the size currently shown.
	 */
	private float defalutTextSize;
	private boolean dynamicTextSize = false;
	/**
	 * Static, so one getter serves every APButton; while it is null, setScaleSize leaves the size
	 * alone.
	 */
	private static TextSizeGearGetter textSizeGearGetter;

	public APButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources.Theme theme = context.getTheme();
		initSelfDefAttrs(context, attrs);
		Log.i("APButton", "APButton"+attrs+theme);
	}
	
	public APButton(Context context) {
		super(context);
		defalutTextSize = getTextSize();
        setScaleSize();
	}
	
	public APButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setTextSize(int unit,float size) {
		super.setTextSize(unit, size);
		// Records the caller's size as the new base after super has applied it, so later gear
		// scaling starts from this value.
		defalutTextSize = getTextSize();
        setScaleSize();
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        // Applied again after each layout so that a gear change shows up without a new setTextSize
        // call.
        setScaleSize();
	}
	
	@Override
	public void setOnClickListener(final View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}
	
	
	private void initSelfDefAttrs(Context context,
			AttributeSet attrs) {
		defalutTextSize = getTextSize();
        setScaleSize();
	}
	
	/**
     * apply the text size for the current gear
     */
    private void setScaleSize() {
        if(!dynamicTextSize) {
            return;
        }
        if(textSizeGearGetter != null) {
            int newGearIndex = textSizeGearGetter.getCurrentGear();
            // Converts the pixel base to sp, then lets DensityUtil map it to the size for the
            // current gear.
            float newWechatTextSize = DensityUtil.getTextSize(DensityUtil.px2sp(getContext(), defalutTextSize), newGearIndex);
            
            // Sets the size only when it differs; otherwise each layout would set it again and ask
            // for another layout.
            if(!DensityUtil.isValueEqule(DensityUtil.px2sp(getContext(), getTextSize()), newWechatTextSize)) {
                // Calling super keeps the base size from being overwritten with the scaled one.
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, newWechatTextSize);
            }
        }
    }

    public static TextSizeGearGetter getTextSizeGearGetter() {
        return textSizeGearGetter;
    }

    /**
     * Replaces the getter for all buttons; existing buttons pick it up on their next layout or
     * setTextSize.
     */
    public static void setTextSizeGearGetter(TextSizeGearGetter textSizeGearGetter) {
        APButton.textSizeGearGetter = textSizeGearGetter;
    }
	
}
