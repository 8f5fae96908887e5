/*
 * A vertical LinearLayoutManager paired with a PagerSnapHelper, so scrolling settles on one page
 * at a time. While it is attached it reports three kinds of page event. A child entering the
 * window is reported as shown, or as selected when it is the only child. A child leaving the
 * window is reported as released. Each time scrolling goes idle, the snapped view's position is
 * reported as selected, unless it equals the last selected position kept in mOldPosition. The
 * listener must be set, or no events are delivered.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoListLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper;//内置了一个SnapHelper
    protected OnVideoPagerListener mOnViewPagerListener;
    // 当前显示的页面index
    private int mOldPosition = -1;
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateListener;

    public VideoListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
        OrientationHelper.createOrientationHelper(this, VERTICAL);
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        if (recyclerView == null) {
            return;
        }
        // The snap helper is attached to whichever RecyclerView this manager is attached to, each
        // time that happens.
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        mChildAttachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // getPosition gives the adapter position of the attached child view.
                int position = VideoListLayoutManager.this.getPosition(view);
                if (mOnViewPagerListener != null) {

                    // With one attached child, page 0 is reported as selected whatever its
                    // position. mOldPosition is set to 0, so a later idle snap onto 0 does not
                    // report it again.
                    if (recyclerView.getChildCount() == 1) {
                        // 列表中仅一个
                        mOnViewPagerListener.onPageSelected(0);
                        mOldPosition = 0;
                    } else {
                        // With several children, attaching only reports the page as shown;
                        // selection waits for an idle snap.
                        mOnViewPagerListener.onPageShow(position);
                    }

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int position = VideoListLayoutManager.this.getPosition(view);
                if (mOnViewPagerListener != null) {
                    //视频被移除后释放销毁
                    mOnViewPagerListener.onPageRelease(position);
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(mChildAttachStateListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing and clearing the listener keeps a later re-attach, which registers a new one,
        // from leaving two listeners on the view.
        if (view != null && mChildAttachStateListener != null) {
            view.removeOnChildAttachStateChangeListener(mChildAttachStateListener);
            mChildAttachStateListener = null;
        }
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE://页面停止滑动
                // findSnapView returns the child closest to the snap point, or null when nothing
                // is laid out.
                View view = mPagerSnapHelper.findSnapView(this);
                if (view != null && mOnViewPagerListener != null) {
                    int position = this.getPosition(view);
                    // For example, with mOldPosition at 2, settling back on 2 after a short drag
                    // reports nothing, while settling on 3 reports onPageSelected(3) and stores 3.
                    if (mOldPosition != position) {
                        mOnViewPagerListener.onPageSelected(position);
                        mOldPosition = position;
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING://手指滑动中
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://滑动即将停止，此时获取焦点获取的是即将进入展示界面的View
                break;
        }
    }

    public void setOnViewPagerListener(OnVideoPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Lays out 200 extra pixels beyond the visible area, so the neighbouring page can be
        // attached, and reported as shown, before it scrolls into view.
        return 200;
    }

}
