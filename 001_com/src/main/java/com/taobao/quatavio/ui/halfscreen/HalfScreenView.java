/*
 * Adds a full-size BottomSheetLayout to the activity's content view once, at construction, and
 * adapts presenter calls to it. When the sheet reaches STATE_HIDDEN, or the user taps outside it,
 * control returns to presenter.hide(); slide offsets go to presenter.onSlide(). defaultState and
 * alpha are plain values that the presenter reads when it shows or hides. Every method that
 * touches the container does nothing if no container was created.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/*
 * 总体为底部容器和阴影背景，底部容器可根据锚点展现
 */
public class HalfScreenView {
    /**
     * Stores the resting line that scrollToDefaultLine returns to; it is EXPANDED until
     * setDefaultState changes it.
     */
    private int defaultState = BottomSheetBehavior.STATE_EXPANDED;     //默认初始锚点
    private float alpha = 0;
    private BottomSheetLayout mContainerLayout;
    private HalfScreenPresenter mPresenter;

    public HalfScreenView(@NonNull Activity activity) {
        // If there is no content view, the decor root view is used instead. If neither exists, no
        // container is created.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        }
        if (contentView != null) {
            mContainerLayout = new BottomSheetLayout(activity);
            mContainerLayout.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    //当锚点切换到 STATE_HIDDEN 时，隐藏半屏卡片
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // A hidden state routes to presenter.hide(). Its scrollToDefaultLine then
                        // leaves the sheet in HIDDEN, since HIDDEN is not one of the resting
                        // states it moves from.
                        hide();
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                    if (mPresenter != null) {
                        mPresenter.onSlide(v);
                    }
                }
            });
            mContainerLayout.setTouchOutsideClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
            // The container covers the whole content area and stays attached for the activity's
            // life; only card views are added and removed.
            contentView.addView(mContainerLayout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hide() {
        if (mPresenter != null) {
            mPresenter.hide();
        }
    }

    public void addView(View child) {
        if (mContainerLayout == null) {
            return;
        }
        mContainerLayout.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public float getAlpha() {
        return alpha;
    }

    public View getBottomSheetFrameLayout() {
        return mContainerLayout;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public int getPeekHeight() {
        if (mContainerLayout != null) {
            return mContainerLayout.getPeekHeight();
        }
        return 0;
    }

    /**
     * Returns -1 without a container or behavior, and -1 matches none of the states that
     * scrollToDefaultLine acts on.
     */
    public int getState() {
        if (mContainerLayout != null && mContainerLayout.getBehavior() != null) {
            return mContainerLayout.getBehavior().getState();
        }
        return -1;
    }

    public void removeView(View child) {
        if (mContainerLayout == null) {
            return;
        }
        mContainerLayout.removeView(child);
    }

    public void scrollTo(int state) {
        if (mContainerLayout == null) {
            return;
        }

        // Only the three resting states are accepted; HIDDEN, dragging or settling requests are
        // ignored.
        if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED
                || state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            mContainerLayout.setState(state);
        }
    }

    public void scrollToDefaultLine() {
        if(mContainerLayout == null) {
            return;
        }
        int state = getState();
        // The sheet moves only from a resting state that differs from the default, so a hidden or
        // moving sheet is left alone.
        if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED
                || state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            if (state != defaultState) {
                mContainerLayout.setState(defaultState);
            }
        }
    }

    /**
     * Stored only; the presenter reads it when fading the background.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setContentTopMargin(int marginTop) {
        if (mContainerLayout != null) {
            mContainerLayout.setTopMarginOnExpandedState(marginTop);
        }
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public void setDraggable(boolean draggable) {
        if (mContainerLayout != null) {
            mContainerLayout.setDraggable(draggable);
        }
    }

    public void setExpandedOffset(int expandedOffset) {
        if (mContainerLayout != null) {
            // BottomSheetBehavior uses expandedOffset only when fitToContents is false, so that is
            // switched off first.
            mContainerLayout.setFitToContents(false);
            mContainerLayout.setExpandedOffset(expandedOffset);
        }
    }

    public void setForbiddenHideOnTouchOutside(boolean disable) {
        if (mContainerLayout != null) {
            // true means taps outside the sheet do not close it.
            mContainerLayout.setDisableOnTouchOutside(disable);
        }
    }

    public void setHideable(boolean hideable) {
        if (mContainerLayout != null) {
            mContainerLayout.setHideable(hideable);
        }
    }

    public void setPeekRatio(float peekRatio) {
        if (mContainerLayout != null) {
            mContainerLayout.setPeekRatio(peekRatio);
        }
    }

    public void setPresenter(HalfScreenPresenter presenter) {
        this.mPresenter = presenter;
    }

}
