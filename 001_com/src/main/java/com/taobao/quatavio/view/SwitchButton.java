package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the settings and chat-settings screens. Besides the plain switch it can
 * change state without animating (setCheckedImmediately) or without telling its listener
 * (setCheckedNoEvent, for showing a state read from the server). Its look can be set in code: the
 * space between the thumb and the track's edge (setThumbMargin) and the roundness of the track
 * (setBackRadius).
 */
public class SwitchButton extends SwitchCompat {

    private OnCheckedChangeListener checkedChangeListener;

    /** The thumb as the theme gives it, before any margin is set around it. */
    private Drawable plainThumb;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without the thumb animation; the listener is told as usual. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }

    /** Sets the state without calling the checked-change listener. */
    public void setCheckedNoEvent(boolean checked) {
        OnCheckedChangeListener listener = checkedChangeListener;
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the space, in pixels, between the thumb and the edge of the track. The thumb is drawn
     * inset by these margins, so the track shows around it.
     */
    public void setThumbMargin(float left, float top, float right, float bottom) {
        if (plainThumb == null) {
            plainThumb = getThumbDrawable();
        }
        if (plainThumb == null) {
            return;
        }
        InsetDrawable thumb = new InsetDrawable(plainThumb, Math.round(left), Math.round(top),
                Math.round(right), Math.round(bottom));
        setThumbDrawable(thumb);
        // The switch clears the callback of the drawable it replaces: the plain thumb reports to its
        // wrapper again.
        plainThumb.setCallback(thumb);
    }

    /** The radius of the thumb as it is drawn (half its smaller side, margins left out). */
    public float getThumbRadius() {
        Drawable thumb = plainThumb != null ? plainThumb : getThumbDrawable();
        if (thumb == null) {
            return 0;
        }
        int size = Math.min(thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
        return size > 0 ? size / 2f : 0;
    }

    /**
     * Draws the track as a rectangle with corners of this radius, in pixels, as tall as two radii:
     * the accent colour when on, grey when off.
     */
    public void setBackRadius(float radius) {
        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.RECTANGLE);
        back.setCornerRadius(radius);
        back.setColor(trackColors());
        Drawable oldTrack = getTrackDrawable();
        int height = Math.round(2 * radius);
        int width = oldTrack != null && oldTrack.getIntrinsicWidth() > 0
                ? Math.max(oldTrack.getIntrinsicWidth(), 2 * height) : 2 * height;
        back.setSize(width, height);
        setTrackDrawable(back);
    }

    private ColorStateList trackColors() {
        ColorStateList tint = getTrackTintList();
        if (tint != null) {
            return tint;
        }
        int on = 0xFF2196F3;
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlActivated, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            on = value.data;
        }
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{0x1F000000, on, 0x4D000000});
    }
}
