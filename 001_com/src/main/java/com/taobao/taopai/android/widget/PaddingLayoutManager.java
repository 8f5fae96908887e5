/*
 * Stacks every child over the group's padded content area. The group takes the full spec sizes and
 * each child is measured to exactly that size minus padding. Each visible child is then laid out
 * to fill that same rectangle.
 */
package com.taobao.taopai.android.widget;

import android.view.View;

public class PaddingLayoutManager extends DelegateLayout.LayoutManager
{

    @Override
    protected void onLayout(DelegateLayout layout, boolean changed, int l, int t, int r, int b) {
        int childCount = layout.getChildCount();
        int left = layout.getPaddingLeft();
        // Coordinates are relative to the group, so r - l is its width; with width 400 and right
        // padding 20 the right edge is 380.
        int right = r - l - layout.getPaddingRight();
        int top = layout.getPaddingTop();
        int bottom = b - t - layout.getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            View v = layout.getChildAt(i);
            if(v.getVisibility() == View.GONE)
                continue;
            v.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {

        int l = View.MeasureSpec.getSize(widthMeasureSpec);
        int t = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(layout, l, t);

        l  = l - layout.getPaddingLeft() - layout.getPaddingRight();
        t = t - layout.getPaddingTop() - layout.getPaddingBottom();
        // With width 400 and left and right paddings of 10 and 20, every child gets an EXACTLY 370
        // spec. GONE children are measured too but are skipped in onLayout.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(l, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(t, View.MeasureSpec.EXACTLY);

        int childCount = layout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = layout.getChildAt(i);
            v.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
