/*
 * Stacks a RecyclerView that reports item exposure, a progress bar, an empty text and an error
 * text in one FrameLayout, and show makes exactly one of them visible, starting with the list.
 * Scroll events on the list drive the scroll-to-bottom listener and taps on the error text drive
 * the retry listener; both listeners may be null and are read at event time, so they can be set or
 * replaced after construction.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

/**
 * A music list with its loading, empty and error views; one of the four shows at a time. Tapping
 * the error view asks the retry listener; scrolling to the list's end asks the scroll listener.
 */
public class MusicListView extends FrameLayout implements IMusicListView {

    private final ExposureDetectRecyclerView mRecyclerView;
    private final ProgressBar mLoadingView;
    private final TextView mEmptyView;
    private final TextView mErrorView;
    private IMusicErrorRetryListener mRetryListener;
    private IMusicScrollToBottomListener mScrollToBottomListener;

    public MusicListView(Context context, RecyclerView.Adapter adapter,
                         ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        // Without a given layout manager the list uses a vertical LinearLayoutManager.
        this(context, adapter, new LinearLayoutManager(context), exposureListener);
    }

    /**
     * Passing a horizontal layout manager makes the end check below use the horizontal direction.
     */
    public MusicListView(Context context, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager,
                         ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        super(context);
        mRecyclerView = new ExposureDetectRecyclerView(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemExposureListener(exposureListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Vertical movement wins: when dy > 0 the end is reached once the list cannot
                // scroll further down; otherwise only a rightward scroll (dx > 0) that cannot go
                // further right counts. Scrolling up or left, or a zero-delta call after layout,
                // never triggers.
                boolean atEnd = dy > 0 ? !recyclerView.canScrollVertically(1)
                        : dx > 0 && !recyclerView.canScrollHorizontally(1);
                // This can fire on several scroll events near the end, so whatever loads the next
                // page must tolerate repeated calls.
                if (atEnd && mScrollToBottomListener != null) {
                    mScrollToBottomListener.onScrollToBottom();
                }
            }
        });
        // Added first so the three state views, added later, draw above it.
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(R.string.taopai_music_list_empty);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mErrorView = new TextView(context);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setText(R.string.taopai_music_error_retry);
        mErrorView.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onErrorRetry();
            }
        });
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A new view shows its list until a caller switches state.
        showContent();
    }

    private void show(View shown) {
        // GONE rather than INVISIBLE so hidden views take no space; setting all four each time
        // keeps exactly one visible.
        mRecyclerView.setVisibility(shown == mRecyclerView ? VISIBLE : GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
    }

    /** The text the empty view shows. */
    public void setEmptyTips(String tips) {
        // Replaces the empty text set from resources in the constructor.
        mEmptyView.setText(tips);
    }

    @Override
    public void showContent() {
        show(mRecyclerView);
    }

    @Override
    public void showEmpty() {
        show(mEmptyView);
    }

    @Override
    public void showLoading() {
        show(mLoadingView);
    }

    @Override
    public void showError() {
        show(mErrorView);
    }

    @Override
    public void setErrorRetryListener(IMusicErrorRetryListener listener) {
        mRetryListener = listener;
    }

    @Override
    public void setScrollToBottomListener(IMusicScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    @Override
    public void checkExposure() {
        // Delegates to the exposure-tracking list, which reports visible rows to the listener
        // given at construction.
        mRecyclerView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mRecyclerView.cancelCheckExposure();
    }
}
