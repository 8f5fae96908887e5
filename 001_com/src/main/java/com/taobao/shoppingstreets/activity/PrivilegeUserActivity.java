/*
 * Shows the current user's privileges: a grid of base privileges sits in the list header, and a
 * paged list of mall privileges fills the pull-to-refresh list below it. onCreate builds the views
 * and requests page 0. Pull-to-refresh resets paging and requests page 0 again, and load-more
 * requests the next page. Each result arrives on mHandler, and on success updatePrivilegeUserInfo
 * either replaces or appends data depending on mLoadingAction, then advances mPageCurr. At most
 * one query object is held at a time; a new request, cancelling the progress dialog, or pausing
 * the screen destroys the pending one.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.PrivilegeBaseAdapter;
import com.taobao.quatavio.adapter.PrivilegeMallAdapter;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.QueryPrivilegeUserBusiness;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.business.datatype.PrivilegeMallInfo;
import com.taobao.quatavio.business.datatype.PrivilegeUserParam;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieMyPrivilegeResponseData;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Acts as its own pull-to-refresh listener and progress-dialog cancel listener, so the paging
 * callbacks and cancellation below all work on the same query field.
 */
public class PrivilegeUserActivity extends ScrollActivity implements
        PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {

    public static String TAG = "PrivilegeUserActivity";

    /**
     * Codes compared against PrivilegeItemInfo.offerType in openPrivilegeDetail; only codes 1, 2
     * and 4 lead to another screen.
     */
    public static final int PRIV_TYPE_ONLY_SHOW = 1;
    public static final int PRIV_TYPE_UMP_COUPON = 2;
    public static final int PRIV_TYPE_ALIPAY_RED_PAK = 3;
    public static final int PRIV_TYPE_PARKING = 4;
    public static final int PRIV_TYPE_KUAIDI_RED_PAK = 5;

    /**
     * Holds the single pending query; requestPrivilegeUserInfo, onDialogCancel and onPause each
     * destroy it and set it to null.
     */
    public QueryPrivilegeUserBusiness mQueryPrivilegeUserBusiness;
    /**
     * Last successful response, cast from the handler message and read by updatePrivilegeUserInfo.
     */
    public MtopTaobaoTaojieMyPrivilegeResponseData mPrivilegeUserResult;

    public PullToRefreshListView mRefreshView;
    public ListView mListView;
    public InsideGridView mBaseView;
    public PrivilegeBaseAdapter mBaseAdap;
    public PrivilegeMallAdapter mListAdap;
    public View mEmptyView;
    public TextView mTextView;
    public TextView mPrivilegeMallDisc;

    public ArrayList<PrivilegeItemInfo> mBaseData;
    public ArrayList<PrivilegeMallInfo> mListData;

    /**
     * Tells updatePrivilegeUserInfo whether to replace the data (LOADING_INIT) or append mall
     * items (LOADING_MORE); LOADING_IDLE is only the starting value.
     */
    private enum LoadingAction {
        LOADING_IDLE, LOADING_INIT, LOADING_MORE
    }

    ;

    public LoadingAction mLoadingAction = LoadingAction.LOADING_IDLE;
    /**
     * mPageCurr is the index of the last page loaded, with -1 meaning none, so each request asks
     * for page mPageCurr + 1 at offset page * mPageSize; for example, page 2 starts at item 20.
     */
    public int mPageSize = 10;
    public int mPageCurr = -1;
    public boolean mHaveNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_user);
        initView();
        initListView();

        // The mode is set before the request so that the first response replaces the empty lists.
        // The handler dismisses the dialog shown here on any result.
        mLoadingAction = LoadingAction.LOADING_INIT;
        requestPrivilegeUserInfo(mPageCurr + 1);
        showProgressDialog(getString(R.string.is_loding));
        // Cancelling the dialog destroys the pending query through onDialogCancel.
        setDialogCancelListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logD(TAG, "Enter stop");
    }

    private void initView() {
        BaseTopBarBusiness topBar = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar,
                BaseTopBarBusiness.class, BaseTopBarStyle.class);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // The back button logs a "GoBack" click event before closing the screen.
        topBar.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PrivilegeUserActivity.this, "GoBack",
                        new Properties());
                PrivilegeUserActivity.this.finish();
            }
        });

        topBar.setTitle("喵福利");
    }

    /**
     * The grid lives in the list header. An empty StateListDrawable has no states, so the grid
     * draws no selection highlight.
     */
    private void initBaseView(View view) {
        mBaseView = (InsideGridView) view
                .findViewById(R.id.privilege_base_grid);
        mBaseView.setSelector(new StateListDrawable());

        mBaseData = new ArrayList<PrivilegeItemInfo>();
        // The adapter keeps the mBaseData list itself, so later clear-and-refill plus
        // notifyDataSetChanged is enough to refresh it.
        mBaseAdap = new PrivilegeBaseAdapter(this, mBaseData);
        mBaseView.setAdapter(mBaseAdap);

        mBaseAdap.setOnItemClickListener(new PrivilegeBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int index) {
                LogUtil.logD(TAG, "On item clicked, position: " + index);
                openPrivilegeDetail(mBaseData.get(index));
            }
        });
    }

    /**
     * The header is inflated without a parent and must be built before addHeaderView, which runs
     * before setAdapter on the list.
     */
    private void initListView() {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.header_privilege_user, null);
        initBaseView(headerView);

        mPrivilegeMallDisc = (TextView) headerView
                .findViewById(R.id.privilege_mall_disc);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
        mRefreshView.setOnRefreshListener(this);

        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        // Passing false makes the header rows unselectable, so taps inside the header are handled
        // only by the grid's own listener.
        mListView.addHeaderView(headerView, null, false);

        mListData = new ArrayList<PrivilegeMallInfo>();
        mListAdap = new PrivilegeMallAdapter(this, mListData);
        mListView.setAdapter(mListAdap);

        mEmptyView = (View) findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);

        mListAdap
                .setOnItemClickListener(new PrivilegeMallAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int index) {
                        LogUtil.logD(TAG, "On item clicked, index:" + index);
                        // Shifts the adapter index by 2 to get a list position and scrolls that
                        // row to the top; for example, adapter index 0 becomes list position 2.
                        mListView.setSelectionFromTop(index + 2, 0);
                    }
                });

        mListAdap
                .setOnPrivClickListener(new PrivilegeMallAdapter.OnPrivClickListener() {
                    @Override
                    public void onClick(View view, int index, int privIndex) {
                        LogUtil.logD(TAG, "On privilege clicked, index:"
                                + index + " privIndex:" + privIndex);
                        // index selects the mall, and privIndex selects one privilege within that
                        // mall's privileges list.
                        openPrivilegeDetail(mListData.get(index).privileges
                                .get(privIndex));
                    }
                });
    }

    private void openPrivilegeDetail(PrivilegeItemInfo item) {
        Intent intent = new Intent();
        long privilegeId = item.id;

        // Items that must be received first only show a toast and open nothing.
        if (item.needReceive) {
            ViewUtil.showToast(getString(R.string.privilege_user_app_unsupported));
            return;
        }

        // UMP coupons open PrivilegeMallActivity, while show-only and parking items open
        // PrivilegeBaseActivity. Both pass the id under "trans_privilege_id_key" and log an event.
        // Red packets and unknown types return without starting anything.
        switch (item.offerType) {
            case PRIV_TYPE_UMP_COUPON: {
                intent.setClass(getBaseContext(), PrivilegeMallActivity.class);
                intent.putExtra("trans_privilege_id_key", privilegeId);
                sendUserTrack("PrivilegeMallEnter", privilegeId);
                break;
            }
            case PRIV_TYPE_ONLY_SHOW:
            case PRIV_TYPE_PARKING: {
                intent.setClass(this, PrivilegeBaseActivity.class);
                intent.putExtra("trans_privilege_id_key", privilegeId);
                sendUserTrack("PrivilegeBasicEnter", privilegeId);
                break;
            }
            case PRIV_TYPE_ALIPAY_RED_PAK:
            case PRIV_TYPE_KUAIDI_RED_PAK:
            default: {
                return;
            }
        }
        startActivity(intent);
    }

    /**
     * Builds the query from the stored city code (default "0571"), longitude as X and latitude as
     * Y (each defaulting to "0"), a start offset and the page length.
     */
    private void requestPrivilegeUserInfo(int pageNum) {
        PrivilegeUserParam param = new PrivilegeUserParam();
        param.setCityCode(SharePreferenceHelper.getInstance()
                .getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571"));
        param.setPosX(LocationUtils.getLng("0"));
        param.setPosY(LocationUtils.getLat("0"));
        param.setStart(pageNum * mPageSize);
        param.setLength(mPageSize);
        param.setUserId(PersonalModel.getInstance().getCurrentUserId());

        // The previous query is destroyed before a new one is created, so only the latest request
        // is left outstanding.
        if (mQueryPrivilegeUserBusiness != null) {
            mQueryPrivilegeUserBusiness.destroy();
            mQueryPrivilegeUserBusiness = null;
        }

        mQueryPrivilegeUserBusiness = new QueryPrivilegeUserBusiness(mHandler,
                this);
        mQueryPrivilegeUserBusiness.query(param);
    }

    /**
     * The dialog is dismissed and the refresh spinner stopped before the switch, so this happens
     * for every message code, including unlisted ones.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int resultType = message.what;

            dismissProgressDialog();
            mRefreshView.onRefreshComplete();

            switch (resultType) {
                case 80057: {
                    LogUtil.logD(TAG, "Getting user privilege info success");
                    // The payload is cast only in the success case; the failure and no-data cases
                    // just change the note text.
                    mPrivilegeUserResult = (MtopTaobaoTaojieMyPrivilegeResponseData) message.obj;
                    updatePrivilegeUserInfo();

                    LogUtil.logD(TAG,
                            "The base privilege size: "
                                    + mPrivilegeUserResult.basePrivileges.size());
                    LogUtil.logD(TAG,
                            "The mall privilege size: "
                                    + mPrivilegeUserResult.mallPrivileges
                                    .size());
                    break;
                }
                case 80058: {
                    LogUtil.logD(TAG, "Getting user privilege info failed");
                    mTextView.setText(getString(R.string.privilege_user_get_failed));
                    break;
                }
                case 80059: {
                    LogUtil.logD(TAG, "Getting user privilege info no data");
                    mTextView.setText(getString(R.string.privilege_user_get_null));
                    break;
                }
                // Only the no-network case attaches mEmptyView to the list as its empty view.
                case 39313: {
                    mListView.setEmptyView(mEmptyView);
                    mTextView.setText(getString(R.string.no_net));
                    break;
                }
            }
        }
    };

    /**
     * On LOADING_INIT the base grid is replaced and the mall list is cleared before appending; on
     * LOADING_MORE the grid is left as it is and mall items are appended. mPageCurr advances only
     * here, so after a failed page the next load-more asks for the same page. For example, after
     * the first load mPageCurr is 0, load-more requests page 1 at offset 10, and success moves it
     * to 1.
     */
    private void updatePrivilegeUserInfo() {
        if (mPrivilegeUserResult != null) {
            if (mLoadingAction == LoadingAction.LOADING_INIT) {
                mBaseData.clear();
                ArrayList<PrivilegeItemInfo> tempList = mPrivilegeUserResult.basePrivileges;
                for (int i = 0; i < tempList.size(); ++i) {
                    mBaseData.add(tempList.get(i));
                }
                mBaseAdap.notifyDataSetChanged();
            }

            // The mall description is rendered as HTML on every successful page, not only the
            // first.
            mPrivilegeMallDisc.setText(Html
                    .fromHtml(mPrivilegeUserResult.mall_word));
            if (mLoadingAction == LoadingAction.LOADING_INIT) {
                mListData.clear();
            }

            ArrayList<PrivilegeMallInfo> tempList = mPrivilegeUserResult.mallPrivileges;
            for (int i = 0; i < tempList.size(); ++i) {
                mListData.add(tempList.get(i));
            }
            mListAdap.notifyDataSetChanged();
            mPageCurr++;
        }
    }

    @Override
    public void onDialogCancel() {
        // Only the query is dropped; paging state is unchanged, so the next request repeats the
        // same page.
        MTopBusiness business = mQueryPrivilegeUserBusiness;
        if (business != null) {
            business.destroy();
            mQueryPrivilegeUserBusiness = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onLoadMore");
        // Requests page mPageCurr + 1 with append mode, so the existing mall rows stay in place.
        mLoadingAction = LoadingAction.LOADING_MORE;
        requestPrivilegeUserInfo(mPageCurr + 1);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onRefresh");
        // Resetting to -1 makes the request below ask for page 0 at offset 0 in replace mode.
        mPageCurr = -1;
        mHaveNext = true;
        mLoadingAction = LoadingAction.LOADING_INIT;
        requestPrivilegeUserInfo(mPageCurr + 1);
    }

    private void sendUserTrack(String event, long privId) {
        Properties prop = new Properties();
        // The id is sent as its decimal string under "privilegeId".
        prop.put("privilegeId", privId + "");
        TBSUtil.ctrlClicked(PrivilegeUserActivity.this, event, prop);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 若在后台没有处理完请求，则取消该请求
        if (mQueryPrivilegeUserBusiness != null) {
            mQueryPrivilegeUserBusiness.destroy();
            mQueryPrivilegeUserBusiness = null;
        }
    }

}
