/*
 * Shows the details of one privilege. The id comes from the intent extras, and a
 * QueryPrivilegeDetailBusiness query is sent with mHandler as its callback. On success the handler
 * fills the header (logo, title, description, note) and a list of store names. The list first
 * shows at most mMallInitNum stores, and clicking the footer appends the rest. A pull refresh
 * sends the query again, and cancelling the progress dialog or destroying the activity destroys
 * the held query object, so at most one is kept in mQueryPrivilegeDetailBusiness.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.QueryPrivilegeDetailBusiness;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * @Description: 展示 privilege 的活动类
 */
public class PrivilegeBaseActivity extends ScrollActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {
    public static String TAG = "PrivilegeBaseActivity";

    //获取 privilege 的共有基本信息的请求
    public QueryPrivilegeDetailBusiness mQueryPrivilegeDetailBusiness;

    // 控件
    public TextView mPrivName, mPrivDisc, mPrivNote, mPrivLook;
    public MJUrlImageView mPrivLogo;

    public PullToRefreshListView mRefreshView;
    public ListView mListView;
    /**
     * listStrs and listInts are parallel arrays for the SimpleAdapter: the "mall_name" key of each
     * row map is bound to the priv_base_mall TextView in item_priv_base_mall, so row maps must use
     * exactly this key.
     */
    public String[] listStrs = {"mall_name"};
    public int[] listInts = {R.id.priv_base_mall};
    public SimpleAdapter mListAdap;
    /**
     * Backing list of mListAdap; it is changed in place and followed by notifyDataSetChanged, so
     * it must stay the same instance the adapter was built with.
     */
    public ArrayList<HashMap<String, Object>> mListData;

    //从外部传入的 privilege id (key)
    public static final String KEY_TRANS_PRIVILEGE_ID = "trans_privilege_id_key";

    // privilege id
    public long mPrivilegeId = 0;
    // 适用门店，初始数量
    public int mMallInitNum = 5;
    //基本信息的返回结果
    public PrivilegeItemInfo mPrivilegeDetailResult;

