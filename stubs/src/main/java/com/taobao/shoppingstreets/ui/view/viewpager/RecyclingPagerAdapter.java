/* Stand-in for the recycling pager adapter the app bundles (com.taobao.shoppingstreets.ui.view.viewpager): written from its callers. */
package com.taobao.shoppingstreets.ui.view.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that, like a list adapter, asks {@link #getView} for each page and hands back
 * pages that left the pager as convertView, per view type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> scrap = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<View> views = scrap.get(type);
        View convert = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View view = getView(position, convert, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int type = getItemViewType(position);
        List<View> views = scrap.get(type);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(type, views);
        }
        views.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
