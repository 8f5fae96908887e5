/*
 * A RelativeLayout that shows a list of map icons as a swipeable set of grid pages, with a row of
 * page dots below. Each public data call cuts its list into pages of pageSize items and builds one
 * InsideGridView per page, each with its own adapter. It then hands the grids to a
 * MapIconViewPagerAdapter on the view_pager and rebuilds the dots with initDots. Every data call
 * replaces mPageArray, the pager adapter and the dot state. Taps on any grid item go to the single
 * OnGridItemClickListener, if one is set.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallCategoryAndClassfyInfo;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.shoppingstreets.business.datatype.OutdoorInfoPubServiceItem;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.WrapContentHeightViewPager;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 户外地图上的公共设施布局，主要是用于地图viewPager的布局展示
 */
public class MapPublicGridLayout extends RelativeLayout {

    /**
     * Callback for taps on grid items. From setData and setPubData, position counts within the
     * tapped page only. From setCategoryAndPubData, it is the item's index in the whole list.
     */
    public interface OnGridItemClickListener {
        public void onPublicItemClicked(AdapterView<?> parent, int position);
    }

    /**
     * Looked up again from R.id.view_pager on every data call, so it is null until the first one.
     */
    private ViewPager mViewPager;
    /**
     * The container for the page dots, found once in initView inside the inflated layout.
     */
    private LinearLayout mDotsLayout;
    /**
     * Holds one grid per page from the latest data call, in page order, and is shared with the
     * pager adapter.
     */
    private List<GridView> mPageArray = new ArrayList();
    private MapIconViewPagerAdapter mAdapter;
    /**
     * The default number of items per page and the column count of every grid; a pageSize above it
     * switches to the taller layout with no dots.
     */
    private final int PAGE_SIZE = 4;
    /**
     * Index of the dot that is currently enabled; it always points into dots while dots are shown.
     */
    private int mCurrentIndex = 0;
    /**
     * Dots in page order, filled only when there is more than one page.
     */
    private View dots[];

    private OnGridItemClickListener mOnGridItemClickListener;
    /**
     * The constructor context; it is used to build grids, adapters and dots.
     */
    public Context mContext;


    public MapPublicGridLayout(Context context) {
        this(context, null);

    }


