/*
 * Shows a pull-to-refresh list of rights (coupons, vouchers, tickets) for one mall and channel,
 * fetched by a GetChannelRightsBusiness request and filtered locally by a selected tag. The
 * fragment reads the mall id and channel from its arguments, and its view setup builds a
 * ListViewHelper that starts the first request. The helper's Handler keeps the whole response,
 * gives the first tag list to the host activity through onInterActer, and fills the shared row
 * list through select. PreferentialAdapter renders that same list with the static bindItem. The
 * host activity must be a BaseActivity, an onInterActer and a NewInstantPreferentialActivity,
 * because the code casts it to each.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.NewInstantPreferentialActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.business.GetChannelRightsBusiness;
import com.taobao.shoppingstreets.business.datatype.GetChannelRightsModel;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class NewPanicBuyingFragment extends BaseContainerFragment{

    /**
     * Set in onAttach; initViews and the request-logging call need it, so views must not be built
     * before attach.
     */
    public BaseActivity mActivity;
    public ViewGroup mRoot;
    public PullToRefreshListView mPullRefresh;
    public ListViewHelper mListViewHelper;

    /**
     * Last list position the ListView reports as visible; the scroll listener rewrites it on every
     * scroll callback, and getVisiableList reads it.
     */
    public int lastVisibleItem = 0;


    public long mMallId;
    public String channel;

    /**
     * Tag chosen by the host; 0 means no filter. A later successful reload filters by this value
     * again.
     */
    public long selectId = 0;

    /**
     * Fills one row view from a right and returns the buy-button state from setUpBuyBtnBeforeBuy,
     * which getView uses to pick the button background.
     */
    public static boolean bindItem(final long mallId, final RightsDetailInfo model, View item) {
        final MJUrlImageView image = (MJUrlImageView) item.findViewById(R.id.image);
        List<String> coverUrl = model.picUrl;
        // Uses the first picture URL only when the list is non-null, non-empty and its first entry
        // is non-empty; otherwise it shows the default icon.
        if (coverUrl != null && coverUrl.size() > 0 && !TextUtils.isEmpty(model.picUrl.get(0))) {
            image.setImageUrl(model.picUrl.get(0));
        } else {
            image.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }
        TextView productTitle = (TextView) item.findViewById(R.id.product_name);
        productTitle.setText(model.name);

        TextView storeName = (TextView) item.findViewById(R.id.sub_title);
        storeName.setText(model.storeName);

        TextView mainPrice = (TextView) item.findViewById(R.id.main_price);
        TextView subPrice = (TextView) item.findViewById(R.id.sub_price);
        TextView ingotPrice = (TextView) item.findViewById(R.id.ingot_price);

        // All three price views are hidden first, so a discount type with no branch below, or a
        // ticket that doesn't qualify, leaves every price hidden on a reused row.
        if(null != mainPrice) {
            mainPrice.setTextColor(item.getContext().getResources().getColor(R.color.D));
            mainPrice.setVisibility(View.INVISIBLE);
        }
        if(null != subPrice) {
            subPrice.setVisibility(View.INVISIBLE);
        }
        if(null != ingotPrice) {
            ingotPrice.setVisibility(View.GONE);
        }

        String type = model.discountType;
        if (type != null) {
            if (type.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            }
            else if (type.equals("DISCOUNT_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            }
            else if (type.equals("REDUCTION_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            }
            else if (type.equals("NORMAL_VOUCHER")) {
                RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, model);
            }
            else if (type.equals("NORMAL_TICKET")) {
                RightsDetailInfo.ExtendsInfo extendsInfo = model.extendsMap;
                if (null != extendsInfo) {
                    String purchaseType = extendsInfo.purchaseType;
                    // A NORMAL_TICKET shows prices only when its extends info exists and its
                    // purchaseType is set and isn't "FREE".
                    if ((null != purchaseType) && !"FREE".equals(purchaseType)) {
                        RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, model);
                    }
                }
            }
            else if (type.equals("SHOW_ONLY_TICKET")) {
            }
            else if (type.equals("BUY_QUAL_TICKET")) {
            }
            else if (type.equals("NORMAL_PARKING")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            }
        }

        TextView buyBtn = (TextView) item.findViewById(R.id.buy);
        boolean ret = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, buyBtn, null, null, model, null);
        // The button is made non-clickable so a tap reaches the row's click listener instead.
        buyBtn.setClickable(false);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A right with snapshotId 0 gets no navigation and no click event. For snapshotId
                // 12 and mallId 34 the query is "?snapshotId=12&mallId=34".
                if(0 != model.snapshotId){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("miaojie://coupon/detail" + "?");
                    stringBuilder.append("snapshotId" + "=" + model.snapshotId + "&");
                    stringBuilder.append("mallId" + "=" + mallId);
                    NavUtil.startWithUrl(item.getContext(), stringBuilder.toString());

                    Properties properties = new Properties();
                    properties.put("snapshotId", model.snapshotId+"");
                    properties.put("status", "now");
                    TBSUtil.ctrlClicked(image.getContext(), "RightEnter", properties);
                }
            }
        });

        return ret;
    }

    /**
     * Runs once per fragment, from the first onCreateView; it shows the progress dialog that the
     * request's Handler dismisses.
     */
    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);
        ImageView mImageView = (ImageView)mRoot.findViewById(R.id.imageview);
        Bitmap src = ImageUtils.getBitmapWithoutOOM(mActivity, R.drawable.life_circle_last_page_empty);
        mImageView.setImageBitmap(src);
        // The empty header view takes list position 0, so every position the ListView reports is
        // one past the matching index in the row list.
        View heardView = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(heardView);

        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        mActivity.showProgressDialog("");
        mListViewHelper.getCurrent(mMallId, channel);
    }

    /**
     * Joins, with ":", the snapshot ids of the first min(row count, lastVisibleItem) rows. With 10
     * rows and lastVisibleItem 3 the result is the ids of rows 0 to 2, such as "11:12:13"; with no
     * rows it is "".
     */
    public String getVisiableList() {
        int visibleItemCount = mListViewHelper.mListViewData.size();
        int itemCount = lastVisibleItem;
        int length = visibleItemCount > itemCount ? itemCount : visibleItemCount;
        boolean isFirst = true;
        StringBuilder snapshotIds = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            if (isFirst) {
                isFirst = false;
            } else {
                snapshotIds.append(":");
            }
            snapshotIds.append(mListViewHelper.mListViewData.get(i).snapshotId);
        }

        return snapshotIds.toString();
    }

    /**
     * Owns the request, the full response, the tag list and the row list the adapter draws.
     * currentPage, hasMore and isReseted decide whether getCurrent sends a request.
     */
    public class ListViewHelper {

        public int currentPage;
        public int totalPage;
        public Activity mContext;
        public LayoutInflater mLayoutInflater;
        public ListView mListView;
        public PullToRefreshListView mPullRefresh;
        public List<RightsDetailInfo> mListViewData = new ArrayList<>();
        public PreferentialAdapter mListViewApater;
        /**
         * Starts as an empty model whose rights field is only read after a success replaces it;
         * select does nothing while rights is null.
         */
        public GetChannelRightsModel allListData = new GetChannelRightsModel();
        public GetChannelRightsBusiness business;
        public final ArrayList<TagInfo> tagList = new ArrayList<>();
        public boolean hasMore = true;
        public boolean isReseted = false;
        public long mallId;
        public String channel;
        /**
         * Lets an empty result switch the host's pager only the first time.
         */
        public boolean redirectIfEmpty = true;
        public View emptyFooterView;
        public onInterActer mInterActer;

        public ListViewHelper(Activity context, PullToRefreshListView mPullRefresh, ListView mListView){
            mContext = context;
            this.mPullRefresh = mPullRefresh;
            this.mListView = mListView;
            mLayoutInflater = context.getLayoutInflater();
            // mallId is still its default 0 here; the adapter only gets the real id when
            // getCurrent assigns mListViewApater.mallId.
            mListViewApater = new PreferentialAdapter(context, mallId, mListViewData);
            this.mListView.setAdapter(mListViewApater);
            this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    lastVisibleItem = mListView.getLastVisiblePosition();
                }
            });
            this.mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // resetListView only raises the flag; getCurrent then clears the paging state
                    // before it decides whether to send a request.
                    resetListView();
                    getCurrent(mallId,channel);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    getCurrent(mallId,channel);
                }
            });

        }

        public void resetListView() {
            isReseted = true;
        }

        /**
         * Logs a click event with the current page, then sends a new request unless paging has run
         * out. Both pull-to-refresh callbacks call it again with the stored mallId and channel.
         */
        public void getCurrent(long mallId,String channel) {

            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            properties.put("channel", channel + "");
            properties.put("topTabName", "即将开抢");
            properties.put("secondaryTabName", ""+selectId);
            properties.put("rownum", currentPage+"");
            TBSUtil.ctrlClicked(mActivity, "", properties);

            // After a reset it restores the first-page state and turns no-more-data off and
            // auto-load on, so the hasMore check below lets the request through.
            if (isReseted) {
                hasMore = true;
                currentPage = 0;
                totalPage = 0;
                mPullRefresh.setNoMoreData(false);
                mPullRefresh.setAutoLoad(true);
            }

            // With no more data it sends nothing, removes the empty footer and stops the refresh
            // indicator.
            if (!hasMore) {
                if(null != emptyFooterView) {
                    mListView.removeFooterView(emptyFooterView);
                }
                mPullRefresh.onRefreshComplete();
                return;
            }
            // The previous business object is destroyed before a new one replaces it, leaving one
            // request object held.
            if (business != null) {
                business.destroy();
            }
            business = new GetChannelRightsBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ((BaseActivity)mPullRefresh.getContext()).dismissProgressDialog();
                    mPullRefresh.onRefreshComplete();
                    // Throws ClassCastException when the host activity doesn't implement
                    // onInterActer.
                    mInterActer = (onInterActer) mContext;
                    switch (msg.what) {
                        case 90097:
                            // The first success, while tagList is still empty, copies the tags
                            // and hands them to the activity, whose select fills the rows. A
                            // later success refills the rows for the selected tag here.
                            allListData = (GetChannelRightsModel) msg.obj;
                            if(tagList.size() == 0){
                                for (TagInfo tagInfo : allListData.tags) {
                                    tagList.add(tagInfo);
                                }
                                //将数据传给外层activity
                                mInterActer.onFinishData(tagList);
                            } else {
                                select(selectId);
                            }
                            break;
                        // Shows the no-network message; the rows are left unchanged.
                        case 39313:
                            ViewUtil.showToast(mListView.getContext().getResources().getString(
                                    R.string.no_net));
                            break;
                        // Both codes log the code and show a no-more-data toast without changing
                        // the rows.
                        case 90098:
                        case 90099:
                            LogUtil.logD("" + msg.what);
                            ViewUtil.showToast("没有更多了");
                            break;
                        default:
                            break;
                    }
                    // Runs after every message, whatever its code: an empty row list gets the
                    // full-height empty footer, otherwise any footer is removed.
                    if(mListViewData.size()==0){
                        addEmptyFooter();
                        if (redirectIfEmpty) {
                            redirectIfEmpty = false;
                            ((NewInstantPreferentialActivity)mContext).setCurrentViewPage(1);
                        }
                    } else if(null != emptyFooterView){
                            mListView.removeFooterView(emptyFooterView);
                    }
                }
            }, mPullRefresh.getContext());

            // These are stored so the refresh and load-more callbacks can repeat the same query.
            this.mallId = mallId;
            this.channel = channel;
            mListViewApater.mallId = mallId;
            business.getChannelRights(mallId,channel);
        }

        /**
         * Inflates the footer once and reuses it, removing it before each add so the list never
         * holds it twice.
         */
        private void addEmptyFooter() {
            if(emptyFooterView == null) {
                emptyFooterView = mLayoutInflater.inflate(R.layout.com_instant_empty_view,mListView,false);
            } else {
                mListView.removeFooterView(emptyFooterView);
            }
            mListView.addFooterView(emptyFooterView);
            // The footer is made as tall as the list, so the empty view fills it.
            emptyFooterView.getLayoutParams().height = mListView.getHeight();
        }

        /**
         * Replaces the rows with the non-null items of list and counts one page. A null list keeps
         * the old rows and the page count, but still refreshes the adapter and the flags.
         */
        private void onListDataQueryCallback(List<RightsDetailInfo> list, boolean append) {
            if(null != list) {
                mListViewData.clear();
                if(list.size() > 0) {
                    for (RightsDetailInfo item : list) {
                        if(null != item) {
                            mListViewData.add(item);
                        }
                    }
                }
                ++currentPage;
            }

            mListViewApater.notifyDataSetChanged();

            isReseted = false;
            // totalPage is only ever set to 0 in this code, so this check passes after each call
            // and hasMore becomes false; later loads then send nothing until a pull-to-refresh
            // reset.
            if(currentPage >= totalPage) {
                mPullRefresh.setNoMoreData(true);
                mPullRefresh.setAutoLoad(false);
                hasMore = false;
            } else {
                if(currentPage == 0) {
                    mListViewData.clear();
                    mListViewApater.notifyDataSetChanged();
                }
            }
        }
        /*
         * 筛选优惠券
         */
        public void select(long tag){

            if (allListData != null && allListData.rights != null) {
                if(tag == 0) {
                    onListDataQueryCallback(allListData.rights, false);
                }else{
                    List<RightsDetailInfo> list = new ArrayList<>();
                    for (int i = 0; i < allListData.rights.size(); i++) {
                        RightsDetailInfo rightsDetailInfo = allListData.rights.get(i);
                        List<String> tags = rightsDetailInfo.tagIds;
                        if (tags == null || tags.isEmpty()) {
                            continue;
                        }
                        Iterator<String> it = tags.iterator();
                        while (it.hasNext()) {
                            String s = it.next();
                            // Null tag entries are skipped; the break adds a right once even if
                            // its tag repeats.
                            if (s != null && Long.parseLong(s) == tag) {
                                list.add(rightsDetailInfo);
                                break;
                            }
                        }

                    }
                    onListDataQueryCallback(list, false);
                }
            }
        }

    }

    /**
     * Implemented by the host activity, which receives the tag list after the first successful
     * response.
     */
    public interface onInterActer{
        //把tagList传给上一层
        void onFinishData(List<TagInfo> tagList);
    }

    /**
     * Draws the helper's row list; the constructor keeps that same List object, so the helper's
     * clear and add calls change what the adapter shows.
     */
    public static class PreferentialAdapter extends BaseAdapter {

        public List<RightsDetailInfo> mListViewData;
        public LayoutInflater mLayoutInflater;
        public Activity mContext;
        public long mallId;

        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> listData) {
            mListViewData = listData;
            mContext = context;
            this.mLayoutInflater = context.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View createItemView(View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed and inflates a new one only when it's null.
            return convertView == null ? mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item, parent, false ) : convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = createItemView(convertView,parent);
            final RightsDetailInfo model = mListViewData.get(position);

            boolean enableBuy = bindItem(mallId,model,item);
            TextView remainNumber = (TextView) item.findViewById(R.id.remain_number);
            TextView buyBtn = (TextView) item.findViewById(R.id.buy);

            // Stock 0 shows a sold-out label with stockLimit. Otherwise receiveCount decides the
            // label: 0 or less hides it, above 9999 shows "9999+", so 12000 shows "9999+" and 42
            // shows 42.
            if(0 == model.stock) {
                remainNumber.setVisibility(View.VISIBLE);
                remainNumber.setText("售罄" + model.stockLimit + "份");
            } else {
                if(model.receiveCount<=0){
                    remainNumber.setVisibility(View.GONE);
                } else if(model.receiveCount>9999){
                    remainNumber.setVisibility(View.VISIBLE);
                    remainNumber.setText("已售9999+份");
                } else{
                    remainNumber.setVisibility(View.VISIBLE);
                    remainNumber.setText("已售"+ model.receiveCount +"份");
                }

            }

            // The button background follows bindItem's result from setUpBuyBtnBeforeBuy.
            if (enableBuy){
                buyBtn.setBackgroundResource(R.drawable.instant_buying_btn_bg);
            } else {
                buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
            return item;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroys the request object still held when the fragment goes away; before onCreateView
        // both may be null.
        if (mListViewHelper != null && mListViewHelper.business != null) {
            mListViewHelper.business.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mMallId stays 0 and channel stays null, and those values are sent
            // in the first request.
            mMallId = bundle.getLong("mall_id_key");
            channel = bundle.getString("channel_key");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and set up only once and kept across view recreations, so the list
        // and its data survive.
        if(mRoot == null){
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        // The kept root is detached from its old parent first, since a view can have only one
        // parent.
        if(parent != null){
            parent.removeView(mRoot);
        }

        return mRoot;
    }

    /**
     * Stores the tag before filtering, so a call made before the helper exists still applies once
     * a later successful reload runs select.
     */
    public void select(long currentTagId) {
        selectId = currentTagId;
        if(mListViewHelper!=null)
            mListViewHelper.select(currentTagId);
    }
}
