/*
 * Shows a mall channel's goods in a two-column pull-to-refresh grid, split into tag tabs that
 * appear both as a horizontal strip and as an expandable filter grid. Each tag id gets its own
 * DoTagBusiness, created lazily in doTagBusinesses, which holds that tab's loaded items, paging
 * key and in-flight request. The grid adapter reads whichever tab's id is in selectTag. onCreate
 * wires the views and starts the first load under tag 0. Responses arrive on each tab's Handler,
 * which appends items, advances paging and, when needed, rebuilds the shared taglist that both tag
 * adapters render. Tab clicks go through select, which switches selectTag, redraws, and fetches
 * only when that tab has no items yet; onDestroy cancels pending work for every tab.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.FilterGridAdapter;
import com.taobao.quatavio.adapter.TagTypeAdapter;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.business.GetMJItemsWithTagsBusiness;
import com.taobao.quatavio.business.GetMJItemsWithTagsListener;
import com.taobao.shoppingstreets.business.datatype.GetMiaojieItemsWithTagsModel;
import com.taobao.shoppingstreets.business.datatype.GetMiaojieItemsWithTagsModel.Data;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.CommondityLinearLayout;
import com.taobao.quatavio.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * Listens for cart item counts: it is registered with CartItemCountManager in onCreate and
 * unregistered in onDestroy, and each count goes to the badge on the cart button of the top bar.
 */
public class InstantCommondityActivity extends ScrollActivity implements CartItemCountManager.UpdateItemCountInCartListener {

    public static final String TAG = InstantCommondityActivity.class.getSimpleName();

    public PullToRefreshGridView pullToRefreshGridView;
    public GridViewWithHeaderAndFooter commondityGridView;
    public CommondityGridAdapter commondityGridAdapter;
    public View emptyView;
    public FilterGridAdapter filterGridAdapter;
    public TagTypeAdapter typeAdapter;
    /**
     * The same list instance is handed to FilterGridAdapter and TagTypeAdapter, so it is only
     * cleared and refilled in place, then followed by notifyDataSetChanged; both adapters then
     * show the new tags.
     */
    public final List<TagInfo> taglist = new ArrayList<TagInfo>();
    public long mallId;
    public String channel;
    public BaseTopBarBusiness tBarBusiness;
    public View gridSeperateView;
    public CommondityLinearLayout categoryFilterGridLL;
    public LinearLayout showFilterLL;
    public LinearLayout filterCloseLL;
    public LinearLayout filterOpenLL;
    public RecyclerView recyclerView;
    public FrameLayout filterFL;
    public View footView;
    /**
     * Id of the tab whose items the grid shows. The first load is stored under 0, and select
     * returns early when asked for the id already held here.
     */
    public long selectTag = 0 ;
    public String title;
    /**
     * Tag to preselect, taken from the intent. It is consumed once, when the first non-empty tag
     * list arrives, and then set to null so later rebuilds of taglist do not jump back to it.
     */
    public Integer tagIdFrom;

    /**
     * One entry per tag id, created on first use and never removed, so switching back to a tab
     * shows its already loaded items without a new request.
     */
    public HashMap<Long,DoTagBusiness> doTagBusinesses = new HashMap<Long,DoTagBusiness>();

    /**
     * Looks up the state for a tag id, creating and storing it on a miss, so callers never get
     * null. Every DoTagBusiness in this code is made here, so each one is the map's value for its
     * own tagIdx.
     */
    private DoTagBusiness getDoTagBusiness(long tagId){
        DoTagBusiness doTag = doTagBusinesses.get(tagId);
        if(doTag == null){
            doTag = new DoTagBusiness(tagId);
            doTagBusinesses.put(tagId,doTag);
        }
        return doTag;
    }

    /**
     * Paging state for one tab. A non-null business means a request is in flight. pagingKey comes
     * from the last response and is sent with the next one, with null meaning start from the
     * beginning. currentPage counts handled responses and only feeds the page-load report.
     */
    private class DoTagBusiness {
        public GetMJItemsWithTagsBusiness business;
        public boolean noMoreData = false;
        public String pagingKey = null;
        public long currentPage = 0;
        public long tagIdx;

