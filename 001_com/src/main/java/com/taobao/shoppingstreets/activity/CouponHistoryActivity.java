/*
 * Shows a paged, pull-to-refresh list of past coupons of one type, with the type read from the
 * launching intent. onCreate builds the top bar and the list, then fetches page 1. A pull-down
 * resets paging and fetches again, and a pull-up fetches the next page until the server's page
 * count is reached. Each successful, non-empty response goes through onListDataQueryCallback,
 * which appends to listItems, advances currentPage and decides whether more pages remain. The
 * adapter reads listItems directly, so each change to that list is followed by
 * notifyDataSetChanged, and tapping a row opens either a web page or a coupon instance page.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.GetCouponHistoryService;
import com.taobao.quatavio.business.datatype.WalletInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class CouponHistoryActivity extends ScrollActivity{
    public static final String TAG = "CouponHistoryActivity";

    /**
     * Intent extra key for the coupon type; callers put the type under this key and onCreate reads
     * it back.
     */
    public static String COUPONTYPE = "COUPONTYPE";
    public String couponType;
    public BaseTopBarBusiness tBarBusiness;
    public PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    public ListAdapter listAdapter;
    /**
     * Set by pull-down refresh so that the next non-empty page replaces listItems instead of being
     * appended; onListDataQueryCallback resets it.
     */
    public boolean pull2Refresh = false;
    /**
     * Number of pages already loaded. Requests ask for currentPage + 1, so the first request is
     * for page 1.
     */
    public int currentPage = 0;
    /**
     * Cleared once currentPage reaches the server's total page count; after that, onLoadMore only
     * ends the gesture.
     */
    public boolean hasMore = true;
    public Bundle bundle;

    /**
     * Rows read by ListAdapter. It is final, so the adapter always sees the same instance, which
     * is cleared and refilled in place.
     */
    public final ArrayList<WalletInfo.WalletRightInfo> listItems = new ArrayList<WalletInfo.WalletRightInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);
        bundle  = getIntent().getExtras();
        // The type is read only when extras exist; otherwise couponType stays null and is sent as
        // null.
        if(bundle != null)
        {
            couponType = getIntent().getStringExtra(COUPONTYPE);
        }
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first top-bar item is made visible; its left button is wired just below.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back tap before closing the screen.
                TBSUtil.ctrlClicked(CouponHistoryActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.coupons_history));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.coupon_list);
        listView  = pullToRefreshListView.getRefreshableView();
        listAdapter = new ListAdapter();
        // A throwaway header added before setAdapter makes the list wrap the adapter in its
        // header-aware adapter; removing it right after leaves that wrapper with no visible
        // header.
        View headView = new View(this);
        listView.addHeaderView(headView);
        listView.setAdapter(listAdapter);
        listView.removeHeaderView(headView);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh starts again from page 1. The no-more flag and auto-load are re-enabled,
                // and pull2Refresh tells the callback to replace the old rows.
                hasMore = true;
                pullToRefreshListView.setNoMoreData(false);
                pullToRefreshListView.setAutoLoad(true);
                currentPage = 0;
                pull2Refresh = true;
                doQuery();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // refreshComplete is still called when there are no more pages, so the load-more
                // gesture ends without a request.
                if(!hasMore){
                    pullToRefreshListView.refreshComplete();
                }else{
                    doQuery();
                }
            }
        });
        // 14 dp converted to pixels and used as equal padding on all four sides.
        int paddingSize = UIUtils.dip2px(this, 14);

        listView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        // Initial load of page 1.
        doQuery();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void doQuery() {
        // Shows a progress dialog that each callback below dismisses.
        showProgressDialog("");
        GetCouponHistoryService getCouponHistoryService = new GetCouponHistoryService();
        //获取优惠券的历史，有分页的， 返回一个总页数
        getCouponHistoryService.getCouponHistory(currentPage + 1, couponType, new CallBack(null) {
            private String tips = "";
            @Override
            public void callBack(ResponseParameter parameter) {
                // Only a response whose history list is non-empty reaches onListDataQueryCallback.
                // A null body or an empty list falls through to the empty view.
                dismissProgressDialog();
                pullToRefreshListView.refreshComplete();

                GetCouponHistoryService.GetCouponHistoryResponseData responseData = (GetCouponHistoryService.GetCouponHistoryResponseData) parameter.getMtopBaseReturn().getData();
                if (responseData != null) {
                    List<WalletInfo.WalletRightInfo> extraData = responseData.model.history;
                    if (extraData != null && extraData.size() > 0) {
                        onListDataQueryCallback(responseData, false);
                        return;
                    }
                }
                tips = "暂时没有优惠券";
                // The no-coupon layout becomes the list's empty view, shown while the adapter has
                // no rows.
                View view = LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.no_card_voucher, null);
                listView.setEmptyView(view);
            }

            @Override
            public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                // Failures only stop the indicators. listItems and currentPage are untouched, so
                // the next pull-up asks for the same page again.
                dismissProgressDialog();
                pullToRefreshListView.refreshComplete();
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                dismissProgressDialog();
                pullToRefreshListView.refreshComplete();
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> requestMap, MtopResponse mtopResponse) {
                // The indicators are stopped here too, before the raw response goes to the base
                // callback.
                dismissProgressDialog();
                pullToRefreshListView.refreshComplete();
                super.onRequestComplete(remoteContext, requestMap, mtopResponse);
            }

        });
    }

    /**
     * @param responseData 请求返回的数据
     * @param addMore 是否上拉加载
     */
    private void onListDataQueryCallback(GetCouponHistoryService.GetCouponHistoryResponseData responseData, boolean addMore) {
        // doQuery passes addMore as false. On refresh the old rows are cleared first, then the
        // page's rows are appended. currentPage advances only when the page has rows, and
        // totalPageCount stays 0 otherwise.
        List<WalletInfo.WalletRightInfo> extraData = responseData.model.history;
        if (extraData != null) {
            if (pull2Refresh) {
                listItems.clear();
            }
            int totalPageCount = 0;
            if (extraData.size() > 0) {
                for (int i = 0; i < extraData.size(); i++) {
                    listItems.add(extraData.get(i));
                }
                totalPageCount = responseData.model.totalPage;
                ++currentPage;
            }
            listAdapter.notifyDataSetChanged();

            if (pull2Refresh && addMore) {
                int sdk = Build.VERSION.SDK_INT;
            }
            //刷新置为false
            pull2Refresh = false;
            // Example: with totalPage 3, after the third page currentPage is 3 and 3 >= 3, so
            // auto-load is turned off and hasMore becomes false. Because totalPageCount is 0 for
            // an empty page, an empty page would also end paging.
            if (currentPage >= totalPageCount) {
                pullToRefreshListView.setNoMoreData(true);
                pullToRefreshListView.setAutoLoad(false);
                hasMore = false;
            }
        }
    }

    /**
     * Adapter over listItems. getItem and getItemId return constants, so rows are reached only by
     * position in listItems.
     */
    private class ListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row views are inflated once and reused, with the holder kept in the tag. History
            // rows always hide the new badge and use the darker left background.
            if (view==null){
                view = LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.card_voucher_list_counpon_item, null);
                CounponHolder holder = new CounponHolder();
                holder.tvTitle = (TextView) view.findViewById(R.id.title);
                holder.tvLastDate = (TextView) view.findViewById(R.id.lastDate);
                holder.logo = (CircleImageView) view.findViewById(R.id.coupon_logo);
                view.findViewById(R.id.card_voucher_new).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.card_voucher_header).setBackground(getResources().getDrawable(R.drawable.bg_coupon_item_left_dark));
                view.setTag(holder);
            }

            CounponHolder holder = (CounponHolder) view.getTag();
            final WalletInfo.WalletRightInfo info = listItems.get(i);

            holder.tvTitle.setText(info.title);
            holder.tvLastDate.setText(info.expireDate);
            // The default icon is set first so that a reused row does not keep the previous
            // coupon's image when rightsPic is null.
            holder.logo.setImageResource(R.drawable.ic_app_launcher);
            String pic= info.rightsPic;
            if (pic != null) {
                holder.logo.setImageUrl(pic);
            }
            // A new listener is bound on each call so that a reused view opens the coupon now at
            // this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCouponClick(info);
                }
            });


            return view;
        }
        private void onCouponClick(WalletInfo.WalletRightInfo data) {

            // Old coupons open their h5Url. Others open the coupon instance page by instanceId and
            // log a "RightEnter" tap with that id and status "used".
            if (data.old) {
                NavUtil.startWithUrl(CouponHistoryActivity.this, data.h5Url);
            } else {
                NavUtil.startWithUrl(CouponHistoryActivity.this,"miaojie://coupon/instance?instanceId="+data.instanceId);
                Properties properties = new Properties();
                properties.put("instanceId",""+data.instanceId);
                properties.put("status","used");
                TBSUtil.ctrlClicked(CouponHistoryActivity.this,"RightEnter",properties);
            }
        }
    }
    /**
     * Caches the child views of one row; stored as the row's tag.
     */
    private class CounponHolder {
        TextView tvTitle;
        TextView tvLastDate;
        CircleImageView logo;
    }
}
