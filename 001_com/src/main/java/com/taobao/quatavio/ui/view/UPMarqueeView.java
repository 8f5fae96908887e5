/*
 * Cycles its child views through ViewFlipper's automatic flipping, with each change animated as a
 * vertical slide. The constructor fixes the interval and the two animations, and setViews swaps
 * the children and decides whether flipping runs.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Scrolls its views upward one after the other, in a loop while there is more than one.
 */
public class UPMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Incoming view slides from one full own height below up into place; outgoing view slides
        // from place up by one full height.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(DURATION);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the shown views; starts scrolling when there are two or more.
     */
    public void setViews(List<View> views) {
        // Flipping is stopped before the children change so no flip runs over a half-replaced
        // list.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View v : views) {
            // addView throws if a view already has a parent, so each view must be detached first.
            addView(v);
        }
        // A single view stays still; null or an empty list leaves the flipper empty and stopped.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
