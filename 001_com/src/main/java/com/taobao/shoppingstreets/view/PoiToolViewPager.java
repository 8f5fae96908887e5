/*
 * Shows a mall's service tools as swipeable pages of up to eight items in a four-column grid. bind
 * replaces the tool list and mall fields, rebuilds every page and returns to the first one. The
 * inner adapter reads the outer tool list and mall fields when it builds a page, and each item
 * gets them through its own bind. onMeasure sizes the pager to its tallest page.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.view.PoiToolItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The service tools of a mall (parking, queue, coupons ...) as pages of icons with their titles,
 * {@link #COLUMNS} by {@link #ROWS} a page, each a {@link PoiToolItemView}: a tap opens the tool's
 * Android URL, or the screen of its code.
 */
public class PoiToolViewPager extends ViewPager {

    public static final int COLUMNS = 4;
    public static final int ROWS = 2;

    private final MallParentFragment fragment;
    private final List<MallDetailResult2.ServiceToolInfo> tools = new ArrayList<MallDetailResult2.ServiceToolInfo>();
    private long mallId;
    private MallDetailResult2.MallInfo mallInfo;

    public PoiToolViewPager(Context context, MallParentFragment fragment) {
        super(context);
        this.fragment = fragment;
        setAdapter(new ToolPagerAdapter());
    }

    /** Shows the tools of the mall; an empty or null list shows no page. */
    public void bind(long mallId, MallDetailResult2.MallInfo mallInfo, List<MallDetailResult2.ServiceToolInfo> serviceToolList) {
        this.mallId = mallId;
        this.mallInfo = mallInfo;
        // The pager keeps its own list, so later changes to the caller's list do not reach the
        // pages until the next bind.
        tools.clear();
        if (serviceToolList != null) {
            tools.addAll(serviceToolList);
        }
        // getItemPosition returns POSITION_NONE, so this notify destroys and rebuilds every page,
        // and each page picks up the new tools and mall fields.
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        requestLayout();
    }

    public long getMallId() {
        return mallId;
    }

    public MallDetailResult2.MallInfo getMallInfo() {
        return mallInfo;
    }

    /** A pager wraps its content height: the height of its tallest page, once a first pass has added the pages. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager add and measure its pages. Before any page exists the loop
        // finds no child, and the original height spec is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an unspecified height so that it reports its full content
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The second pass applies the exact height. For pages 180 and 120 px tall, the pager
        // becomes exactly 180 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View makeToolView(MallDetailResult2.ServiceToolInfo tool) {
        PoiToolItemView item = new PoiToolItemView(getContext(), fragment);
        item.bind(tool, mallInfo, mallId);
        return item;
    }

    private class ToolPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int perPage = COLUMNS * ROWS;
            // This is ceiling division: 9 tools give (9 + 7) / 8 = 2 pages, 8 tools give 1 page,
            // and none give 0 pages.
            return (tools.size() + perPage - 1) / perPage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridLayout page = new GridLayout(getContext());
            page.setColumnCount(COLUMNS);
            int perPage = COLUMNS * ROWS;
            // Before the first layout the width is still 0, so the screen width stands in. For
            // example, 1080 px gives cells of 270 px.
            int cell = getWidth() > 0 ? getWidth() / COLUMNS : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // With 9 tools, page 1 covers only index 8, because the min keeps the last page from
            // reading past the list.
            for (int i = position * perPage; i < Math.min(tools.size(), (position + 1) * perPage); i++) {
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = cell;
                page.addView(makeToolView(tools.get(i)), lp);
            }
            container.addView(page);
            return page;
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
            return POSITION_NONE;
        }
    }
}
