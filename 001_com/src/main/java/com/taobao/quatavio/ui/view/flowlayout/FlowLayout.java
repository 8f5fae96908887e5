/*
 * A ViewGroup that wraps children into rows. onMeasure and onLayout apply the same wrapping rule
 * to the children's margin-inclusive widths. onLayout runs in two passes: the first assigns each
 * child a row and records every row's height, and the second places children using those heights
 * for vertical alignment. The LayoutParams overrides make every child carry the nested
 * LayoutParams type, which both passes cast to.
 */
package com.taobao.quatavio.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is counted as used, so each child may measure up to the full available
            // width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds something, so an overwide child gets its own
            // row instead of an empty one. E.g. limit 300 and widths 120, 120, 100: the third
            // gives 340 > 300 and starts row two.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // Widest row width; with the example above it is 240.
            widest = Math.max(widest, x);
        }
        height += rowHeight;
        // resolveSize clips the wished size to the parent's AT_MOST or EXACTLY limit.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Places each row's children left to right; a child sits at the top of its row unless its
     * LayoutParams gravity says bottom or center_vertical.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for content; a row wraps where its next child would pass it, as in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int count = getChildCount();
        // Row index per child; entries for GONE children are never read.
        int[] rowOf = new int[count];
        List<Integer> rowHeights = new ArrayList<>();
        int x = getPaddingLeft(), rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                rowHeights.add(rowHeight);
                x = getPaddingLeft();
                rowHeight = 0;
            }
            // The row is the count of rows closed so far.
            rowOf[i] = rowHeights.size();
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Closes the last row so rowHeights has one entry per row.
        rowHeights.add(rowHeight);

        x = getPaddingLeft();
        int y = getPaddingTop(), row = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Moving to a later row advances y by each finished row's height and restarts x at the
            // left padding.
            while (row < rowOf[i]) {
                y += rowHeights.get(row);
                row++;
                x = getPaddingLeft();
            }
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int free = rowHeights.get(row) - h;
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Vertical room left in the row: row height 60 and child 40 give free 20, so bottom
            // offset 20, centre 10, otherwise 0.
            int offset = vertical == Gravity.BOTTOM ? free : vertical == Gravity.CENTER_VERTICAL ? free / 2 : 0;
            int left = x + lp.leftMargin;
            int top = y + offset + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    /**
     * Rejecting other types makes the framework convert them through generateLayoutParams, so the
     * casts to LayoutParams hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes give size and margins only; gravity stays TOP unless set in code.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        /** The child's vertical place in its row (Gravity.TOP, CENTER_VERTICAL or BOTTOM); top by default. */
        public int gravity = Gravity.TOP;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Gravity is copied only from another FlowLayout.LayoutParams; any other source gets TOP.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
