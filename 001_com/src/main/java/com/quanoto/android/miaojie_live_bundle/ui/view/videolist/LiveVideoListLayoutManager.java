/*
 * Turns a RecyclerView into a one-page-at-a-time pager: a PagerSnapHelper snaps scrolling to a
 * single child, and page events go to an OnViewPagerListener. Attaching a child sends onPageShow,
 * or onPageSelected(0) when only one child is attached. Detaching a child sends onPageRelease.
 * When scrolling settles, the snapped child's position is sent as onPageSelected if it differs
 * from the one last recorded in mOldPosition.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.listener.OnViewPagerListener;

/**
 * 续播布局管理器
 */

public class LiveVideoListLayoutManager extends LinearLayoutManager {

    /**
     * The position last reported as selected. It starts at -1, so the first settled page is always
     * reported.
     */
    private int mOldPosition = -1;
    protected OnViewPagerListener mOnViewPagerListener;
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateListener;

    public LiveVideoListLayoutManager(final Context context, final int orientation,
                                      final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        OrientationHelper.createOrientationHelper(this, OrientationHelper.VERTICAL);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Lays out 200 extra pixels beyond the visible area so neighbouring pages are built before
        // they scroll in.
        return 200;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        if (recyclerView == null) {
            return;
        }
        // 管理滑动
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        // Kept so onDetachedFromWindow can remove it; without that, a reattach would add a second
        // listener and every event would fire twice.
        mChildAttachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                final int position = getPosition(view);

                if (mOnViewPagerListener != null) {
                    // 只有一条时
                    if (recyclerView.getChildCount() == 1) {
                        // With a single attached child, page 0 is selected directly and recorded,
                        // so a later idle state on page 0 does not select it again.
                        mOnViewPagerListener.onPageSelected(0);
                        mOldPosition = 0;
                    } else {
                        mOnViewPagerListener.onPageShow(position);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(final View view) {
                final int position = getPosition(view);
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(position);
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(mChildAttachStateListener);
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing and clearing the listener keeps adds and removes paired across window
        // attachments.
        if (view != null && mChildAttachStateListener != null) {
            view.removeOnChildAttachStateChangeListener(mChildAttachStateListener);
            mChildAttachStateListener = null;
        }
    }

    @Override
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Only the idle state is handled. The snap view is the page the helper settled on,
                // and a null view means there is nothing to report.
                View viewIdle = mPagerSnapHelper.findSnapView(this);
                if (viewIdle == null) {
                    return;
                }
                final int positionIdle = getPosition(viewIdle);

                // Swiping from page 2 to 3 reports 3 once, and settling back on 3 after a small
                // drag reports nothing. mOldPosition changes only while a listener is set, so a
                // listener set later still receives the current page.
                if (mOldPosition != positionIdle) {
                    if (mOnViewPagerListener != null) {

                        mOnViewPagerListener.onPageSelected(positionIdle);
                        mOldPosition = positionIdle;
                    }
                }
                break;
            default:
                break;

        }
    }

    public void setOnViewPagerListener(final OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

}
