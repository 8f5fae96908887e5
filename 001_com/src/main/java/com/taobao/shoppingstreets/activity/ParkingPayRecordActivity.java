/*
 * Lists the user's parking payment records page by page in a pull-to-refresh list. Every request
 * goes through a single business object that posts its result to the handler field. The onLoadMore
 * flag is set by the refresh listener before a request and tells the handler whether to replace
 * the rows or append to them. The handler flattens the server's date groups into one row per
 * record and marks the first row of each group with that group's date title. Tapping a row's
 * inform control opens a web page for that payment, passing its id.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ParkingRecordAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData;
import com.taobao.quatavio.business.ParkingPayRecordBusiness;
import com.taobao.quatavio.business.datatype.ParkingPayRecordInfo;
import com.taobao.quatavio.business.datatype.ParkingRecordListViewInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * 停车缴费记录
 */
public class ParkingPayRecordActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;

    /**
     * This is the pull-to-refresh wrapper. Its inner ListView, mSimpleListView, is the view that
     * actually holds the adapter and the empty view.
     */
    private PullToRefreshListView mPullToRefreshListView;

    private ListView mSimpleListView;

    /**
     * The ListView shows this view when it has no rows. mTextView is set with the no-records,
     * no-network or error text before the view is attached.
     */
    private View mEmptyView;

    private TextView mTextView;

    private ParkingPayRecordBusiness mParkingPayRecordBusiness;

    /**
     * This flat row list is shared with parkingRecordAdapter. Each entry holds one record and, for
     * the first record of a date group, that group's title.
     */
    private ArrayList<ParkingRecordListViewInfo> datas = new ArrayList<ParkingRecordListViewInfo>();
    private ParkingRecordAdapter parkingRecordAdapter;
    private ListView parkingRecordListView;

    /**
     * This is the number of rows requested per call, used for the first page and for every later
     * page alike.
     */
    private int pageSize = 20;
    private long lastId = 0;

    /**
     * This flag is true while a load-more request is pending. The handler appends rows and resets
     * the flag when it is set; otherwise it clears the rows first.
     */
    private boolean onLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_payrecord);
        initViews();
        // Clearing and redrawing before the first query leaves an empty list on screen while the
        // progress dialog shows.
        datas.clear();
        parkingRecordAdapter.notifyDataSetChanged();
        getHistoryPayRecord(0, pageSize);
    }

    /**
     * A recordId of 0 asks for the first page. Later pages are requested with the seqId of the
     * last row shown, so the cursor comes from the data rather than from a page number. Any
     * earlier business object is destroyed first, so only the newest request's holder is kept.
     */
    private void getHistoryPayRecord(long recordId, int pageSize){
        showProgressDialog(getString(R.string.is_loding));
        if (null != mParkingPayRecordBusiness) {
            mParkingPayRecordBusiness.destroy();
            mParkingPayRecordBusiness = null;
        }
        mParkingPayRecordBusiness = new ParkingPayRecordBusiness(handler, this);
        mParkingPayRecordBusiness.query(recordId, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the last business object with the activity, mirroring the cleanup done
        // before each new request.
        if (null != mParkingPayRecordBusiness) {
            mParkingPayRecordBusiness.destroy();
            mParkingPayRecordBusiness = null;
        }
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.parking_payrecord_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("缴费记录");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // a refresh replaces the list instead of appending to it
                onLoadMore = false;
                getHistoryPayRecord(0, pageSize);
                // The spinner is stopped after a fixed 1000 ms whether or not the response has
                // arrived; the handler itself never calls onRefreshComplete.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // The flag is set before the check below. If no request is sent, it stays true,
                // and the next response from any request is appended instead of replacing the
                // rows.
                onLoadMore = true;
                // Paging needs a last row with a non-negative seqId. For example, with 20 rows
                // whose last seqId is 881, the next call is getHistoryPayRecord(881, 20).
                if (datas.size() > 0 && datas.get(datas.size()-1).data.seqId >= 0) {
                    getHistoryPayRecord(datas.get(datas.size()-1).data.seqId, pageSize);
                }
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        parkingRecordAdapter = new ParkingRecordAdapter(this, datas);
        // A throwaway header is added before setAdapter and removed right after. Older Android
        // ListViews accept later header changes only if a header was present when the adapter was
        // set, and removing this one keeps it off screen.
        View view = new View(this);
        mSimpleListView.addHeaderView(view);
        mSimpleListView.setAdapter(parkingRecordAdapter);
        mSimpleListView.removeHeaderView(view);

        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = (View) findViewById(R.id.list_empty);

        parkingRecordAdapter.setOnInformClickListener(new ParkingRecordAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position is checked against datas before use, so a tap on a row index that
                // no longer exists does nothing.
                if (datas.size() > position) {
                    Properties p = new Properties();
                    p.put("parkFeeId", datas.get(position).data.id+"");
                    // The click is tracked with the record id as the parkFeeId property before the
                    // page opens.
                    sendUserTrack("ParkFeeRecordEnter", p);

                    Intent intent = new Intent(ParkingPayRecordActivity.this, H5CommonActivity.class);
                    Map params = new HashMap();
                    params.put("__renderHtml", "1");
                    params.put("__renderTitle", "交易结果");
                    params.put("orderId", datas.get(position).data.id+"");
                    // The payment URL for the current environment is extended with these
                    // parameters, including the record id as orderId. It is then passed to the web
                    // activity under the load_url_key extra.
                    intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.PARKING_PAY_DETAIL_URL, null), params));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * This Handler runs on the main thread, and it dismisses the progress dialog for every message
     * code before handling it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            dismissProgressDialog();
            switch (what){
                case 90031:
                    // A load-more result keeps the existing rows and only clears the flag. Any
                    // other result clears the rows and turns loading more back on before new rows
                    // are added.
                    if (onLoadMore) {
                        onLoadMore = false;
                    } else {
                        datas.clear();
                        parkingRecordAdapter.notifyDataSetChanged();
                        mPullToRefreshListView.setNoMoreData(false);
                    }
                    MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData responseData = (MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData)msg.obj;
                    ArrayList<ParkingPayRecordInfo> subDatas = responseData.model;
                    // For example, groups with 3 and 2 records give 5 rows, and only rows 0 and 3
                    // carry a date title, so the adapter can draw a date header above each group's
                    // first record. A group with an empty subList adds no row, and its title is
                    // not shown.
                    if (subDatas.size() > 0) {
                        for (int i = 0; i < subDatas.size(); i++) {
                            for (int j = 0; j < subDatas.get(i).subList.size(); j++) {
                                ParkingRecordListViewInfo d = new ParkingRecordListViewInfo();
                                if (j == 0) {
                                    d.dateTitle =  subDatas.get(i).dateTitle;
                                }
                                d.data = subDatas.get(i).subList.get(j);
                                datas.add(d);
                            }
                        }
                    }
                    // This check counts all rows, not just this page. An empty later page leaves
                    // the existing rows in place and leaves loading more switched on.
                    if (datas.size() > 0) {
                        // 更新数据集合
                        parkingRecordAdapter.notifyDataSetChanged();
                    } else {
                        // 置空
                        mPullToRefreshListView.setNoMoreData(true);
                        mTextView.setText(getString(R.string.parkrecord_empty));
                        mSimpleListView.setEmptyView(mEmptyView);
                    }
                    break;
                case 39313:
                    // The failure codes write their text into the empty view and attach it. That
                    // view appears only when the list has no rows, so rows shown earlier stay
                    // visible. 90032 leaves the view untouched when its message is empty.
                    mTextView.setText(getString(R.string.no_net));
                    mSimpleListView.setEmptyView(mEmptyView);
                    break;
                case 90032:
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        mTextView.setText(errorMessage);
                        mSimpleListView.setEmptyView(mEmptyView);
                    }
                    break;
                case 90033:
                    mTextView.setText(getString(R.string.parkrecord_empty));
                    mSimpleListView.setEmptyView(mEmptyView);
                    break;
            }
        }
    };

    /**
     * 轨迹跟踪接口
     */
    private void sendUserTrack(String page, Properties p){
        // This reports a control click, named by page, with the given properties.
        TBSUtil.ctrlClicked(this, page, p);
    }
}
