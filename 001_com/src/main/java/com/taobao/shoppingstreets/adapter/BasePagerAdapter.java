package com.taobao.shoppingstreets.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over a list. When the list holds views, each page shows its view; otherwise a subclass
 * makes the page in instantiateItem. With cycle flow on (and more than one item) the pager has
 * many pages that repeat the list, so it can be swiped on past the last item;
 * {@link #getRealPosition(int)} maps a page to its list index.
 */
public class BasePagerAdapter extends PagerAdapter {

    /** Pages offered in cycle flow: enough to swipe for a long time from the middle. */
    private static final int CYCLE_COUNT = 10000;

    protected final List<?> list;
    private boolean cycleFlow;

    public BasePagerAdapter(List<?> list) {
        this.list = list;
    }

    /** Turns cycle flow on or off. */
    public void isCycleFlow(boolean cycleFlow) {
        this.cycleFlow = cycleFlow;
        notifyDataSetChanged();
    }

    /** The number of items in the list. */
    public int getRealCount() {
        return list == null ? 0 : list.size();
    }

    /** The list index that a page shows. */
    public int getRealPosition(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % real;
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return cycleFlow && real > 1 ? CYCLE_COUNT : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) list.get(getRealPosition(position));
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View && ((View) object).getParent() == container) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
