/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, appbar part): a plain sliding header layout. See README. */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A header whose children stand one under the other, each with a level. The whole content slides
 * up by an offset (0 or less); {@link #getAboutToHideLevelOffset(int)} is the offset at which every
 * child of a lower level is hidden, so the children from that level on stay on screen.
 */
public class SlideFrameLayout extends FrameLayout {

    /** Told how far the header moved. */
    public interface AppBarMoveListner {
        void onAppBarMove(int dy);
    }

    /** Layout params with the child's level. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int level;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** width, height, gravity and level. */
        public LayoutParams(int width, int height, int gravity, int level) {
            super(width, height, gravity);
            this.level = level;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                level = ((LayoutParams) source).level;
            }
        }
    }

    private int mOffset;
    private int mStayOnScreenLevel;
    private int mLastHeight = -1;
    private ValueAnimator mFly;
    private AppBarMoveListner mMoveListener;

    public SlideFrameLayout(Context context) {
        super(context);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppBarMoveListner(AppBarMoveListner listener) {
        mMoveListener = listener;
    }

    public void setStayOnScreenLevel(int level) {
        mStayOnScreenLevel = level;
    }

    private boolean mStandaloneSearchBar;

    /** Whether the search bar stands apart from the header (kept for the layout's owner). */
    public void setStandaloneSearchBar(boolean standalone) {
        mStandaloneSearchBar = standalone;
    }

    /** The offset at which all children below the level are hidden (0 or less). */
    public int getAboutToHideLevelOffset(int level) {
        int hidden = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childLevel = lp instanceof LayoutParams ? ((LayoutParams) lp).level : 0;
            if (childLevel < level) {
                hidden += child.getMeasuredHeight();
            }
        }
        return -hidden;
    }

    public int getCurrentOffset() {
        return mOffset;
    }

    /** Moves the content to an offset (never above 0). */
    public void setOffset(int offset) {
        int target = Math.min(0, offset);
        if (target == mOffset) {
            return;
        }
        int dy = target - mOffset;
        mOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
        if (mMoveListener != null) {
            mMoveListener.onAppBarMove(dy);
        }
        onOffsetChanged();
    }

    /** Animates the offset to a target; {@link #onFlyFinished()} follows. */
    public void freeFlyTo(int target) {
        stopFly();
        final int start = mOffset;
        final int end = Math.max(Math.min(0, target), getMinFlyScrollOffset());
        if (start == end) {
            onFlyFinished();
            return;
        }
        mFly = ValueAnimator.ofInt(start, end).setDuration(200);
        mFly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mFly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFly = null;
            }
        });
        mFly.start();
    }

    public void stopFly() {
        if (mFly != null) {
            mFly.cancel();
            mFly = null;
        }
    }

    public boolean isFling() {
        return mFly != null && mFly.isRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            total += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, y, right - left, y + child.getMeasuredHeight());
            child.setTranslationY(mOffset);
            y += child.getMeasuredHeight();
        }
        if (y != mLastHeight) {
            mLastHeight = y;
            onHeightChanged();
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- hooks ----

    protected void onHeightChanged() {
    }

    protected void onScroll(int dy) {
    }

    protected void onOffsetChanged() {
    }

    protected void onFlyFinished() {
    }

    /** The lowest offset a fly may reach. */
    protected int getMinFlyScrollOffset() {
        return getAboutToHideLevelOffset(Integer.MAX_VALUE);
    }
}
