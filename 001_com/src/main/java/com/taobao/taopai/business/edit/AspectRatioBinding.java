/*
 * Keeps a view's content area at a chosen width-to-height ratio by turning the space left over
 * into padding, placed according to a gravity. The binding registers itself as the view's
 * layout-change listener, so every layout pass recomputes the padding from the view's current
 * size. New padding is applied through a posted runnable, and only when it differs from the values
 * stored last time.
 */
package com.taobao.taopai.business.edit;

import android.view.Gravity;
import android.view.View;

@Deprecated
public class AspectRatioBinding implements View.OnLayoutChangeListener {
    /**
     * The view whose padding is managed; it is the only view whose size is read, whatever view the
     * callback passes in.
     */
    private final View view;
    private float viewAspectRatio = 1.0f;
    private int gravity = Gravity.CENTER;
    private int width;
    private int height;
    /**
     * When false, the content width always fills the view and only its height follows the ratio;
     * when true, the content is fitted inside both dimensions.
     */
    private boolean aspectHorizontal = false;
    /**
     * Padding values last computed, compared against each new result so that an unchanged layout
     * posts nothing.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    public AspectRatioBinding(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(this);
    }

    public float getAspectRatio() {
        return viewAspectRatio;
    }

    public View getView() {
        return view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.width = this.view.getWidth();
        this.height = this.view.getHeight();
        int viewWidth, viewHeight;

        // Fit mode example: a 1000x500 view at ratio 1.0 fails 1000 < 500, so the content becomes
        // 500x500 and centered gravity gives 250 on the left and 250 on the right.
        if (aspectHorizontal) {
            if (width < viewAspectRatio * height) {
                viewWidth = width;
                viewHeight = Math.round(width / viewAspectRatio);
            } else {
                viewHeight = height;
                viewWidth = Math.round(height * viewAspectRatio);
            }
        } else {
            // Width-only example: a width of 720 at ratio 0.5625 gives a content height of
            // round(720 / 0.5625) = 1280.
            viewWidth = width;
            viewHeight = Math.round(width / viewAspectRatio);
        }

        int newPaddingLeft, newPaddingRight;
        int xGravity = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        switch (xGravity) {
            case Gravity.LEFT:
                newPaddingLeft = 0;
                newPaddingRight = width - viewWidth;
                break;
            case Gravity.RIGHT:
                newPaddingLeft = width - viewWidth;
                newPaddingRight = 0;
                break;
            default:
                // Integer division drops an odd pixel, so a leftover of 501 gives 250 on each
                // side.
                newPaddingLeft = newPaddingRight = (width - viewWidth) / 2;
                break;
        }

        int newPaddingTop, newPaddingBottom;
        int yGravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK);
        switch (yGravity) {
            case Gravity.TOP:
                newPaddingTop = 0;
                newPaddingBottom = height - viewHeight;
                break;
            case Gravity.BOTTOM:
                newPaddingTop = height - viewHeight;
                newPaddingBottom = 0;
                break;
            default:
                newPaddingTop = newPaddingBottom = (height - viewHeight) / 2;
                break;
        }

        // setPadding requests another layout, which calls back into this method; returning when
        // nothing changed stops that cycle.
        if (paddingLeft == newPaddingLeft && paddingTop == newPaddingTop && paddingRight == newPaddingRight && paddingBottom == newPaddingBottom) {
            return;
        }

        paddingLeft = newPaddingLeft;
        paddingTop = newPaddingTop;
        paddingRight = newPaddingRight;
        paddingBottom = newPaddingBottom;

        // Padding is set on a later message rather than inside this layout callback, using the
        // fields as they stand when the runnable runs.
        this.view.post(new Runnable() {
            @Override
            public void run() {
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        });
    }



    public void setAspectRatio(float nextAspectRatio) {
        if (this.viewAspectRatio == nextAspectRatio) {
            return;
        }

        this.viewAspectRatio = nextAspectRatio;

        // The new ratio is applied on the next layout pass, through onLayoutChange.
        view.requestLayout();
    }

    /**
     * Unlike setAspectRatio, this setter and setGravity request no layout, so they take effect at
     * the next layout that happens for another reason.
     */
    public void setEnableAspectHorizontal(boolean enableAspectHorizontal) {
        aspectHorizontal = enableAspectHorizontal;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
