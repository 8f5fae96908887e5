/*
 * Draws a row or column of small dot images for a pager and marks the dot for the current page as
 * selected. setCount builds the dots and makes the view visible. setCurrentIndex then toggles each
 * dot's selected state, so it does nothing until setCount has run with a positive count.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerPointView
        extends LinearLayout
{
    /**
     * Last positive count passed to setCount; while it is still 0, the constructors hide the view.
     */
    private int                   count        = 0;
    private List<ImageView>       pointViews;
    private int                   currentIndex = 0;

    public PagerPointView(Context context)
    {
        super(context);
        initView();
    }

    public PagerPointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        if (count <= 0)
        {
            setVisibility(View.GONE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        // Zero or negative counts return at once, which leaves the existing dots and the
        // visibility as they were.
        if (count <= 0)
        {
            return;
        }
        removeAllViews();
        this.count = count;
        setVisibility(View.VISIBLE);
        pointViews = new ArrayList<ImageView>(count);
        // Each dot is 5dp square and gets a 5dp gap: a trailing margin when horizontal, a top
        // margin when vertical. Three horizontal dots span 30dp, counting the last gap.
        // Orientation is read here, so changing it later does not restyle existing dots.
        int dip5 = UIUtils.dip2px(getContext(), 5f);
        for (int i = 0; i < count; i++)
        {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.viewpager_point));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dip5, dip5);
            if (getOrientation() == LinearLayout.HORIZONTAL)
            {
                params.setMargins(0, 0, dip5, 0);
            }
            else
            {
                params.setMargins(0, dip5, 0, 0);
            }
            imageView.setLayoutParams(params);
            addView(imageView);
            pointViews.add(imageView);
        }
    }

    public void setCurrentIndex(int curIndex)
    {

        if (pointViews == null)
        {
            return;
        }
        int pointCount = pointViews.size();
        // An index at or past the end is ignored. A negative index passes this check and clears
        // every dot's selection.
        if (pointCount <= 0 || (curIndex >= pointCount))
        {
            return;
        }
        for (int i = 0; i < pointCount; i++)
        {
            View view = pointViews.get(i);
            if (i == curIndex)
            {
                view.setSelected(true);
            }
            else
            {
                view.setSelected(false);
            }
        }
        currentIndex = curIndex;
    }
}