    /**
     * Receives query results. Every message, whatever its code, first dismisses the progress
     * dialog and ends the refresh animation, so both the first load and a pull refresh stop
     * spinning on failure or unknown codes too.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int message = msg.what;
            dismissProgressDialog();
            mRefreshView.onRefreshComplete();
            switch (message) {
                // 获取 Privilege 信息返回
                case 80060:
                    LogUtil.logD(TAG, "Getting detail privilege info success");
                    // msg.obj is cast only for the success code and kept so addMoreMallInfo can
                    // later read the full poiList.
                    mPrivilegeDetailResult = (PrivilegeItemInfo) msg.obj;
                    updatePrivilegeBaseInfo();
                    break;
                case 80061:
                    LogUtil.logD(TAG, "Getting detail privilege info failed");
                    ViewUtil.showToast(getString(R.string.privilege_user_get_failed));
                    break;
                // No-data shows the same toast as failure; the header and list keep whatever they
                // showed before.
                case 80062:
                    LogUtil.logD(TAG, "Getting detail privilege info no data");
                    ViewUtil.showToast(getString(R.string.privilege_user_get_failed));
                    break;
                // 网络错误
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initListView looks up views, and initListView must run
        // before the request because the handler calls mRefreshView.onRefreshComplete.
        setContentView(R.layout.activity_privilege_base);

        //拿到传入的参数，初始化
        parseIntentParams(this.getIntent().getExtras());
        //初始化标题栏和列表
        initView();
        initListView();
        // 发起网络请求，查询基本信息
        requestPrivilegeBaseInfo();
        // The cancel listener ties the loading dialog to onDialogCancel, which drops the pending
        // query.
        showProgressDialog(getString(R.string.is_loding));
        setDialogCancelListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logD(TAG, "Enter stop");
        // Releases the query object and clears the reference, the same teardown as
        // requestPrivilegeBaseInfo and onDialogCancel.
        if (mQueryPrivilegeDetailBusiness != null) {
            mQueryPrivilegeDetailBusiness.destroy();
            mQueryPrivilegeDetailBusiness = null;
        }
    }

    private void initView() {
        BaseTopBarBusiness topBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        topBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The back button logs a "GoBack" click event and then closes the activity.
        topBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PrivilegeBaseActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBarBusiness.setTitle(getString(R.string.privilege_detail_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The privilege id is attached as a string page property on each resume; it is "0" when no
        // id was passed.
        properties.put("privilegeId", mPrivilegeId + "");
        TBSUtil.updatePageProperties(this, properties);
    }

    private void initListView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_privilege_base, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_privilege_base, null);
        mPrivName = (TextView) headerView.findViewById(R.id.priv_base_name);
        mPrivDisc = (TextView) headerView.findViewById(R.id.priv_base_disc);
        mPrivNote = (TextView) headerView.findViewById(R.id.priv_base_note);
        mPrivLogo = (MJUrlImageView) headerView.findViewById(R.id.priv_base_logo);
        mPrivLook = (TextView) footerView.findViewById(R.id.priv_base_look);
        mPrivLook.setOnClickListener(this);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        // Header and footer are added as non-selectable views before setAdapter, so adapter
        // positions are offset by the header.
        mListView.addHeaderView(headerView, null, false);
        mListView.addFooterView(footerView, null, false);
        mListData = new ArrayList<HashMap<String, Object>>();
        mListAdap = new SimpleAdapter(this, mListData
                , R.layout.item_priv_base_mall, listStrs,
                listInts);
        mListView.setAdapter(mListAdap);
    }

    //解析传入的数据
    private void parseIntentParams(Bundle bundle) {
        // Without extras mPrivilegeId stays 0 and the query is sent with 0.
        if (bundle != null) {
            mPrivilegeId = bundle.getLong(KEY_TRANS_PRIVILEGE_ID);
        }
        LogUtil.logD(TAG, "The privilege id: " + mPrivilegeId);
    }

    // 请求基本信息
    private void requestPrivilegeBaseInfo() {
        // Any earlier query object is destroyed before a new one is made, so a pull refresh during
        // a pending load leaves only one held query.
        if (mQueryPrivilegeDetailBusiness != null) {
            mQueryPrivilegeDetailBusiness.destroy();
            mQueryPrivilegeDetailBusiness = null;
        }
        mQueryPrivilegeDetailBusiness = new QueryPrivilegeDetailBusiness(mHandler, this);
        mQueryPrivilegeDetailBusiness.query(mPrivilegeId);
    }

    // 更新能使用获取到的基本信息
    private void updatePrivilegeBaseInfo() {
        ArrayList<ShopListPoiInfo> privPoiList = mPrivilegeDetailResult.poiList;
        // Example: with 8 stores and mMallInitNum 5, showNum is 5 and the footer is visible; with
        // 3 stores, showNum is 3 and the footer is hidden.
        final int showNum = Math.min(privPoiList.size(), mMallInitNum);
        mPrivLook.setVisibility(privPoiList.size() > showNum ? View.VISIBLE : View.GONE);
        // Clearing first makes a pull refresh replace the rows instead of appending a second copy.
        // At most mMallInitNum entries of poiList are listed here, and poiList must be non-null.
        mListData.clear();
        for (int i = 0; i < showNum; i++) {
            ShopListPoiInfo curInfo = privPoiList.get(i);
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("mall_name", curInfo.name);
            mListData.add(item);
        }
        mListAdap.notifyDataSetChanged();
        //更新logo和文字显示
        PrivilegeItemInfo item = mPrivilegeDetailResult;
        mPrivLogo.setImageUrl(item.pic);
        mPrivName.setText(item.title);
        // Description and note are rendered as HTML through Html.fromHtml.
        mPrivDisc.setText(Html.fromHtml(item.priDesc));
        mPrivNote.setText(Html.fromHtml(item.note));
    }

    // 将所有门店显示
    private void addMoreMallInfo() {
        // A footer click before any successful result does nothing.
        if (mPrivilegeDetailResult == null) return;
        ArrayList<ShopListPoiInfo> privPoiList = mPrivilegeDetailResult.poiList;
        final int sumNum = privPoiList.size();
        // Appending resumes at the current row count: in the 8-store example with 5 rows shown,
        // indexes 5 to 7 are added and the footer is hidden.
        int nowNum = mListData.size();
        // If every store is already listed, the footer stays as it is.
        if (nowNum >= sumNum) return;
        for (int i = nowNum; i < sumNum; i++) {
            ShopListPoiInfo curInfo = privPoiList.get(i);
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("mall_name", curInfo.name);
            mListData.add(item);
        }
        mListAdap.notifyDataSetChanged();
        mPrivLook.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the footer's priv_base_look view is registered with this listener.
        int id = v.getId();
        if (id == R.id.priv_base_look) {
            addMoreMallInfo();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onRefresh");
        // A refresh reuses the full request path; updatePrivilegeBaseInfo then rebuilds the list
        // from the new result, collapsing it back to mMallInitNum rows.
        requestPrivilegeBaseInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // Loading more only logs here; all stores come in the single detail response.
        LogUtil.logD(TAG, "Enter onLoadMore");
    }

    @Override
    public void onDialogCancel() {
        // Cancelling the loading dialog drops the query object; the dialog itself is already
        // closing, and the refresh view keeps its state.
        if (mQueryPrivilegeDetailBusiness != null) {
            mQueryPrivilegeDetailBusiness.destroy();
            mQueryPrivilegeDetailBusiness = null;
        }
    }
}
