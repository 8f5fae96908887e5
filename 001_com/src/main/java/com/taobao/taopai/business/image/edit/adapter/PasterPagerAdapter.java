/*
 * Backs a ViewPager with one page per group. Each page is a GridLayout built in instantiateItem
 * from that group's stickers, added to the container, and removed again in destroyItem. The grid
 * itself is the page's key, which isViewFromObject compares by identity. The click listener is
 * read at click time, so setting it after pages exist still takes effect.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

/**
 * One page per sticker group, its stickers in a grid; a click on a sticker goes to the listener.
 */
public class PasterPagerAdapter extends PagerAdapter {

    public interface OnPasterClickListener {
        void onPasterClick(Paster paster);
    }

    /**
     * Stickers per row; also the divisor for each cell's side.
     */
    private static final int COLUMNS = 5;

    private final Context context;
    /**
     * Held as given rather than copied; getCount and the pages read it directly, so changes to it
     * need notifyDataSetChanged.
     */
    private final List<PasterGroup> groups;
    private OnPasterClickListener onPasterClickListener;

    public PasterPagerAdapter(Context context, List<PasterGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnPasterClickListener(OnPasterClickListener listener) {
        this.onPasterClickListener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // Each cell is a square one fifth of the container's width, e.g. 1080 px gives 216 px.
        // Before the container is measured, the side falls back to 64 dp.
        int size = container.getWidth() > 0 ? container.getWidth() / COLUMNS
                : Math.round(64 * context.getResources().getDisplayMetrics().density);
        List<Paster> pasters = groups.get(position).getList();
        // A group with no list gives an empty grid page.
        if (pasters != null) {
            for (final Paster paster : pasters) {
                ImageView item = new ImageView(context);
                item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageSupport.setImageUrl(item, paster.getImgUrl());
                item.setOnClickListener(v -> {
                    if (onPasterClickListener != null) {
                        onPasterClickListener.onPasterClick(paster);
                    }
                });
                grid.addView(item, new ViewGroup.LayoutParams(size, size));
            }
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so
        // changed groups always get fresh grids.
        return POSITION_NONE;
    }
}
