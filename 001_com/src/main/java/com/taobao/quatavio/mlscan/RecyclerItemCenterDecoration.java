/*
 * Centers the first and last items of a RecyclerView on screen by setting each item's layout
 * margins as its offsets are requested. The outer gap is half the screen width minus half the item
 * width. Inner sides and middle items get a fixed 15dp margin.
 */
package com.taobao.quatavio.mlscan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemCenterDecoration extends RecyclerView.ItemDecoration
{
    private int mLeftPageVisibleWidth;
    private int mPageMargin = 15;

    private int dpToPx(int dp)
    {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context)
    {
        Display dp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return dp.getWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        // measure(0, 0) passes UNSPECIFIED specs so the item reports its natural width; if that
        // width is 0, a 120dp default is used instead.
        view.measure(0, 0);

        int width = dpToPx(120);
        if (view.getMeasuredWidth() > 0)
            width = view.getMeasuredWidth();
        // For example, a 1080px screen and a 300px item give 540 - 150 = 390px, the left gap that
        // puts the first item in the middle.
        mLeftPageVisibleWidth = getScreenWidth(view.getContext()) / 2 - width / 2;
        int pos = parent.getChildAdapterPosition(view);
        int lastPos = parent.getAdapter().getItemCount() - 1;
        int leftMargin, rightMargin;
        // A one-item list takes this branch, since position 0 is also the last. When the gap is
        // smaller than the 15dp margin, both sides use the gap.
        if (pos == 0)
        {
            if (mLeftPageVisibleWidth >= dpToPx(mPageMargin))
            {
                leftMargin = mLeftPageVisibleWidth;
                rightMargin = dpToPx(mPageMargin);
            } else
            {
                leftMargin = mLeftPageVisibleWidth;
                rightMargin = leftMargin;
            }
        } else if (pos == lastPos)
        {
            if (mLeftPageVisibleWidth >= dpToPx(mPageMargin))
            {
                leftMargin = dpToPx(mPageMargin);
                rightMargin = mLeftPageVisibleWidth;
            } else
            {
                leftMargin = mLeftPageVisibleWidth;
                rightMargin = leftMargin;
            }

        } else
        {
            leftMargin = dpToPx(mPageMargin);
            rightMargin = dpToPx(mPageMargin);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Spacing is applied as margins rather than through outRect, which super sets to zero; top
        // and bottom use 10 raw pixels, not dp.
        layoutParams.setMargins(leftMargin, 10, rightMargin, 10);
        view.setLayoutParams(layoutParams);
        super.getItemOffsets(outRect, view, parent, state);
    }
}
