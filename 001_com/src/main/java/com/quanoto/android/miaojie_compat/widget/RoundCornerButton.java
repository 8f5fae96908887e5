/*
 * Button whose background is a state list built from two RoundCornerDrawable instances, with
 * colors, radius and stroke or fill style read from XML attributes. One color covers the enabled
 * state, pressed or not, and the other covers the disabled state. The drawables are created in the
 * constructor, when the view has no size yet, and onLayout later resizes their rectangles to the
 * laid-out width and height.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.quanoto.android.miaojie_compat.R;

/**
 * A Button which displays a stroked or filled round corner rect.
 * You can change the radius and the colors.
 */
public class RoundCornerButton extends AppCompatButton {

    private int colorNormal = 0;
    private int colorDisabledState = 0;
    private float cornerRadius;
    private boolean rcbStrokeStyle;
    private RoundCornerDrawable bgDrawableNormal = null;
    private RoundCornerDrawable bgDrawableDisabled = null;

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCornerBackground(attrs, defStyle);
    }

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initCornerBackground(AttributeSet attrs, int defStyle) {
        // Attributes that are not set fall back to radius 0, color 0 and fill style; every value
        // is copied into a field before the TypedArray is recycled at the end.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.compat_RoundCornerButton, defStyle, 0);
        cornerRadius = a.getDimension(R.styleable.compat_RoundCornerButton_rcb_cornerRadius, 0);
        colorNormal = a.getColor(R.styleable.compat_RoundCornerButton_rcb_backgroundColor, 0);
        colorDisabledState = a.getColor(R.styleable.compat_RoundCornerButton_rcb_backgroundColorDisabled, 0);

        rcbStrokeStyle = a.getBoolean(R.styleable.compat_RoundCornerButton_rcb_stroke_style, false);

        makeBackgroundDrawable();

        a.recycle();
    }

    private void makeBackgroundDrawable() {
        bgDrawableNormal = new RoundCornerDrawable(colorNormal,
                cornerRadius,
                rcbStrokeStyle?Paint.Style.STROKE:Paint.Style.FILL);
        // getWidth and getHeight are still 0 during construction, so this rectangle is empty until
        // onLayout sets the real size.
        bgDrawableNormal.setRect(getWidth(), getHeight());

        bgDrawableDisabled = new RoundCornerDrawable(colorDisabledState,
                cornerRadius,
                rcbStrokeStyle?Paint.Style.STROKE:Paint.Style.FILL);
        bgDrawableDisabled.setRect(getWidth(), getHeight());

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, bgDrawableNormal);
        // The pressed and unpressed enabled states share the same drawable, so pressing the button
        // does not change its color.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, bgDrawableNormal);
        // Any state without state_enabled falls through to the disabled drawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, bgDrawableDisabled);

        setBackgroundDrawable(stateListDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The null checks cover a layout pass before the drawables exist. For example, left 10,
        // right 110, top 0 and bottom 40 give a 100 by 40 rectangle.
        if (null != bgDrawableNormal)
            bgDrawableNormal.setRect(right - left, bottom - top);
        if (null != bgDrawableDisabled)
            bgDrawableDisabled.setRect(right - left, bottom - top);
    }

}
