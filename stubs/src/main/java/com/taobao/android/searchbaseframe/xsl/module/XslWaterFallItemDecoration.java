/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.module): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import android.graphics.Rect;
import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;

/** The xsl list's waterfall decoration: the list's own waterfall gaps, with the cell spacing the list sets (margin kept for the list). */
public class XslWaterFallItemDecoration extends WaterFallItemDecoration {
    private int mItemMargin = -1;
    private int mItemSpacing = -1;

    public XslWaterFallItemDecoration(int boundWidth) {
        super(boundWidth);
    }

    public void setItemMarginAndSpacing(int margin, int spacing) {
        mItemMargin = margin;
        mItemSpacing = spacing;
    }

    /** A set spacing (not -1) replaces the gap below each cell. */
    @Override
    public void setCellBottomAndTop(View view, Rect outRect) {
        if (mItemSpacing < 0) {
            super.setCellBottomAndTop(view, outRect);
        } else {
            outRect.bottom = mItemSpacing;
        }
    }

    /** A set spacing (not -1) is split between the two sides of a cell. */
    @Override
    public void setLeftAndRight(Rect outRect) {
        if (mItemSpacing < 0) {
            super.setLeftAndRight(outRect);
        } else {
            outRect.left = outRect.right = mItemSpacing / 2;
        }
    }
}