        public final ArrayList<Data> miaoJieItems = new ArrayList<Data>();

        public DoTagBusiness(long tagId){
            tagIdx = tagId;
        }

        /**
         * Reports a page load and then starts a request unless one is pending. forced replaces a
         * pending request; without it the call returns while a request is still running.
         */
        private void callBussiness(boolean forced) {

            //上报当前页签的页面加载埋点
            boolean exist = false;
            // The report uses the tab's name when tagIdx is in taglist. The fixed name below is
            // used only while no tags are known yet, as on the first load. A tab id absent from a
            // non-empty taglist sends no report.
            for(TagInfo info:taglist){
                if(info.id == tagIdx){
                    exist = true;
                    onPageLoad(info.tagName, currentPage + 1);
                    break;
                }
            }
            if(!exist && taglist.size() == 0){
                onPageLoad("全部", currentPage + 1);
            }

            // The report above is sent before this check, so a skipped, non-forced call has still
            // been reported. A forced call destroys the old request so its response cannot also
            // append items.
            if(business != null){
                if(forced){
                    business.destroy();
                    business = null;
                }else{
                    Log.d(TAG, "not forced");
                    return;
                }
            }

            // The blocking dialog and the hidden grid apply only when the tab has nothing to show.
            // The handler dismisses the dialog and shows the grid again for every message.
            if (miaoJieItems.size() == 0) {
                InstantCommondityActivity.this.showProgressDialog("正在加载，请稍后……");
                pullToRefreshGridView.setVisibility(View.GONE);
            }
            business = new GetMJItemsWithTagsBusiness(handler,InstantCommondityActivity.this,tagIdx);
            // doTag is this same instance, so the offset is this tab's item count; for example,
            // with 20 items loaded the request asks from 20 onward, together with pagingKey.
            DoTagBusiness doTag = getDoTagBusiness(tagIdx);
            business.getItemsWithTags(mallId, channel, doTag.miaoJieItems.size(), pagingKey);
        }
        /**
         * Resets paging for this tab. It redraws the now-empty grid before the forced request, so
         * stale items are not shown while loading. This tab's currentPage is reset here too.
         */
        public void onRefresh() {
            miaoJieItems.clear();
            noMoreData = false;
            pagingKey = null;
            currentPage = 0;

            updateListView();
            callBussiness(true);
        }



        /**
         * Appends the next page using the stored pagingKey and the current item count, and does
         * nothing while a request for this tab is pending.
         */
        public void onLoadMore() {
            callBussiness(false);
        }