    public MapPublicGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPublicGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();

    }

    /**
     * The layout is inflated with no parent, so it gets its size only from the params passed to
     * addView here. dots_layout is looked up after addView because findViewById searches only
     * attached children.
     */
    private void initView() {
        View mFilterView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map_facility_grid, null);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(mFilterView, layoutParams);
        mDotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
    }

    /**
     * 设置数据，默认是每页4个布局
     * @param list  数据
     */
    public void setData(List<HashMap<String, Object>> list){
        setData(list,PAGE_SIZE);
    }

    /**
     * 设定数据，可自由设置每页grid排列个数
     * @param list
     * @param pageSize
     */
    public void setData(List<HashMap<String, Object>> list, int pageSize) {
        // A fresh list is made on each call, so any listeners set on the old grids through
        // setOnItemClickListener are dropped with them.
        mPageArray = new ArrayList<>();

        if (list == null) {
            list = new ArrayList<>();
        }
        //计算页数
        final int pageCount = (int) Math.ceil((float) list.size() / (float) pageSize);
        // Worked example: 10 items with pageSize 4 give ceil(2.5) = 3 pages, sliced as [0,4),
        // [4,8) and [8,10). The last slice ends at list.size(). A positive pageSize is assumed.
        // The slices are subList views of the caller's list, so that list should not be changed
        // structurally afterwards.
        for (int i = 0; i < pageCount; i++) {
            InsideGridView gridView = new InsideGridView(mContext);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            //首尾拼接
            List<HashMap<String, Object>> subData = list.subList(i * pageSize,
                    i == pageCount - 1 ? list.size() : (i + 1) * pageSize);
            // Each map in the list gives its "icon" value to the image view and its "name" value
            // to the text view of map_grid_item.
            SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, subData,
                    R.layout.map_grid_item,
                    new String[]{"icon", "name"},
                    new int[]{R.id.map_facility_imageview, R.id.map_facility_textview});

            // The column count is PAGE_SIZE, not pageSize. With pageSize 8, each page shows two
            // rows of four.
            gridView.setNumColumns(PAGE_SIZE);
            gridView.setAdapter(simpleAdapter);
            // Passes the page-local position on, not the index in the full list.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (mOnGridItemClickListener != null) {
                        mOnGridItemClickListener.onPublicItemClicked(parent, position);
                    }

                }
            });
            mPageArray.add(gridView);
        }
        mViewPager = (WrapContentHeightViewPager) findViewById(R.id.view_pager);
        // 超出4个，给他指定高度才能可以滑动，显示两行布局
        if(pageSize > PAGE_SIZE) {
            // This changes the existing layout params in place. A later call with a smaller
            // pageSize does not reset the height.
            mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160);
        }
        mAdapter = new MapIconViewPagerAdapter(mContext, mPageArray);
        mViewPager.setAdapter(mAdapter);
        // Dots are built from the full item count, so their number matches the pageCount used for
        // the grids above.
        initDots(pageSize, list.size());
    }

    /**
     * Replaces the forwarding listener on each grid that exists now. It works only after a data
     * call, and the next data call drops it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener){
        for(int i = 0;i < mPageArray.size();i++) {
            mPageArray.get(i).setOnItemClickListener(clickListener);
        }
    }

    /**
     * 初始化雷表小圆点
     */
    private void initDots(int pageSize, int totoalSize) {

        // Pages with more than four items hide the dots, whatever the page count.
        if (pageSize > PAGE_SIZE) {
            //大于4个分页显示，不显示雷表
            mDotsLayout.removeAllViews();
            mDotsLayout.setVisibility(GONE);
            return;
        } else {
            mDotsLayout.setVisibility(VISIBLE);
        }
        // For example, 5 items at pageSize 4 give 2 pages and 2 dots. Exactly 4 items give 1 page,
        // and the dots are hidden.
        final int pageCount = (int) Math.ceil((float) totoalSize / (float) pageSize);

        if (pageCount > 0) {
            mDotsLayout.removeAllViews();
            if (1 == pageCount) {
                //只有一页，不显示雷表
                mDotsLayout.setVisibility(GONE);
            } else if (1 < pageCount) {
                mDotsLayout.setVisibility(VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    View mView = new View(mContext);
                    // Size and margins are raw pixels, not dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                    layoutParams.setMargins(7, 0, 7, 0);
                    mView.setBackgroundResource(R.drawable.icon_map_facility_page_switch);
                    mDotsLayout.addView(mView, layoutParams);
                }
            }
        }
        // After removeAllViews only the dots were added, so child i is the dot for page i.
        if (pageCount > 1) {
            dots = new View[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = mDotsLayout.getChildAt(i);
                dots[i].setEnabled(false);// 都设为未选中
                dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            }
            mCurrentIndex = 0;
            dots[mCurrentIndex].setEnabled(true);// 设置为选中状态
            // setOnPageChangeListener replaces any page listener set on the pager before, so only
            // the latest dots react to swipes.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // 设置底部小点选中状态
                    setCurDot(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Moves the enabled state from the old dot to the new one. Out-of-range or unchanged positions
     * leave the dots as they are.
     */
    private void setCurDot(int position) {

        // 计算页数
        final int pageCount = dots.length;
        if (position < 0 || position > pageCount - 1 || mCurrentIndex == position) {
            return;
        }

        // The new dot is enabled before mCurrentIndex moves, because the old index is still needed
        // to disable the previous dot.
        dots[position].setEnabled(true);// 设为选中
        dots[mCurrentIndex].setEnabled(false);// 设为未选中
        mCurrentIndex = position;
    }


    /**
     * 设定监听
     * @param l
     */
    public void setOnGridItemClickListener(OnGridItemClickListener l){
        mOnGridItemClickListener = l;
    }

    /**
     * Same as setPubData(list, pageSize) with the default of four items per page.
     */
    public void setPubData(List<OutdoorInfoPubServiceItem> list) {
        setPubData(list, PAGE_SIZE);
    }
    /**
     * 设定公共设施数据
     * @param list
     */
    public void setPubData(List<OutdoorInfoPubServiceItem> list,int pageSize) {
        // Builds the pages like setData but with a hand-written adapter, so the icon can be chosen
        // per item type.
        mPageArray = new ArrayList<>();

        if (list == null) {
            list = new ArrayList<>();
        }
        //计算页数
        final int pageCount = (int) Math.ceil((float) list.size() / (float) pageSize);
        // Uses the same page count and slicing as setData. An empty or null list gives no pages.
        for (int i = 0; i < pageCount; i++) {
            InsideGridView gridView = new InsideGridView(mContext);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            //首尾拼接
            final List<OutdoorInfoPubServiceItem> subData = list.subList(i * pageSize,
                    i == pageCount - 1 ? list.size() : (i + 1) * pageSize);
            // getItemId is always 0 here, so clicks should be matched by position, not by id.
            BaseAdapter baseAdapter  = new BaseAdapter(){
                @Override
                public int getCount() {
                    return subData.size();
                }

                @Override
                public Object getItem(int position) {
                    return subData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A new item view is inflated on every call, and convertView is not reused.
                    View view = View.inflate(getContext(), R.layout.map_grid_item,null);
                    TextView textView = (TextView) view.findViewById(R.id.map_facility_textview);
                    textView.setText(subData.get(position).serviceName);
                    ImageView imageView = (ImageView) view.findViewById(R.id.map_facility_imageview);
                    // First tries a drawable named outdoor_pub_icon_ followed by the item's
                    // typeId. getIdentifier returns 0 when there is none, and then the fallbacks
                    // below apply.
                    int id = getContext().getResources().getIdentifier("outdoor_pub_icon_"
                            + subData.get(position).typeId, "drawable", getContext().getPackageName());
                    if (id != 0) {
                        imageView.setImageResource(id);
                    }else{
                        // If no drawable matched, an item whose serviceName equals this fixed
                        // string gets the 110200 icon. Other items with custom == 1 get the 070201
                        // icon, and all remaining items get logo_160.
                        if(subData.get(position).serviceName.equals("景点")){
                            imageView.setImageResource(R.drawable.outdoor_pub_icon_110200);
                        }else{
                            if(subData.get(position).custom == 1){
                                imageView.setImageResource(R.drawable.outdoor_pub_icon_070201);
                            }else {
                                imageView.setImageResource(R.drawable.logo_160);
                            }
                        }
                    }
                    return view;
                }
            };

            // Four columns here as well, so pageSize only changes how many rows a page fills.
            gridView.setNumColumns(PAGE_SIZE);
            gridView.setAdapter(baseAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (mOnGridItemClickListener != null) {
                        mOnGridItemClickListener.onPublicItemClicked(parent, position);
                    }

                }
            });
            mPageArray.add(gridView);
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        if(pageSize > PAGE_SIZE) {
            mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160);
        }
        mAdapter = new MapIconViewPagerAdapter(mContext, mPageArray);
        mViewPager.setAdapter(mAdapter);
        initDots(pageSize,list.size());
    }

    /**
     * Same as setCategoryAndPubData(list, pageSize) with the default of four items per page.
     */
    public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> mallCategoryAndClassfyInfos) {
        setCategoryAndPubData(mallCategoryAndClassfyInfos, PAGE_SIZE);
    }

    /**
     * getCategoryPubType values that pick which item payload getView reads: this one uses
     * getMallCategoryInfo.
     */
    public static int CATEGORY_NORMAL = 0;//户外的普通分类，类似逛吧等
    /**
     * This one uses getClassfyInfo and an icon chosen by setDeviceImage.
     */
    public static int CATEGORY_PUB = 1;//添加的公共分类，类似母婴室等
    /**
     * Builds pages from mixed items, where each item's type picks how its cell is filled.
     */
    public void setCategoryAndPubData(List<MallCategoryAndClassfyInfo> list, int pageSize) {
        mPageArray = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        //计算页数
        final int pageCount = (int) Math.ceil((float) list.size() / (float) pageSize);
        // Same page count and slicing as setData. startIndex is kept so clicks can be mapped back
        // to the full list.
        for (int i = 0; i < pageCount; i++) {
            InsideGridView gridView = new InsideGridView(mContext);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            //首尾拼接
            final int startIndex = i * pageSize;
            final List<MallCategoryAndClassfyInfo> subData = list.subList(startIndex,
                    i == pageCount - 1 ? list.size() : (i + 1) * pageSize);
            BaseAdapter baseAdapter  = new BaseAdapter(){
                @Override
                public int getCount() {
                    return subData.size();
                }

                @Override
                public Object getItem(int position) {
                    return subData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the recycled cell and its CategoryHolder when the grid passes one in.
                    // Both item types inflate the same layout, so a holder from either type fits
                    // the other.
                    View view = convertView;
                    if(subData.get(position).getCategoryPubType() == CATEGORY_NORMAL) {
                        final MallCategoryInfo mallCategoryInfo = subData.get(position).getMallCategoryInfo();
                        CategoryHolder holder = null;

                        if (convertView == null) {
                            holder = new CategoryHolder();
                            view = View.inflate(getContext(), R.layout.l_category_item, null);
                            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.l_search_category_item_layout);
                            holder.categoryImageView = (CircleImageView) view.findViewById(R.id.ic_category_img);
                            holder.categoryName = (TextView) view.findViewById(R.id.t_category_btn);
                            // The default image is set only when a cell is first inflated. After
                            // that, the branches below replace it only when they find a picture.
                            holder.categoryImageView.setImageResource(R.drawable.ic_feeds_default);
                            view.setTag(holder);
                        } else {
                            holder = (CategoryHolder) convertView.getTag();
                        }
                        // A category with an empty picture URL keeps whatever image the cell had
                        // before.
                        if (!TextUtils.isEmpty(mallCategoryInfo.categoryPic)) {
                            holder.categoryImageView.setImageUrl(mallCategoryInfo.categoryPic);
                        }
                        holder.relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_white));

                        holder.categoryName.setText(mallCategoryInfo.categoryName);
                    }else if(subData.get(position).getCategoryPubType() == CATEGORY_PUB){
                        final ClassfyInfo classfyInfo = subData.get(position).getClassfyInfo();
                        CategoryHolder holder = null;
                        if (convertView == null) {
                            holder = new CategoryHolder();
                            view = View.inflate(getContext(), R.layout.l_category_item, null);
                            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.l_search_category_item_layout);
                            holder.categoryImageView = (CircleImageView) view.findViewById(R.id.ic_category_img);
                            holder.categoryName = (TextView) view.findViewById(R.id.t_category_btn);
                            holder.categoryImageView.setImageResource(R.drawable.ic_feeds_default);
                            view.setTag(holder);
                        } else {
                            holder = (CategoryHolder) convertView.getTag();
                        }
                        // The classfy type must not be null, because setDeviceImage lower-cases
                        // it.
                        setDeviceImage(classfyInfo.getClassfyType(),holder.categoryImageView);
                        holder.relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_white));
                        holder.categoryName.setText(classfyInfo.getClassfyName());
                    }
                    return view;
                }
            };

            gridView.setNumColumns(PAGE_SIZE);
            gridView.setAdapter(baseAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (mOnGridItemClickListener != null) {
                        // Example: with pageSize 4, a tap on position 1 of the third page reports
                        // 2 * 4 + 1 = 9.
                        mOnGridItemClickListener.onPublicItemClicked(parent, startIndex + position);
                    }

                }
            });
            mPageArray.add(gridView);
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        if(pageSize > PAGE_SIZE) {
            mViewPager.getLayoutParams().height = UIUtils.dip2px(getContext(), 160);
        }
        mAdapter = new MapIconViewPagerAdapter(mContext, mPageArray);
        mViewPager.setAdapter(mAdapter);
        initDots(pageSize,list.size());
    }

    /**
     * Looks up a drawable named indoor_ followed by the lower-cased type. The image view is left
     * unchanged when no such drawable exists.
     */
    public void setDeviceImage(String type, ImageView imageView) {
        String deviceType = type.toLowerCase();
        // 获取图片的id
        
        int centerIconId = getResources().getIdentifier("indoor_" + deviceType, "drawable", getContext().getPackageName());
        if (centerIconId > 0) {
            imageView.setImageResource(centerIconId);
        }
    }

    /**
     * Caches the views of l_category_item in the cell's tag, so recycled cells skip findViewById.
     */
    static class CategoryHolder {
        View view;
        RelativeLayout relativeLayout;
        CircleImageView categoryImageView;
        TextView categoryName;
    }
    /**
     * Serves the prebuilt grids as pager pages. Each grid is its own key object, and the list is
     * shared with mPageArray from the same data call.
     */
    public class MapIconViewPagerAdapter extends PagerAdapter {

        private List<GridView> array;

        public MapIconViewPagerAdapter(Context context, List<GridView> array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        /**
         * PagerAdapter's ViewGroup-typed methods call these View-typed overloads by default, so
         * the pager reaches them.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(array.get(position));
            return array.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Each page's key is its grid view, so a plain identity check matches a page to its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
