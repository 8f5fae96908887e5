/*
 * Each call adds its own heart view at the bottom centre of the layout and animates it upward
 * while it fades. The heart removes itself when its animation ends, so calls made close together
 * run at the same time.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.android.miaojie_live_bundle.R;

/**
 * The live room's like animation: each {@link #addLove()} sends a heart up from the bottom of the
 * layout, fading out as it rises, and removes it at the end.
 */
public class LvLoveLayout extends FrameLayout {

    private static final long DURATION_MS = 1500;

    public LvLoveLayout(Context context) {
        super(context);
    }

    public LvLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvLoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLove() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.like_feed_red);
        // Converts 32 dp to pixels, so at density 3.0 the heart is 96 px square.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, params);
        // Rises to the top edge, so in a 960 px tall layout a 96 px heart travels 864 px. Before
        // layout the height is 0, so it rises four heart sizes instead.
        float rise = getHeight() > 0 ? getHeight() - size : size * 4;
        heart.animate()
                .translationY(-rise)
                .alpha(0f)
                .setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Dropping the finished heart keeps faded views from piling up as
                        // children.
                        removeView(heart);
                    }
                })
                .start();
    }
}
