/*
 * A button whose background is a rounded-corner drawable built from custom XML attributes, with
 * one colour for the enabled state and another for the disabled state. The constructors chain to
 * initCornerBackground, which reads the attributes and builds the drawables once. onLayout then
 * keeps both drawables sized to the button's current bounds.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.quanoto.android.miaojie_compat.widget.RoundCornerDrawable;
import com.taobao.quatavio.R;

public class RoundCornerButton extends AppCompatButton {
    private float cornerRadius;
    private int colorNormal;
    private int colorDisabledState;
    private boolean rcbStrokeStyle;
    private RoundCornerDrawable bgDrawableNormal = null;
    private RoundCornerDrawable bgDrawableDisabled = null;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCornerBackground(attrs, defStyle);
    }

    private void initCornerBackground(AttributeSet attrs, int defStyle) {
        // Every attribute defaults to 0 or false, so an unstyled button gets a transparent,
        // square-cornered filled background.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.RoundCornerButton, defStyle, 0);
        cornerRadius = a.getDimension(
                R.styleable.RoundCornerButton_rcb_cornerRadius, 0);
        colorNormal = a.getColor(
                R.styleable.RoundCornerButton_rcb_backgroundColor, 0);
        colorDisabledState = a.getColor(
                R.styleable
                        .RoundCornerButton_rcb_backgroundColorDisabled, 0);
        rcbStrokeStyle = a
                .getBoolean(R.styleable.RoundCornerButton_rcb_stroke_style,
                        false);
        // Built after all values have been read and before the TypedArray is recycled.
        makeBackgroundDrawable();
        a.recycle();
    }

    private void makeBackgroundDrawable() {
        bgDrawableNormal = new RoundCornerDrawable(colorNormal, cornerRadius,
                rcbStrokeStyle ? Paint.Style.STROKE : Paint.Style.FILL);
        // At construction the view has not been laid out, so width and height are normally 0 here;
        // onLayout supplies the real size.
        bgDrawableNormal.setRect(getWidth(), getHeight());

        bgDrawableDisabled = new RoundCornerDrawable(colorDisabledState,
                cornerRadius,
                rcbStrokeStyle ? Paint.Style.STROKE : Paint.Style.FILL);
        bgDrawableDisabled.setRect(getWidth(), getHeight());

        StateListDrawable drawable = new StateListDrawable();
        // Pressed and unpressed enabled states both map to the normal drawable, so pressing gives
        // no colour change; StateListDrawable uses the first matching entry, and only the last
        // entry matches the disabled state.
        drawable.addState(new int[] { android.R.attr.state_enabled,
                        -android.R.attr.state_pressed }, bgDrawableNormal);
        drawable.addState(new int[] { android.R.attr.state_enabled,
                android.R.attr.state_pressed }, bgDrawableNormal);
        drawable.addState(new int[] { -android.R.attr.state_enabled },
                bgDrawableDisabled);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizes both drawables on every layout pass from the new bounds; e.g. left 10 and right
        // 210 give a width of 200.
        if (bgDrawableNormal != null) {
            bgDrawableNormal.setRect(right - left, bottom - top);
        }
        if (bgDrawableDisabled != null) {
            bgDrawableDisabled.setRect(right - left, bottom - top);
        }
    }
}
