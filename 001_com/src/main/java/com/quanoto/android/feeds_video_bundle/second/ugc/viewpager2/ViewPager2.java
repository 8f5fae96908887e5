package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The video feed's own pager: full-size pages in a {@link RecyclerView} (made by
 * {@link #buildRecyclerView}, so a subclass can decide how it takes touches) that snap one at a
 * time, up and down. It keeps the page in view as {@link #mCurrentItem} and reports itself to
 * accessibility as a pager through {@link #mAccessibilityProvider}.
 */
public class ViewPager2 extends FrameLayout {

    protected final RecyclerView mRecyclerView;
    protected final LinearLayoutManager mLayoutManager;
    protected final AccessibilityProvider mAccessibilityProvider = new AccessibilityProvider();
    protected int mCurrentItem;
    private boolean mUserInputEnabled = true;

    public ViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = buildRecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && snapHelper.findSnapView(mLayoutManager) != null) {
                    mCurrentItem = mLayoutManager.getPosition(snapHelper.findSnapView(mLayoutManager));
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The list that holds the pages; called once, while the pager is made. */
    protected RecyclerView buildRecyclerView(@NonNull Context context) {
        return new RecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return isUserInputEnabled() && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return isUserInputEnabled() && super.onTouchEvent(e);
            }
        };
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
    }

    /** Whether the user may page by dragging; the pages can still be changed in code. */
    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return mUserInputEnabled;
    }

    /** What the pager tells accessibility services about its list. */
    protected class AccessibilityProvider {

        /** The list is announced under the pager's class name. */
        public boolean handlesRvGetAccessibilityClassName() {
            return true;
        }

        public CharSequence onRvGetAccessibilityClassName() {
            return ViewPager2.class.getName();
        }

        /** The list's events count pages and say whether the user may scroll them. */
        public void onRvInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            event.setItemCount(adapter == null ? 0 : adapter.getItemCount());
            event.setScrollable(mUserInputEnabled);
        }
    }
}