        /**
         * Each tab has its own Handler, passed to its request, so a response lands in the tab that
         * asked for it even after the user switched tabs. Clearing business first lets any later
         * call start a new request.
         */
        public Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                InstantCommondityActivity.this.dismissProgressDialog();
                pullToRefreshGridView.setVisibility(View.VISIBLE);
                pullToRefreshGridView.onRefreshComplete();
                DoTagBusiness.this.business = null;
                switch (msg.what) {

                    // In the case that carries ResponseData, noMoreData is set when hasNext is
                    // false or the page is null or empty. updateListView redraws the selected tab,
                    // which may not be the tab that received this page.
                    case 80260:
                        currentPage++;
                        pullToRefreshGridView.onRefreshComplete();
                        GetMJItemsWithTagsListener.ResponseData mjItems = (GetMJItemsWithTagsListener.ResponseData) msg.obj;
                        if (mjItems != null) {
                            GetMiaojieItemsWithTagsModel model = mjItems.data;
                            pagingKey = model.itemPage.nextPagingKey;
                            if (!model.itemPage.hasNext || model.itemPage.data == null || model.itemPage.data.size() == 0) {
                                noMoreData = true;
                            }
                            if(model.itemPage.data != null){
                                for (Data data : model.itemPage.data) {
                                    miaoJieItems.add(data);
                                }
                                //更新页面展示
                                updateListView();
                            }

                            // taglist is rebuilt from model.tags when no tags are known yet or
                            // while selectTag is 0, no matter which tab this response belongs to.
                            // Otherwise the tab list stays as it is.
                            if (taglist.size() == 0 || selectTag == 0) {
                                taglist.clear();
                                for (GetMiaojieItemsWithTagsModel.Tags tags : model.tags) {
                                    TagInfo tag = new TagInfo();
                                    tag.tagName = tags.name;
                                    tag.id = tags.id;
                                    tag.name = tags.name;
                                    taglist.add(tag);
                                }
                                if (taglist.size() > 0) {
                                    // If the preselected id matches a tag, the strip is marked and
                                    // scrolled to its position, and select loads it. tagIdFrom is
                                    // cleared whether or not a match was found.
                                    if (tagIdFrom != null) {
                                        int length = taglist.size();
                                        for (int i = 0; i < length; i++) {
                                            TagInfo tagInfo = taglist.get(i);
                                            if (tagInfo.id == tagIdFrom) {
                                                typeAdapter.setSelectedTag(tagIdFrom);
                                                recyclerView.smoothScrollToPosition(i);
                                                select(tagIdFrom);
                                                break;
                                            }
                                        }
                                        tagIdFrom = null;
                                    }

                                    filterFL.setVisibility(View.VISIBLE);
                                    // The button that opens the full filter grid appears only with
                                    // more than three tags; with exactly 3 tags only the strip is
                                    // shown.
                                    if (taglist.size() > 3) {
                                        showFilterLL.setVisibility(View.VISIBLE);
                                        filterGridAdapter.notifyDataSetChanged();
                                    } else {
                                        showFilterLL.setVisibility(View.GONE);
                                    }
                                    typeAdapter.notifyDataSetChanged();
                                } else {
                                    // With no tags at all the whole tag area is hidden, and the
                                    // grid shows the tag-0 items alone.
                                    filterFL.setVisibility(View.GONE);
                                }
                            }


                        }

                        break;
                    case 39313:
                        // Shows the no-network string from resources; the items and paging of this
                        // tab are left unchanged.
                        ViewUtil.showToast(getActivity().commondityGridView.getContext().getResources().getString(R.string.no_net));
                        break;
                    case 90098:
                    case 90099:
                        // Both codes are logged and answered with the same fixed toast, without
                        // touching noMoreData.
                        LogUtil.logD("" + msg.what);
                        ViewUtil.showToast("没有更多了");
                        break;
                }
            }
        };

        /**
         * Gives code inside the Handler access to the outer activity, here to reach a view's
         * context for the toast.
         */
        final InstantCommondityActivity getActivity(){
            return InstantCommondityActivity.this;
        }
    }



    /**
     * Re-selecting the current tab does nothing. Redrawing before any request shows the new tab's
     * cached items at once; for example, a tab with 20 cached items is shown without a network
     * call, and only an empty tab triggers a forced load.
     */
    private void select(long tagId) {
        if(selectTag == tagId) return;
        DoTagBusiness tag = getDoTagBusiness(tagId);
        selectTag = tagId;
        updateListView();
        if(tag.miaoJieItems.size() == 0){
            tag.callBussiness(true);
        }
    }

    /**
     * Reports a tab switch. Properties is a Hashtable and rejects null values, so the string
     * concatenation keeps a null channel or name from throwing; it becomes the text "null"
     * instead.
     */
    private void onTabSelected(String tag){
        Properties props = new Properties();
        props.put("mallId", "" + mallId);
        props.put("channel", "" + channel);
        props.put("tabName", ""+tag);
        TBSUtil.ctrlClicked(this, "TabSwitch", props);
    }

    /**
     * Redraws the grid for selectTag: it makes the grid visible, updates the footer and empty view
     * through setNoMoreView, and notifies the adapter, which reads that tab's list.
     */
    private void updateListView() {
        pullToRefreshGridView.setVisibility(View.VISIBLE);
        DoTagBusiness tag = getDoTagBusiness(selectTag);
        setNoMoreView(tag);
        if (tag.miaoJieItems.size() != 0 || tag.noMoreData) {
            commondityGridAdapter.notifyDataSetChanged();
        } else {
            commondityGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NavUrls.handleNavItemChannel(intent);
        // Absent extras give mallId 0. getIntExtra returns 0 when the tag extra is missing, and
        // that value is boxed into tagIdFrom.
        mallId = intent.getLongExtra("mall_id_key", 0);
        channel = intent.getStringExtra("channel_key");
        title = intent.getStringExtra("title_key");
        tagIdFrom = intent.getIntExtra("tagid_key", 0);
        setContentView(R.layout.activity_instantcommondity);
        gridSeperateView = findViewById(R.id.grid_view_seperate);
        categoryFilterGridLL = (CommondityLinearLayout) findViewById(R.id.category_filter_grid_ll);
        // A touch reported by the filter grid container closes the grid.
        categoryFilterGridLL.onTouchInterface = new CommondityLinearLayout.OnTouchInterface() {
            @Override
            public void onTouchEvent() {
                closeFilterGrid();
            }
        };
        showFilterLL = (LinearLayout) findViewById(R.id.show_category_filter_grid_view);
        filterFL = (FrameLayout) findViewById(R.id.category_frame_layout);
        filterCloseLL = (LinearLayout) findViewById(R.id.category_filter_close_ll);
        filterOpenLL = (LinearLayout) findViewById(R.id.category_filter_open_ll);
        GridView gridView = (GridView) findViewById(R.id.category_filter_grid_view);
        filterGridAdapter = new FilterGridAdapter(InstantCommondityActivity.this, taglist);
        // A tag picked in the filter grid closes the grid and finds the tag's position in taglist,
        // so the strip can be marked and scrolled to the same index. An id not found in taglist
        // changes nothing beyond closing the grid.
        filterGridAdapter.setTagClickedListener(new FilterGridAdapter.TagClickedListener() {
            @Override
            public void onTagClicked(long tagId) {
                closeFilterGrid();
                final int size = taglist.size();
                for (int i = 0; i < size; i++) {
                    TagInfo info = taglist.get(i);
                    if(info.id == tagId){
                        typeAdapter.setSelectedTag(tagId);
                        recyclerView.smoothScrollToPosition(i);
                        select(tagId);
                        filterGridAdapter.setSelectItemId(tagId);
                        filterGridAdapter.notifyDataSetChanged();
                        onTabSelected(info.tagName);
                        break;
                    }
                }
            }
        });
        gridView.setAdapter(filterGridAdapter);
        // An empty StateListDrawable as selector removes the default press highlight from the
        // filter cells.
        gridView.setSelector(new StateListDrawable());
        gridView.setVerticalSpacing(UIUtils.dip2px(this, 22.5f));
        findViewById(R.id.category_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilterGrid();

            }
        });
        findViewById(R.id.category_filter_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterGrid();

            }
        });
        //topbar
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, true, true);
        tBarBusiness.setTitle(title);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      finish();
                                                  }
                                              }
        );
        // The right search slot is used as the cart button. It reports the click, then opens the
        // web activity on the cart URL from the environment config with the two render parameters
        // added.
        tBarBusiness.rView.getRightSearchBtn().setIconFont(R.string.topbar_car_icon);
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties props = new Properties();
                props.put("mallId", "" + mallId);
                props.put("channel", "" + channel);
                TBSUtil.ctrlClicked(InstantCommondityActivity.this, "ShoppingCart", props);

                Intent intent = new Intent(InstantCommondityActivity.this, H5CommonActivity.class);
                Map<String, String> map = new HashMap<String, String>();
                map.put("__renderHtml", "1");
                map.put("__renderTitle", "购物车");
                intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL,null), map));
                startActivity(intent);
            }
        });
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_search);
        // The right button opens search limited to this mall, labelled with the page title.
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties props = new Properties();
                props.put("mallId", "" + mallId);
                props.put("channel", "" + channel);
                TBSUtil.ctrlClicked(InstantCommondityActivity.this, "ItemSearch", props);
                SearchHelper.navToSearchActivity(InstantCommondityActivity.this, mallId, null, null, null, null, "goods", "搜索" + title + "的商品", channel,"Page_MallChannel");
            }
        });

        // Registration is undone in onDestroy, so count updates stop once the activity is gone.
        CartItemCountManager.getCartItemCountManager().register(this);

        //顶部分类标签
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new ItemLayoutManager(this,recyclerView);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // TagTypeAdapter gets the screen width along with the shared taglist.
        typeAdapter = new TagTypeAdapter(this, taglist,screenWidth);
        recyclerView.setAdapter(typeAdapter);
        // position indexes taglist directly, which is the list this adapter renders, so the
        // clicked tab and its TagInfo stay in step. The filter grid's selection is synced as well.
        typeAdapter.setListener(new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                recyclerView.smoothScrollToPosition(position);
                final TagInfo tagInfo = taglist.get(position);
                long id = tagInfo.id;
                select(id);
                filterGridAdapter.setSelectItemId(id);
                filterGridAdapter.notifyDataSetChanged();
                onTabSelected(taglist.get(position).tagName);
            }
        });

        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        //滚动到底部时自动加载更多
        pullToRefreshGridView.setAutoLoad(true);
        commondityGridView = pullToRefreshGridView.getRefreshableView();
        commondityGridView.setNumColumns(2);
        commondityGridView.setVerticalSpacing(UIUtils.dip2px(this, 8));
        commondityGridView.setHorizontalSpacing(UIUtils.dip2px(this, 8));
        int padding = UIUtils.dip2px(this, 15);
        commondityGridView.setPadding(padding, padding, padding, padding);
        commondityGridView.setSelector(new StateListDrawable());
        //界面底部刷新触发事件
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                if (filterOpenLL.getVisibility() == View.VISIBLE) {
                    closeFilterGrid();
                }
                DoTagBusiness tag = getDoTagBusiness(selectTag);
                tag.onLoadMore();
            }

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                if (filterOpenLL.getVisibility() == View.VISIBLE) {
                    closeFilterGrid();
                }
                DoTagBusiness tag = getDoTagBusiness(selectTag);
                tag.onRefresh();
            }
        });
        // The footer and empty views are inflated once and reused; setNoMoreView attaches them as
        // the tab's state changes.
        commondityGridAdapter = new CommondityGridAdapter();
        commondityGridView.setAdapter(commondityGridAdapter);
        footView = LayoutInflater.from(InstantCommondityActivity.this).inflate(R.layout.view_miaojie_item_foot, null);
        emptyView = LayoutInflater.from(InstantCommondityActivity.this).inflate(R.layout.com_instant_empty_view, null);
        commondityGridView.setEmptyView(emptyView);
        // The first request is stored under tag id 0 before any tags are known, so its page-load
        // report uses the fixed name and its items stay cached under id 0.
        DoTagBusiness tag = getDoTagBusiness(0);
        tag.callBussiness(true);
    }

    /**
     * Closing swaps the open/close toggles back and restores the separator above the goods grid;
     * openFilterGrid does the reverse.
     */
    private void closeFilterGrid() {
        filterCloseLL.setVisibility(View.VISIBLE);
        filterOpenLL.setVisibility(View.GONE);
        categoryFilterGridLL.setVisibility(View.GONE);
        gridSeperateView.setVisibility(View.VISIBLE);
    }

    private void openFilterGrid() {
        filterCloseLL.setVisibility(View.GONE);
        filterOpenLL.setVisibility(View.VISIBLE);
        categoryFilterGridLL.setVisibility(View.VISIBLE);
        gridSeperateView.setVisibility(View.GONE);
    }

    /**
     * Has no list of its own: getCount and getView read the selected tab's items on every call.
     * getItem and getItemId return fixed values and are not used by this code.
     */
    private class CommondityGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            DoTagBusiness tag = getDoTagBusiness(selectTag);
            return tag.miaoJieItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }




        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells reuse their Holder from the view tag, so findViewById runs only once
            // per inflated cell.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(InstantCommondityActivity.this).inflate(R.layout.instant_commondity_grid_item, null);
                holder = new Holder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.instant_commondity_title);
                holder.tvSaleCount = (TextView) convertView.findViewById(R.id.sale_count);
                holder.tvNewPrice = (TextView) convertView.findViewById(R.id.instant_commondity_new_price);
                holder.tvOlderPrice = (TextView) convertView.findViewById(R.id.instant_commondity_older_price);
                holder.icon = (MJUrlImageView) convertView.findViewById(R.id.instant_commondity_iv);
                holder.ivNoStock = (ImageView) UIUtils.getView(convertView, R.id.no_stock);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            DoTagBusiness tag = getDoTagBusiness(selectTag);
            final Data data = tag.miaoJieItems.get(position);
            holder.tvTitle.setText(data.title);
            // A zero sale count uses INVISIBLE rather than GONE, so the label keeps its space and
            // the cells stay aligned.
            if (data.saleCount == 0) {
                holder.tvSaleCount.setVisibility(View.INVISIBLE);
            } else {
                holder.tvSaleCount.setVisibility(View.VISIBLE);
                holder.tvSaleCount.setText("已售" + data.saleCount + "件");
            }

            // Uses the first picture with backslashes removed, so each item needs at least one
            // entry in pics.
            holder.icon.setImageUrl(data.pics.get(0).replace("\\", ""));
            holder.tvNewPrice.setText("¥" + UIUtils.transferElement(data.minPromotionPrice));
            // The original price is shown only when it differs from the promotion price; for
            // example, if both are equal, only the promotion price appears.
            if (data.minPrice == data.minPromotionPrice) {
                holder.tvOlderPrice.setVisibility(View.GONE);
            } else {
                holder.tvOlderPrice.setVisibility(View.VISIBLE);
                holder.tvOlderPrice.setText("¥" + UIUtils.transferElement(data.minPrice));
            }

            if (data.stock == 0) {
                holder.ivNoStock.setVisibility(View.VISIBLE);
            } else {
                holder.ivNoStock.setVisibility(View.INVISIBLE);
            }
            // setFlags replaces the paint flags with strike-through on each bind, so recycled
            // cells keep the line through the original price.
            holder.tvOlderPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A new listener is set on each bind, replacing the one from the cell's previous item,
            // so a click opens the detail URL for the item now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.startWithUrl(v.getContext(), "miaojie://goods/detail?itemId=" + data.id);
                }
            });
            return convertView;
        }

        private class Holder {
            public TextView tvTitle, tvSaleCount, tvNewPrice, tvOlderPrice;
            public MJUrlImageView icon;
            public ImageView ivNoStock;
        }
    }


    /**
     * Destroys every tab's pending request and drops queued messages, so no response updates views
     * after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CartItemCountManager.getCartItemCountManager().unRegister(this);
        for (DoTagBusiness doTag : doTagBusinesses.values()) {
            if (doTag.business != null) {
                doTag.business.destroy();
                doTag.business = null;
            }
            doTag.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
        public void onPause() {
            super.onPause();
        }

        /**
         * Page properties are updated on each resume with the mall id and channel.
         */
        @Override
        public void onResume() {
            super.onResume();
            Properties props = new Properties();
            props.put("mallId", "" + mallId);
            props.put("channel", "" + channel);
            TBSUtil.updatePageProperties(this, props);
        }

        /**
         * Passes noMoreData to the pull view. An empty tab sets the empty view. A non-empty tab
         * gets the footer only once no more data can come; the parent checks keep it from being
         * added twice or removed when absent.
         */
        public void setNoMoreView(DoTagBusiness tag){
            pullToRefreshGridView.setNoMoreData(tag.noMoreData);
            if (tag.miaoJieItems.size() == 0) {
                if (emptyView != null) {
                    commondityGridView.setEmptyView(emptyView);
                }
            } else {
                if (footView != null) {
                    //底部"更多"显示
                    if (tag.noMoreData) {
                        if (footView.getParent() == null) {
                            commondityGridView.addFooterView(footView);
                        }
                    } else {
                        if (footView.getParent() != null) {
                            commondityGridView.removeFooterView(footView);
                        }
                    }
                }
            }
        }
    /**
     * rowNum is the page being loaded, counting from 1, so a tab's first request reports 1.
     */
    private void onPageLoad(String tab,long rowNum){
        Properties props = new Properties();
        props.put("mallId", "" + mallId);
        props.put("channel", "" + channel);
        props.put("tabName", ""+tab);
        props.put("rownum", rowNum+"");
        TBSUtil.ctrlClicked(this, "PageDisplay", props);
    }

    /**
     * Puts the count on the message badge of the cart button in the top bar.
     */
    @Override
    public void updateItemCountInCart(int count) {
        CartItemCountManager.updateItemCountInCart(tBarBusiness.rView.getRightSearchBtn().getMsgCountTv(),count);
    }
}
