package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * The search list's recycler view. It tells its {@link ListEventListener} when scrolling starts and
 * stops, when it scrolled, when the last visible item changes, when the scroll passes the trigger
 * distance, and when few enough cells remain below the last visible one to load the next page.
 */
public class PartnerRecyclerView extends TRecyclerView implements SearchAppBarLayout.AppBarPartner {

    /** What the list reports while it scrolls. */
    public interface ListEventListener {
        void onLastVisibleItemPositionChanged(int position);

        void onLoadNextPage();

        void onScrollAfterTriggerOffset(int offset);

        void onScrollBeforeTriggerOffset();

        void onScrollStart();

        void onScrollStop();

        void onScrolled();
    }

    private ListEventListener mListEventListener;
    private int mTriggerScrollDistance = -1;
    private int mPreRequestCellThreshold = 0;
    private float mFlingFactor = 1f;
    private int mTopRadius;
    private int mLastVisiblePosition = -1;
    private int mTotalScrollY;
    private boolean mAfterTrigger;
    private int mVisibleTop;
    private int mVisibleBottom = -1;

    public PartnerRecyclerView(Context context) {
        super(context);
        init();
    }

    /** The xsl list's recycler: fixPagingProblem as setFixPagingProblem sets it. */
    public PartnerRecyclerView(Context context, boolean fixPagingProblem) {
        super(context);
        init();
        mFixPagingProblem = fixPagingProblem;
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private View mBlankView;
    private LinearLayout mHeaderFrame;
    private LinearLayout mFooterFrame;
    private Float mExposeFactor;
    private boolean mFixPagingProblem;
    private SearchAppBarLayout mPartner;

    private void init() {
        mBlankView = new View(getContext());
        mBlankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mBlankView);
        mHeaderFrame = new LinearLayout(getContext());
        mHeaderFrame.setOrientation(LinearLayout.VERTICAL);
        addHeaderView(mHeaderFrame);
        mFooterFrame = new LinearLayout(getContext());
        mFooterFrame.setOrientation(LinearLayout.VERTICAL);
        addFooterView(mFooterFrame);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mListEventListener == null) {
                    return;
                }
                if (newState == SCROLL_STATE_IDLE) {
                    mListEventListener.onScrollStop();
                } else if (newState == SCROLL_STATE_DRAGGING) {
                    mListEventListener.onScrollStart();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                mTotalScrollY += dy;
                if (mListEventListener == null) {
                    return;
                }
                mListEventListener.onScrolled();
                checkTrigger();
                checkLastVisible();
            }
        });
    }

    private void checkTrigger() {
        if (mTriggerScrollDistance < 0) {
            return;
        }
        if (mTotalScrollY >= mTriggerScrollDistance) {
            mAfterTrigger = true;
            mListEventListener.onScrollAfterTriggerOffset(mTotalScrollY - mTriggerScrollDistance);
        } else if (mAfterTrigger) {
            mAfterTrigger = false;
            mListEventListener.onScrollBeforeTriggerOffset();
        }
    }

    private void checkLastVisible() {
        int last = findLastVisiblePosition();
        if (last != mLastVisiblePosition) {
            mLastVisiblePosition = last;
            mListEventListener.onLastVisibleItemPositionChanged(last);
        }
        int count = getItemCount();
        if (mFixPagingProblem && isLayoutRequested()) {
            return;
        }
        if (last >= 0 && count > 0 && count - 1 - last <= mPreRequestCellThreshold) {
            mListEventListener.onLoadNextPage();
        }
    }

    /** The adapter position of the last visible item, or -1. */
    public int findLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * mFlingFactor));
    }

    public void setListEventListener(ListEventListener listener) {
        mListEventListener = listener;
    }

    public void setTriggerScrollDistance(int distance) {
        mTriggerScrollDistance = distance;
    }

    public void setPreRequestCellThreshold(int threshold) {
        mPreRequestCellThreshold = threshold;
    }

    public void setFlingFactor(float factor) {
        mFlingFactor = factor;
    }

    public void setTopRadius(int radius) {
        mTopRadius = radius;
        invalidate();
    }

    public int getTopRadius() {
        return mTopRadius;
    }

    /** Puts back the default item animator (the list may turn animations off for a while). */
    public androidx.recyclerview.widget.DefaultItemAnimator setDefaultAnimator() {
        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        setItemAnimator(animator);
        return animator;
    }

    /** Called once a layout pass ended; re-checks the last visible item. */
    public void notifyLayoutComplete() {
        if (mListEventListener != null) {
            checkLastVisible();
        }
    }

    public int getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setVisibleArea(int top, int bottom) {
        mVisibleTop = top;
        mVisibleBottom = bottom;
    }

    /** The top of the part of the list not covered by headers. */
    public int getVisibleTop() {
        return mVisibleTop;
    }

    /** The bottom of the part of the list not covered by footers (the height when none is set). */
    public int getVisibleBottom() {
        return mVisibleBottom < 0 ? getHeight() : mVisibleBottom;
    }

    // ---- blank header, frames ----

    public void setBlankHeight(int height) {
        ViewGroup.LayoutParams lp = mBlankView.getLayoutParams();
        lp.height = height;
        mBlankView.setLayoutParams(lp);
    }

    public int getBlankHeight() {
        return mBlankView.getLayoutParams().height;
    }

    public void setBlankViewVisibility(int visibility) {
        mBlankView.setVisibility(visibility);
    }

    public int getBlankVisibility() {
        return mBlankView.getVisibility();
    }

    public ViewGroup getHeaderFrame() {
        return mHeaderFrame;
    }

    public ViewGroup getFooterFrame() {
        return mFooterFrame;
    }

    public void backToTop() {
        scrollToPosition(0);
        mTotalScrollY = 0;
    }

    /** How far the list has scrolled since it was made (or last sent back to the top). */
    public int getTotalScrollOffset() {
        return mTotalScrollY;
    }

    /**
     * Puts into output the data positions (below the headers) of the cells whose top is above the
     * given offset from the list's top and whose bottom is below the visible top.
     */
    public void getCurrentDisplayedPositions(int offset, SparseArrayCompat<Boolean> output) {
        output.clear();
        int headers = getHeaderViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child) - headers;
            if (position < 0 || child.getBottom() <= mVisibleTop || child.getTop() >= offset) {
                continue;
            }
            output.put(position, true);
        }
    }

    /** The part of a cell that must show for it to count as exposed (null: any part). */
    public void setExposeFactor(Float factor) {
        mExposeFactor = factor;
    }

    public Float getExposeFactor() {
        return mExposeFactor;
    }

    /** Keeps the last page request from firing twice while a layout is pending. */
    public void setFixPagingProblem(boolean fix) {
        mFixPagingProblem = fix;
    }

    // ---- app bar partner ----

    @Override
    public boolean canHeaderDrag() {
        return getScrollState() == SCROLL_STATE_IDLE;
    }

    /** The offset of the first cell's top when it is on screen, else Integer.MAX_VALUE. */
    @Override
    public int getLeadingItemOffset() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first == null || getChildAdapterPosition(first) != 0) {
            return Integer.MAX_VALUE;
        }
        return first.getTop() - getPaddingTop();
    }

    /** How far the list has scrolled below its top, or Integer.MAX_VALUE when unknown. */
    @Override
    public int getBottomItemOffset() {
        return getLeadingItemOffset() == Integer.MAX_VALUE ? Integer.MAX_VALUE : -mTotalScrollY;
    }

    @Nullable
    @Override
    public SearchAppBarLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable SearchAppBarLayout partner) {
        mPartner = partner;
    }
}
