package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.util.Pair;
import android.view.View;

import com.taobao.message.chat.R;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.ArrayList;

/**
 * A horizontal linear layout manager that, for one to four items, gives every visible item an
 * equal slice of mTotalSpace, so the items fill the row regardless of their own measured widths.
 */
public class HeaderLayoutManager extends LinearLayoutManager {
    public final Context mContext;
    public static final String TAG = "HeaderLayoutManager";
    /**
     * Width that the equal split divides; set only from setMeasuredDimension, so it stays 0 until
     * a measure pass yields a positive value, and then every counted item gets width 0.
     */
    public int mTotalSpace = 0;
    /**
     * Multiplier for the category_head_padding dimension subtracted from the screen width in
     * setMeasuredDimension; the default of 4 reserves four such paddings.
     */
    public int paddingSize = 4;

    public HeaderLayoutManager(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * For up to four horizontal items, shares the available space evenly among the visible items.
     */
    @Override
    public void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState, LayoutChunkResult result) {
        // Only item counts 1 to 4 in horizontal mode take the equal-split path; any other case
        // uses the stock chunk layout.
        if (state.getItemCount() <= 4 && state.getItemCount() > 0 && getOrientation() == LinearLayoutManager.HORIZONTAL) {
            LocalLog.d(TAG, "layoutChunk", state.getItemCount());
            int count = 0;

            ArrayList<Pair<Boolean, View>> views = new ArrayList<>(4);
            // Unlike the stock single-view chunk, this loop adds and measures every remaining item
            // in one call, so one chunk lays out the whole row.
            while (layoutState.hasMore(state)) {
                View view = layoutState.next(recycler);
                if (layoutState.mScrapList == null) {
                    if (mShouldReverseLayout == (layoutState.mLayoutDirection
                            == LayoutState.LAYOUT_START)) {
                        addView(view);
                    } else {
                        addView(view, 0);
                    }
                } else {
                    if (mShouldReverseLayout == (layoutState.mLayoutDirection
                            == LayoutState.LAYOUT_START)) {
                        addDisappearingView(view);
                    } else {
                        addDisappearingView(view, 0);
                    }
                }
                measureChildWithMargins(view, 0, 0);
                // Only views that are not GONE and have a positive measured width get a share; the
                // rest are still laid out, but with zero width.
                if (view.getVisibility() != View.GONE && view.getMeasuredWidth() > 0) {
                    count++;
                    views.add(new Pair<>(true, view));
                } else {
                    views.add(new Pair<>(false, view));
                }
            }
            // If no view qualified, the stock layout runs instead, and any exception it throws is
            // logged and counted rather than rethrown.
            if (count <= 0 || views.size() == 0) {
                MessageLog.e(TAG, "hasWidthCount|" + count + "|viewsize|" + views.size() + "|itemCount|" + state.getItemCount());
                try {
                    super.layoutChunk(recycler, state, layoutState, result);
                } catch (Throwable e) {
                    MessageLog.e(TAG, e.toString());
                    MsgMonitor.commitCount("MessagePlatform", "headerLayoutChunkCrash", 1.0);
                }
                return;
            }

            // With integer division, mTotalSpace 1000 and 3 counted views give 333 each, so
            // consumed ends at 999 and the last pixel stays unused.
            final int sizePItem = mTotalSpace / count;
            LocalLog.d(TAG, "sizePItem", sizePItem);
            int offset = layoutState.mOffset;

            int consumed = 0;
            for (Pair<Boolean, View> element : views) {
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) element.second.getLayoutParams();

                if (element.first) {
                    consumed += sizePItem;
                }

                int top = getPaddingTop();
                final int bottom = top + mOrientationHelper.getDecoratedMeasurementInOther(element.second);
                int left;
                int right;
                // When laying out toward the start, items grow leftward from the offset: starting
                // at 1000 with 333 per item gives right 1000 and left 667, and the next item ends
                // at 667.
                if (layoutState.mLayoutDirection == LayoutState.LAYOUT_START) {
                    right = offset;
                    left = element.first ? offset - sizePItem : offset;
                    offset = left;
                } else {
                    right = element.first ? (offset + sizePItem) : offset;
                    left = offset;
                    offset = right;
                }

                layoutDecoratedWithMargins(element.second, left, top, right,
                        bottom);
                LocalLog.d(TAG, "laid out child at position "
                        + getPosition(element.second) + ", with l:"
                        + (left + lp.leftMargin) + ", t:" + (top + lp.topMargin)
                        + ", r:" + (right - lp.rightMargin) + ", b:"
                        + (bottom - lp.bottomMargin));
                // A removed or changed item keeps its space from counting toward the fill limit,
                // as in the stock chunk layout.
                if (lp.isItemRemoved() || lp.isItemChanged()) {
                    result.mIgnoreConsumed = true;
                }
                result.mFocusable = element.second.hasFocusable();
            }

            // Reports only the shared space of counted views, so zero-width items use no space.
            result.mConsumed = consumed;
            LocalLog.d(TAG, "mConsumed",consumed);
        } else {
            super.layoutChunk(recycler, state, layoutState, result);
        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is logged and swallowed, so the pass ends
        // with whatever children were already placed.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MessageLog.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
        // Space is the screen width minus this view's left and right padding, minus paddingSize
        // times the category_head_padding dimension; the measured bounds passed in do not affect
        // it.
        int space = DisplayUtil.getScreenWidth() - getPaddingRight() - getPaddingLeft() - (int) (mContext.getResources().getDimension(R.dimen.category_head_padding) * (paddingSize));
        // A non-positive result keeps the previous mTotalSpace, so narrow screens or large
        // paddings leave the last good value in place.
        if (space > 0) {
            mTotalSpace = space;
        }
        LocalLog.d(TAG,"mTotalSpace",mTotalSpace);
    }

    /**
     * Takes effect at the next setMeasuredDimension call, which recomputes mTotalSpace.
     */
    public void setPaddingSize(int paddingSize) {
        this.paddingSize = paddingSize;
    }
}
