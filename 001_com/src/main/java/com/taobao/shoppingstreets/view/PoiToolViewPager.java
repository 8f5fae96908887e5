package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The service tools of a mall (parking, queue, coupons ...) as pages of icons with their titles,
 * {@link #COLUMNS} by {@link #ROWS} a page. A tap opens the tool's Android URL.
 */
public class PoiToolViewPager extends ViewPager {

    public static final int COLUMNS = 4;
    public static final int ROWS = 2;

    private final Fragment fragment;
    private final List<MallDetailResult2.ServiceToolInfo> tools = new ArrayList<MallDetailResult2.ServiceToolInfo>();
    private long mallId;
    private MallDetailResult2.MallInfo mallInfo;

    public PoiToolViewPager(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        setAdapter(new ToolPagerAdapter());
    }

    /** Shows the tools of the mall; an empty or null list shows no page. */
    public void bind(long mallId, MallDetailResult2.MallInfo mallInfo, List<MallDetailResult2.ServiceToolInfo> serviceToolList) {
        this.mallId = mallId;
        this.mallInfo = mallInfo;
        tools.clear();
        if (serviceToolList != null) {
            tools.addAll(serviceToolList);
        }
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View makeToolView(final MallDetailResult2.ServiceToolInfo tool) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(8);
        item.setPadding(0, pad, 0, pad);
        MJUrlImageView icon = new MJUrlImageView(context);
        icon.setImageUrl(tool.pic);
        item.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView title = new TextView(context);
        title.setText(tool.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tool.androidUrl)) {
                    Context from = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : getContext();
                    NavUtil.startWithUrl(from, tool.androidUrl);
                }
            }
        });
        return item;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ToolPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int perPage = COLUMNS * ROWS;
            return (tools.size() + perPage - 1) / perPage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridLayout page = new GridLayout(getContext());
            page.setColumnCount(COLUMNS);
            int perPage = COLUMNS * ROWS;
            int cell = getWidth() > 0 ? getWidth() / COLUMNS : getResources().getDisplayMetrics().widthPixels / COLUMNS;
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
