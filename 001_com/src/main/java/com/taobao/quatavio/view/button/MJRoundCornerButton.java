/*
 * Gives an AppCompatButton a solid rounded-rectangle background whose radius, enabled colour and
 * disabled colour come from the RoundCornerButton styled attributes. The constructor chain reads
 * these attributes once and builds two inner drawables, one per colour, wrapped in a
 * StateListDrawable. The view's enabled state picks which of the two is drawn. Because the view
 * has no size while it is being constructed, each drawable's rectangle starts empty, and onLayout
 * later resizes both to the laid-out width and height.
 */
package com.taobao.quatavio.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.taobao.quatavio.R;

public class MJRoundCornerButton extends AppCompatButton {

    /**
     * These references are kept so onLayout can resize the same drawable objects that the
     * StateListDrawable holds.
     */
    private RoundCornerDrawable bgDrawableNormal = null;
    private RoundCornerDrawable bgDrawableDisabled = null;

    private int colorDisabledState;
    private int colorNormal;
    private float cornerRadius;


    public MJRoundCornerButton(Context context) {
        this(context, null);
    }

    public MJRoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJRoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCornerBackground(attrs, defStyleAttr);
    }

    private void initCornerBackground(@Nullable AttributeSet attrs, int defStyleAttr) {
        // A missing attribute falls back to 0 for the radius and for both colours.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerButton
                , defStyleAttr, 0);

        cornerRadius = a.getDimension(R.styleable.RoundCornerButton_rcb_cornerRadius, 0);
        colorNormal = a.getColor(R.styleable.RoundCornerButton_rcb_backgroundColor, 0);
        colorDisabledState = a.getColor(R.styleable.RoundCornerButton_rcb_backgroundColorDisabled, 0);


        // The three values are already copied into fields, so the drawables are built from them
        // before the TypedArray is recycled.
        makeBackgroundDrawable();
        a.recycle();
    }

    private void makeBackgroundDrawable() {
        bgDrawableNormal = new RoundCornerDrawable(colorNormal, cornerRadius);
        // During construction getWidth() and getHeight() are 0, so this rectangle stays empty
        // until the first onLayout.
        bgDrawableNormal.setRect(getWidth(), getHeight());

        bgDrawableDisabled = new RoundCornerDrawable(colorDisabledState, cornerRadius);
        bgDrawableDisabled.setRect(getWidth(), getHeight());


        StateListDrawable stateDrawable = new StateListDrawable();
        // Pressed and unpressed enabled states both map to the normal drawable, so a press does
        // not change the colour; only a disabled button shows the other colour.
        stateDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, bgDrawableNormal);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, bgDrawableNormal);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, bgDrawableDisabled);

        setBackgroundDrawable(stateDrawable);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (bgDrawableNormal != null) {
            // Only the size is taken from the layout bounds; for example, left 10 and right 110
            // give a 100-pixel-wide rectangle anchored at 0,0.
            bgDrawableNormal.setRect(right - left, bottom - top);
        }
        if (bgDrawableDisabled != null) {
            bgDrawableDisabled.setRect(right - left, bottom - top);
        }
    }

    /**
     * Fills its rectangle with one colour, rounding every corner by the same radius; draw uses
     * rectF rather than the drawable's own bounds.
     */
    class RoundCornerDrawable extends Drawable {

        final float radius;
        final Paint paint;
        final RectF rectF;
        final int color;

        RoundCornerDrawable(int color, float cornerRadius) {
            this.color = color;
            radius = cornerRadius;

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(color);

            rectF = new RectF();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The same radius is passed for both the x and y corner radii, so the corners are
            // circular.
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }


        /**
         * The rectangle always starts at the origin, so it covers the view from its top-left
         * corner to width by height.
         */
        public void setRect(int width, int height) {
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = height;
        }
    }
}
