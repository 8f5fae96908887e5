package com.taobao.android.searchbaseframe.xsl.section;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

import com.taobao.android.searchbaseframe.business.weex.multiplelist.ListItemBackground;

/** Draws the backgrounds of an xsl list's sections from its section adapter. */
public class SectionDrawHelper {

    /** Gives the background the list's cells are drawn on (null: none). */
    public interface IListBackgroundProvider {
        @Nullable
        ListItemBackground getItemBackground();
    }

    private ISectionAdapter mSectionAdapter;
    private IListBackgroundProvider mBackgroundProvider;

    public void setSectionAdapter(ISectionAdapter adapter) {
        mSectionAdapter = adapter;
    }

    public ISectionAdapter getSectionAdapter() {
        return mSectionAdapter;
    }

    public void setBackgroundProvider(IListBackgroundProvider provider) {
        mBackgroundProvider = provider;
    }

    @Nullable
    public ListItemBackground getItemBackground() {
        return mBackgroundProvider == null ? null : mBackgroundProvider.getItemBackground();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    /**
     * Draws the item background behind the list's cells (headers and footers of the list left
     * out, sections too when the background skips them): from the paddingTop above the first
     * cell to the bottom of the last, with its top and bottom radii.
     */
    public void onDraw(Canvas c, PartnerRecyclerView parent) {
        ListItemBackground background = getItemBackground();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (background == null || mSectionAdapter == null || adapter == null) {
            return;
        }
        int headerCount = parent.getHeaderViewsCount();
        int footerCount = parent.getFooterViewsCount();
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        int left = 0;
        int right = parent.getWidth();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < headerCount || position >= adapter.getItemCount() - footerCount) {
                continue;
            }
            if (background.isSkipSection() && mSectionAdapter.isSection(position - headerCount)) {
                continue;
            }
            top = Math.min(top, child.getTop());
            bottom = Math.max(bottom, child.getBottom());
        }
        if (top >= bottom) {
            return;
        }
        float tr = background.getTopRadius();
        float br = background.getBottomRadius();
        mRect.set(left, top - background.getPaddingTop(), right, bottom);
        mPath.reset();
        mPath.addRoundRect(mRect, new float[]{tr, tr, tr, tr, br, br, br, br}, Path.Direction.CW);
        mPaint.setColor(background.getBackgroundColor());
        c.drawPath(mPath, mPaint);
    }

    /** Over a section cell, when the background is the sections' own, fills its paddingTop above it. */
    public void onDrawOver(Canvas c, int position, int left, int right, int top) {
        ListItemBackground background = getItemBackground();
        if (background == null || mSectionAdapter == null || !background.isUseSectionBackground()
                || !mSectionAdapter.isSection(position)) {
            return;
        }
        mPaint.setColor(background.getBackgroundColor());
        c.drawRect(left, top - background.getPaddingTop(), right, top, mPaint);
    }
}
