/*
 * Shows the current user's parking payment records page by page and links each record to its
 * charge rule page and its payment detail. requestParkRecordList asks for the first pageSize
 * records, and load-more asks for the next page, using the last shown record's seqId as the
 * cursor. One handler receives every reply: record pages are appended to mListData, which the
 * adapter displays, and an auth URL reply opens a webview inside this app. Each business object is
 * destroyed and replaced before it is reused, and both are released in onDestroy.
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
import com.taobao.quatavio.adapter.ParkRecordAdapter;
import com.taobao.quatavio.business.GetParkRecordListBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetParkRecordListResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.taobao.quatavio.business.ParkAuthUrlBusiness;
import com.taobao.quatavio.business.datatype.GetParkRecordInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * 缴费记录页面
 *
 */
public class ParkRecordActivity extends ScrollActivity{

    private static final String chargeRecord = "缴费记录";
    /**
     * Fixed title passed to the web page that shows a record's charge rule.
     */
    private static final String chargeRule = "收费规则";

    private BaseTopBarBusiness tBarBusiness;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ParkRecordAdapter mAdapter;
    private GetParkRecordListBusiness mGetParkRecordListBusiness;
    private TextView mTextView;
    private ArrayList<GetParkRecordInfo> mListData = new ArrayList<>();
    private View mEmptyView;
    /**
     * Records per request, used by both the first-page query and every load-more query.
     */
    private long pageSize = 20L;
    /**
     * Held so a second record tap can replace a pending auth request instead of leaving two
     * running.
     */
    private ParkAuthUrlBusiness mParkAuthUrlBusiness;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) return;

            switch (msg.what) {
                case 11062:
                    // A page of records: a null or empty list sets the no-more-data flag and shows
                    // the empty note, otherwise the records are appended, e.g. 20 on the first
                    // page plus 20 after one load-more gives 40 rows.
                    MtopTaobaoTaojieGetParkRecordListResponseData data = (MtopTaobaoTaojieGetParkRecordListResponseData) msg.obj;
                    ArrayList<GetParkRecordInfo> dataList = data.data;
                    if (dataList == null || dataList.size() <= 0) {
                        mPullToRefreshListView.setNoMoreData(true);
                        mTextView.setText(getString(R.string.parkrecord_empty));
                        mListView.setEmptyView(mEmptyView);
                    } else {
                        for (int i = 0; i < dataList.size(); i++) {
                            mListData.add(dataList.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 11063:
                    // Load failure: the empty view is shown with the failure text, and rows
                    // already in the list stay.
                    mTextView.setText(getString(R.string.loading_failed));
                    mListView.setEmptyView(mEmptyView);
                    break;
                case 39313:
                    mTextView.setText(getString(R.string.no_net));
                    mListView.setEmptyView(mEmptyView);
                    break;
                case 61025:
                    // Auth URL reply to a record tap: the implicit action is limited by setPackage
                    // to this app's own package, and the URL in data2.data is passed as the "url"
                    // extra.
                    MtopTaobaoTaojieParkAuthUrlResponseData data2 = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                    Intent intent = new Intent();
                    intent.setAction("com.alipay.webview.taojie.MAIN_PARKRECORD_WEBVIEW");
                    intent.setPackage(ParkRecordActivity.this.getPackageName());
                    intent.putExtra("url", data2.data);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkrecord);
        initViews();
        requestParkRecordList();
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.park_record_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ParkRecordActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle("缴停车费记录");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears rows, then resets the no-more-data flag that an empty page may have set,
                // so load-more works again after the fresh first page arrives.
                mListData.clear();
                mAdapter.notifyDataSetChanged();
                mPullToRefreshListView.setNoMoreData(false);
                requestParkRecordList();
                Handler handler1 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler1.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Paging needs at least one row and a non-empty seqId on the last row; e.g. a last
                // seqId of "1234" sends query(1234, 20, userId), and otherwise nothing is
                // requested.
                if (mListData.size() > 0) {
                    String QueSeqId = mListData.get(mListData.size() - 1).seqId;
                    if (!TextUtils.isEmpty(QueSeqId)) {
                        if (mGetParkRecordListBusiness != null) {
                            mGetParkRecordListBusiness.destroy();
                            mGetParkRecordListBusiness = null;
                        }
                        // The previous list request is destroyed before its replacement, just as
                        // in requestParkRecordList, so only one list request is held.
                        mGetParkRecordListBusiness = new GetParkRecordListBusiness(handler, ParkRecordActivity.this);
                        mGetParkRecordListBusiness.query(Long.valueOf(mListData.get(mListData.size() - 1).seqId), pageSize, PersonalModel.getInstance().getCurrentUserId());
                    }
                }
                // As with refresh, the indicator closes after a fixed 1000 ms, independent of the
                // reply.
                Handler handler1 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler1.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new ParkRecordAdapter(this, mListData);
        View headerViewMargin = new View(this);
        mListView.addHeaderView(headerViewMargin);
        // Adding the header before setAdapter makes the list wrap the adapter in a header-aware
        // one; the immediate removal keeps no blank row on screen.
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(headerViewMargin); //remove headerview

        mListData.clear();
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        // The rule link opens the shared web page activity with that record's chargeRuleUrl;
        // position indexes mListData directly.
        mAdapter.setOnRuleClickListener(new ParkRecordAdapter.OnRuleClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent parkwebview = new Intent(ParkRecordActivity.this, H5CommonActivity.class);
                parkwebview.putExtra("load_url_key",mListData.get(position).chargeRuleUrl);
                parkwebview.putExtra("title_key", chargeRule);
                startActivity(parkwebview);
                sendUserTrack("user_charge_rule_clicked");
            }
        });

        mAdapter.setOnRecordClickListener(new ParkRecordAdapter.OnRecordClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Record tap: any pending auth request is destroyed first; the record's mallId is
                // parsed with Long.valueOf and the reply arrives in the handler's auth URL branch.
                if (mParkAuthUrlBusiness != null) {
                    mParkAuthUrlBusiness.destroy();
                    mParkAuthUrlBusiness = null;
                }
                mParkAuthUrlBusiness = new ParkAuthUrlBusiness(handler, ParkRecordActivity.this);
                mParkAuthUrlBusiness.getAlipayServiceWindow(Long.valueOf(mListData.get(position).mallId), 1L);
                sendUserTrack("user_charge_record_clicked");
            }
        });
    }

    /**
     * First page only: the cursor is always 0L, and later pages come from onLoadMore.
     */
    private void requestParkRecordList() {
        if (mGetParkRecordListBusiness != null) {
            mGetParkRecordListBusiness.destroy();
            mGetParkRecordListBusiness = null;
        }
        mGetParkRecordListBusiness = new GetParkRecordListBusiness(handler, this);
        mGetParkRecordListBusiness.query(0L, pageSize, PersonalModel.getInstance().getCurrentUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No request is cancelled on pause. Both live until here, so the auth reply can still
        // open the webview after the page is left.
        if (mGetParkRecordListBusiness != null) {
            mGetParkRecordListBusiness.destroy();
            mGetParkRecordListBusiness = null;
        }
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.destroy();
            mParkAuthUrlBusiness = null;
        }
    }

    /**
     * Records a click event under the given id with empty properties.
     */
    private void sendUserTrack(String page_clk_id) {
        Properties properties = new Properties();
        TBSUtil.ctrlClicked(ParkRecordActivity.this, page_clk_id, properties);
    }
}
