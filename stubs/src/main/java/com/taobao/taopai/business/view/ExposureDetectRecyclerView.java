/* Stand-in for the video SDK's views (com.taobao.taopai.business.view): a list that reports the rows it shows. See README. */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView that, while checking, tells its listener each row position that comes into view
 * (once per check: a row that stays visible is not told again until the next check).
 */
public class ExposureDetectRecyclerView extends RecyclerView {

    private OnItemExposureListener mListener;
    private boolean mChecking;
    private final Set<Integer> mReported = new HashSet<>();

    public ExposureDetectRecyclerView(Context context) {
        this(context, null);
    }

    public ExposureDetectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                report();
            }
        });
    }

    public void setOnItemExposureListener(OnItemExposureListener listener) {
        mListener = listener;
    }

    /** Starts a check: the rows in view now, and those that come into view, are told. */
    public void checkExposure() {
        mChecking = true;
        mReported.clear();
        report();
    }

    public void cancelCheckExposure() {
        mChecking = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        report();
    }

    private void report() {
        if (!mChecking || mListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && mReported.add(position)) {
                mListener.onItemVisible(this, position);
            }
        }
    }

    /** Told the position of a row that came into view. */
    public interface OnItemExposureListener {
        void onItemVisible(RecyclerView parent, int position);
    }
}
