/*
 * Shows the stores that a rights snapshot applies to, using a snapshot id taken from the launching
 * intent. onCreate builds the top bar, the list and a bottom call menu, then hands them to
 * ListViewHelper. ListViewHelper.query sends a GetApplicableStoresBusiness request with the
 * current location. The request's Handler dismisses the progress dialog, fills the list shared
 * with SuitShopListAdapter, and adds or removes an empty-state footer. Tapping a row's call action
 * puts that store's number on the menu's call button, and that button starts a call with the
 * button's text.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.GetApplicableStoresBusiness;
import com.taobao.shoppingstreets.business.datatype.GetApplicableStoresModelInfo;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RightsSuitShopListActivity extends BaseActivity {

    private PullToRefreshListView mPullRefresh;
    private TopBar homeTopBar;

    /**
     * Read from the "snapshotId" extra; 0 means the extra is absent, and onCreate then finishes
     * without querying.
     */
    private long snapshotId;
    private Button callBtn;
    private Button cancelBtn;

    /**
     * Bottom sheet shared by every list row: a row sets the number on callBtn and shows it, while
     * callBtn and cancelBtn dismiss it.
     */
    private BottomMenu phonecall;
    private ListViewHelper mListViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_suit_shop_list);
        // Called before handleIntent, so NavUrls processes the intent before the snapshotId extra
        // is read.
        NavUrls.handleCouponIntent(this.getIntent());
        initTopBar();

        initptrListView();
        // The call menu must exist before the helper is built, because the helper's adapter
        // receives phonecall, callBtn and cancelBtn.
        intiCallMenu();
        handleIntent();

        // A progress dialog shown here stays up until the helper's onComplete dismisses it when
        // the first response arrives.
        if (snapshotId != 0) {
            showProgressDialog("");
            mListViewHelper = new ListViewHelper(RightsSuitShopListActivity.this, mPullRefresh, phonecall, callBtn, cancelBtn);
            mListViewHelper.query(snapshotId);
        } else {
            finish();
        }
    }

    private void intiCallMenu() {
        phonecall = new BottomMenu(thisActivity);
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        View phonecallView = inflater.inflate(R.layout.menu_phonecall, null);
        phonecall.addBottomMenu(phonecallView);
        callBtn = (Button) phonecallView.findViewById(R.id.phone_num);
        cancelBtn = (Button) phonecallView.findViewById(R.id.cancel_call);

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the button's text, which the adapter sets to the tapped
                // store's first number just before showing the menu.
                String phone = callBtn.getText().toString();

                Intent dialIntent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer. A
                // SecurityException or a missing handler is only printed, and the menu is
                // dismissed in every case.
                dialIntent.setAction("android.intent.action.CALL");
                dialIntent.setData(Uri.parse("tel:" + phone));
                try {
                    thisActivity.startActivity(dialIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                phonecall.dismiss();

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonecall.dismiss();
            }
        });

    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which onCreate treats as nothing to show.
        snapshotId = intent.getLongExtra("snapshotId", 0);

    }

    private void initTopBar() {
        homeTopBar = (TopBar) findViewById(R.id.t_home_top_bar);
        homeTopBar.setTopBarItemVisible(true, false, false, false, false);
        homeTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightsSuitShopListActivity.this.finish();
            }
        });

        homeTopBar.setTitle("适用门店列表");
    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) findViewById(R.id.refresh_root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgressDialog();
        // Clearing the listener stops pull gestures from starting new queries. The business object
        // of the last query is then destroyed and dropped.
        if (mPullRefresh != null)
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        if (mListViewHelper != null && mListViewHelper.mBusiness != null) {
            mListViewHelper.mBusiness.destroy();
            mListViewHelper.mBusiness = null;
        }

    }

    /**
     * Holds the paging state. currentPage, hasMore and isReseted decide whether query sends a
     * request and whether a response replaces or extends mListViewData, which is the same list
     * object the adapter renders.
     */
    public static class ListViewHelper {

        /**
         * A response with fewer stores than this ends paging. For example, a response of 12 stores
         * is under 1000, so hasMore becomes false and later load-more calls return at once.
         */
        private static final int PAGE_SIZE = 1000;

        GetApplicableStoresBusiness mBusiness;
        PullToRefreshListView mPullRefresh;
        ListView mListView;
        SuitShopListAdapter mListViewApater;
        List<RightsDetailInfo.StoreInfo> mListViewData;
        LayoutInflater mLayoutInflater;
        int currentPage;
        long lastIndexId;
        View emptyFooterView;
        boolean hasMore = true;
        /**
         * Set by a pull-to-refresh. query then resets paging, and the next non-null store list
         * clears the old rows before adding new ones.
         */
        boolean isReseted = false;
        private OnCallBack onCallBack;

        /**
         * Kept so that refresh and load-more can repeat the last query.
         */
        private long snapshotId;

        public void resetListView() {
            isReseted = true;
        }

        public ListViewHelper(Activity activity, PullToRefreshListView pullRefresh, final BottomMenu phonecall, final Button callBtn, final Button cancelBtn) {
            mPullRefresh = pullRefresh;
            mListView = mPullRefresh.getRefreshableView();

            // The empty header is added before setAdapter, which older ListView versions require.
            View headerView = new View(activity);
            mListView.addHeaderView(headerView);

            mListView.setDividerHeight(0);
            mLayoutInflater = activity.getLayoutInflater();
            mListViewApater = new SuitShopListAdapter(new ArrayList<RightsDetailInfo.StoreInfo>(),
                mLayoutInflater, phonecall, callBtn, cancelBtn);
            // Holds the adapter's own list, so adding to mListViewData and then calling
            // notifyDataSetChanged updates the rows.
            mListViewData = mListViewApater.getListData();
            mListView.setAdapter(mListViewApater);

            mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    resetListView();
                    query(snapshotId);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    query(snapshotId);

                }
            });
        }

        /**
         * Requests the stores of the given snapshot. If an earlier short page set hasMore to
         * false, it only ends the refresh animation.
         */
        public void query(long snapshotId) {

            // After a pull-to-refresh, paging restarts at page 0 and auto-load is turned back on
            // before the request goes out.
            if (isReseted) {
                hasMore = true;
                currentPage = 0;
                lastIndexId = 0l;
                mPullRefresh.setNoMoreData(false);
                mPullRefresh.setAutoLoad(true);
            }
            if (!hasMore) {
                mPullRefresh.onRefreshComplete();
                return;
            }

            // Only one request is kept: the previous business object is destroyed before a new one
            // replaces it.
            if (mBusiness != null) {
                mBusiness.destroy();
            }

            mBusiness = new GetApplicableStoresBusiness(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Every message first ends the progress dialog and the refresh state, whatever
                    // its code. The empty footer is then updated from the list size.
                    onComplete();
                    switch (msg.what) {

                        // This case shows the no_net string. The next case passes the response
                        // model to onListDataQueryCallback, and any other code only updates the
                        // footer.
                        case 39313:
                            ViewUtil.showToast(mListView.getContext().getResources().getString(R.string.no_net));
                            break;
                        case 90094:
                            onListDataQueryCallback((GetApplicableStoresModelInfo) msg.obj);
                            break;

                        default:
                            break;
                    }
                    setupEmptyViewIfNeeded();
                }

            }, mPullRefresh.getContext());

            this.snapshotId = snapshotId;

            // Both coordinates are read as strings with "0" as the argument and parsed to doubles.
            // A parse failure, or any exception from the call, is caught here.
            String lat = LocationUtils.getLat("0");
            String lng = LocationUtils.getLng("0");
            try {
                mBusiness.getApplicableStores(this.snapshotId,Double.parseDouble(lat), Double.parseDouble(lng));
            }catch (Exception e){}

        }

        private void onComplete() {
            ((BaseActivity) mPullRefresh.getContext()).dismissProgressDialog();
            mPullRefresh.onRefreshComplete();
        }

        /**
         * Shows the empty footer while the list has no stores and removes it once rows exist.
         */
        private void setupEmptyViewIfNeeded() {
            if (mListViewData.size() == 0) {
                addEmptyFooter();
            } else if (emptyFooterView != null) {
                mListView.removeFooterView(emptyFooterView);
            }
        }

        /**
         * Inflated once and reused. A footer that is already attached is removed first, so it is
         * never added twice.
         */
        private void addEmptyFooter() {
            if (emptyFooterView == null) {
                emptyFooterView = mLayoutInflater.inflate(R.layout.common_empty, mListView, false);
            } else {
                mListView.removeFooterView(emptyFooterView);
            }

            mListView.addFooterView(emptyFooterView);

        }

        /**
         * A null model or a null store list counts as no data, while a non-null list, even an
         * empty one, counts as a page. For example, after a refresh a response of 3 stores clears
         * the old rows, appends the 3, raises currentPage to 1 and, being under PAGE_SIZE, stops
         * further loading.
         */
        private void onListDataQueryCallback(GetApplicableStoresModelInfo data) {
            List<RightsDetailInfo.StoreInfo> result = null;
            if (null != data) {
                    result = data.stores;
            }

            if (null != result) {
                if (isReseted) {
                    mListViewData.clear();
                }
                if (result.size() > 0) {
                    mListViewData.addAll(result);
                    currentPage++;
                }
                mListViewApater.notifyDataSetChanged();
                isReseted = false;
                if (result.size() < PAGE_SIZE) {
                    mPullRefresh.setNoMoreData(true);
                    mPullRefresh.setAutoLoad(false);
                    hasMore = false;
                }
            } else { //当首页查询为空数据, 清空数据
                // currentPage is 0 on the first load and after a refresh. So a first or refreshed
                // query that yields no list empties the rows, while a later page that yields none
                // keeps what is shown.
                if (currentPage == 0) {
                    mListViewData.clear();
                    lastIndexId = 0;
                    mListViewApater.notifyDataSetChanged();
                }

            }

            if (onCallBack != null) {
                // Reports success whenever a model arrived, even if its store list was null.
                onCallBack.onCallBack(data == null ? false : true);
            }
        }

        public void setOnCallBack (ListViewHelper.OnCallBack onCallBack) {
            this.onCallBack = onCallBack;
        }

        public interface OnCallBack {

            public void onCallBack(boolean success);
        }
    }

    /**
     * Renders each StoreInfo with RightsBaseActivity.bindShopItem, inflating a new row on every
     * call without reusing convertView. Each row's call action is wired to the shared bottom menu.
     */
    public static class SuitShopListAdapter extends BaseAdapter {
        private ArrayList<RightsDetailInfo.StoreInfo> mListData;
        private LayoutInflater mLayoutInflater;
        private BottomMenu phonecall;
        private Button callBtn;
        private Button cancelBtn;

        public SuitShopListAdapter(ArrayList<RightsDetailInfo.StoreInfo> listData, LayoutInflater layoutInflater,
                                   BottomMenu phonecall, Button callBtn, Button cancelBtn) {
            mListData = listData;
            mLayoutInflater = layoutInflater;
            this.phonecall = phonecall;
            this.callBtn = callBtn;
            this.cancelBtn = cancelBtn;
        }

        public ArrayList<RightsDetailInfo.StoreInfo> getListData() {
            return mListData;
        }

        @Override
        public int getCount() {
            return mListData.size();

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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final RightsDetailInfo.StoreInfo storeInfo = mListData.get(i);

            View itemView = RightsBaseActivity.bindShopItem(mLayoutInflater.getContext(), mLayoutInflater, storeInfo, 0, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String phone = null;
                    // For a comma-separated value only the first number is offered; for example,
                    // "111,222" yields "111".
                    if (storeInfo.phoneNum != null && storeInfo.phoneNum.contains(",")) {
                        phone = storeInfo.phoneNum.split(",")[0];
                    } else {
                        phone = storeInfo.phoneNum;
                    }

                    try {
                        // The menu appears only when a number exists, but the click is recorded
                        // with the store id in every case.
                        if (!TextUtils.isEmpty(phone)) {
                            callBtn.setText(phone);
                            phonecall.showBottomMenu();
                        }

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    Properties properties = new Properties();
                    properties.put("shopId", storeInfo.storeId);
                    com.taobao.quatavio.utils.ut.TBSUtil.ctrlClicked(mLayoutInflater.getContext(), "ShopCall", properties);
                }
            });
            itemView.findViewById(R.id.line_2).setVisibility(View.VISIBLE);
            return itemView;
        }
    }

}
