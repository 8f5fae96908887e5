/*
 * A CoordinatorLayout that hosts content as a bottom sheet. It builds a full-size outside-touch
 * view and a FrameLayout driven by a BottomSheetBehavior, and it redirects every other added view
 * into that FrameLayout. Adding content makes the layout visible and reapplies the stored state
 * and peek height, and removing content hides the layout. Touch handling records the gesture
 * direction and combines it with the behavior's state and any AppBarLayout found inside to decide
 * whether the sheet or its inner scrolling child gets a drag.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taobao.quatavio.util.ScreenUtil;

public class BottomSheetLayout extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private View mTouchOutside;
    private View.OnClickListener mTouchOutsideClickListener;
    private boolean disableOnTouchOutside;
    private FrameLayout mContentLayout;
    private int mPeekHeight = 0;
    protected boolean isDraggable = true;
    /**
     * The behavior is given this state at creation and again each time content is added; setState
     * updates it.
     */
    private int currentState = BottomSheetBehavior.STATE_EXPANDED;
    /**
     * Last offset reported by the found AppBarLayout. isPointInChildBounds treats 0 as a fully
     * shown app bar.
     */
    private int mAppbarLayoutVerticalOffset;
    private AppBarLayout mAppbarLayoutChild;
    /**
     * Y of the last down event, compared on every move to set isSwipeDown.
     */
    private float mInitY;
    private boolean isSwipeDown;

    public BottomSheetLayout(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Depth-first search that returns the first AppBarLayout it meets, including the view itself,
     * or null when there is none.
     */
    private AppBarLayout findAppbarChild(View child) {
        if (child instanceof AppBarLayout) {
            return (AppBarLayout) child;
        }
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                AppBarLayout abl = findAppbarChild(viewGroup.getChildAt(i));
                if (abl != null) {
                    return abl;
                }
            }
        }
        return null;
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Y of the last down event seen by onInterceptTouchEvent; it is null until the first one
     * arrives.
     */
    Float downY = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            float y = ev.getY();
            // Only moves inside a bottom band as tall as the peek height count: on a 2000 px
            // screen with a 600 px peek, y must exceed 1400. A move of more than 7 px from the
            // down point while the sheet is collapsed or half expanded is taken from the children,
            // so this layout and its behavior handle the drag.
            if ((y > ScreenUtil.getScreenRealHeight(getContext()) - mPeekHeight)) {
                if(downY != null && Math.abs(downY - y) > 7) {
                    int state = mBehavior.getState();
                    if(state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        return true;
                    }
                }
            }

        }
        return super.onInterceptTouchEvent(ev);
    }

    private void initView() {
        // The outside view is added first, so it sits under the content and receives touches that
        // miss the sheet.
        mTouchOutside = new View(getContext());
        LayoutParams touchOutsideParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mTouchOutside, touchOutsideParams);

        mContentLayout = new FrameLayout(getContext());
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        mBehavior = new BottomSheetBehavior<FrameLayout>() {
            @Override
            public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
                // For type 1, the non-touch type used by flings, all of dy is marked consumed, so
                // a fling reaching the sheet does not go on to scroll the inner child.
                if(type == 1) {
                    consumed[1] = dy;
                }
            }
        };
        mBehavior.setPeekHeight(mPeekHeight);
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(false);
        mBehavior.setState(currentState);
        mBehavior.setFitToContents(true);
        // This tiny ratio keeps the half-expanded point near the bottom until setPeekRatio
        // replaces it.
        mBehavior.setHalfExpandedRatio(0.0001f);
        contentParams.setBehavior(mBehavior);
        addView(mContentLayout, contentParams);
        // The layout stays hidden until content arrives through addView.
        setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The search runs again on every layout, so an app bar added later is still found and its
        // offset tracked.
        mAppbarLayoutChild = findAppbarChild(this);
        if (mAppbarLayoutChild != null) {
            mAppbarLayoutChild.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // A sheet that is not draggable refuses nested scrolls, so inner scrolling never moves it.
        if (!isDraggable) {
            return false;
        }
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (!isDraggable) {
            return false;
        }
        return super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);

    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return mBehavior;
    }

    private void updateTouchOutsideClickListener() {
        // With the outside view disabled or no listener set, the view is made unclickable so
        // touches pass through it. Setting a listener makes it clickable again.
        if (disableOnTouchOutside || mTouchOutsideClickListener == null) {
            mTouchOutside.setOnClickListener(null);
            mTouchOutside.setClickable(false);
        } else {
            mTouchOutside.setOnClickListener(mTouchOutsideClickListener);
        }
    }

    public int getPeekHeight() {
        return mPeekHeight;
    }

    public void setPeekRatio(float ratio) {
        // For example, a ratio of 0.3 on a 2000 px tall screen gives a 600 px peek, and the same
        // ratio also becomes the half-expanded ratio.
        mPeekHeight = (int) (ScreenUtil.getScreenRealHeight(getContext()) * ratio);
        if (mBehavior != null) {
            mBehavior.setPeekHeight(mPeekHeight);
            mBehavior.setHalfExpandedRatio(ratio);
        }
    }

    public void setTopMarginOnExpandedState(int margin) {
        if (getLayoutParams() != null) {
            // The parent must supply margin layout params or the cast throws. Nothing happens
            // before the layout has params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.topMargin = margin;
            setLayoutParams(params);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The two internal views go straight to the parent, and every other view becomes sheet
        // content.
        if (child == mTouchOutside || child == mContentLayout) {
            super.addView(child, params);
        } else {
            // Content is made at least peek-height tall, and the stored state and peek height are
            // applied again, so each new content opens in the last requested state.
            child.setMinimumHeight(mPeekHeight);
            if (mContentLayout != null) {
                mContentLayout.addView(child, params);
                mBehavior.setState(currentState);
                mBehavior.setPeekHeight(mPeekHeight);
            }
            updateTouchOutsideClickListener();
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == mTouchOutside || child == mContentLayout) {
            super.addView(child, index, params);
        } else {
            // The index is dropped for content, so new content is appended to the FrameLayout.
            addView(child, params);
        }
    }

    @Override
    public void removeView(View child) {
        if (mContentLayout != null) {
            mContentLayout.removeView(child);
        }
        // Removing any view hides the whole layout, even if other content remains.
        setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mInitY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Each move is compared with the down point, not with the previous move.
                isSwipeDown = (ev.getY() - mInitY) > 0;
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDisableOnTouchOutside(boolean disableOnTouchOutside) {
        this.disableOnTouchOutside = disableOnTouchOutside;
        updateTouchOutsideClickListener();
    }

    public void setDraggable(boolean isDraggable) {
        this.isDraggable = isDraggable;
    }

    public void setTouchOutsideClickListener(OnClickListener touchOutsideClickListener) {
        mTouchOutsideClickListener = touchOutsideClickListener;
        updateTouchOutsideClickListener();
    }

    public void setExpandedOffset(int expandedOffset) {
        if (mBehavior != null) {
            mBehavior.setExpandedOffset(expandedOffset);
        }
    }

    public void setFitToContents(boolean fitToContents) {
        if (mBehavior != null) {
            mBehavior.setFitToContents(fitToContents);
        }
    }

    public void setHideable(boolean hideable) {
        if (mBehavior != null) {
            mBehavior.setHideable(hideable);
        }
    }



    public void setState(int state) {
        if (mBehavior != null) {
            currentState = state;
            mBehavior.setState(state);
        }
    }

    public boolean isExpanded() {
        return mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void setBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        mBehavior.setBottomSheetCallback(callback);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mAppbarLayoutVerticalOffset = verticalOffset;
    }

    @Override
    public boolean isPointInChildBounds(View child, int x, int y) {
        // The point is reported as outside the child when the app bar is fully shown (offset 0),
        // the child does nested scrolling and isInterceptTouchEvent agrees. This favours the
        // sheet's drag over the child's scroll.
        if (mAppbarLayoutChild != null && mAppbarLayoutVerticalOffset == 0 && ViewCompat.isNestedScrollingEnabled(child) && isInterceptTouchEvent()) {
            return false;
        }
        return super.isPointInChildBounds(child, x, y);
    }


    private boolean isInterceptTouchEvent() {
        if (mBehavior == null) {
            return false;
        } else {
            int state = mBehavior.getState();
            // A collapsed or half-expanded sheet always takes the drag. An expanded sheet takes it
            // only while the finger moves down, so upward swipes still scroll the content.
            if (state == BottomSheetBehavior.STATE_HALF_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED) {
                return true;
            }else if(state == BottomSheetBehavior.STATE_EXPANDED && isSwipeDown) {
                return true;
            }
        }
        return false;
    }
}
