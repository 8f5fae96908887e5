/*
 * Shows the current user's parking trail as a pull-to-refresh list and opens the indoor parking
 * screen for a tapped entry. onCreate builds the views, then starts a query whose replies come
 * back through the handler field. The handler appends results to mListData, the list the adapter
 * displays, or shows an empty or error note. Pull-to-refresh clears that list and queries again,
 * while load-more only closes the indicator. The single query object is replaced on each new query
 * and destroyed on pause.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ParkLocusAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueryParkLocusResponseData;
import com.taobao.quatavio.business.QueryParkLocusBusiness;
import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.IndoorParkActivity;

/**
 * 停车轨迹页面
 */
public class ParkLocusActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ParkLocusAdapter mAdapter;
    private QueryParkLocusBusiness mQueryParkLocusBusinss;
    private TextView mTextView;
    /**
     * Handed to the adapter once and only cleared or appended to afterwards, never reassigned, so
     * the adapter keeps showing this same list.
     */
    private ArrayList<QueryParkLocusInfo> mListData = new ArrayList<>();
    private View mEmptyView;


    /**
     * Created with no Looper argument while the activity is built, so it binds to the main thread
     * and its branches can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) return;

            switch (msg.what) {
                case 70006:
                    // Reply carrying results: items are appended, not substituted, so a fresh list
                    // depends on the refresh path clearing mListData before querying.
                    MtopTaobaoTaojieQueryParkLocusResponseData data = (MtopTaobaoTaojieQueryParkLocusResponseData) msg.obj;
                    ArrayList<QueryParkLocusInfo> dataList = data.data;

                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            mListData.add(dataList.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result marks the list as having no more data and routes the
                        // empty view to the empty-record note.
                        mPullToRefreshListView.setNoMoreData(true);
                        mTextView.setText(getString(R.string.park_locus_empty));
                        mListView.setEmptyView(mEmptyView);
                    }
                    break;
                case 70007:
                    // Failure reply: the same empty view is reused, with only its text changed.
                    mTextView.setText(getString(R.string.loading_failed));
                    mListView.setEmptyView(mEmptyView);
                    break;
                case 39313:
                    // Same code and handling as in the payment record page: shows the no-network
                    // note.
                    mTextView.setText(getString(R.string.no_net));
                    mListView.setEmptyView(mEmptyView);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_locus);
        initViews();
        // Must follow initViews, because the handler's branches use the adapter, text view and
        // empty view that initViews sets.
        startQueryParkTask();
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.park_record_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ParkLocusActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        tBarBusiness.setTitle("停车记录");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first means the reply's items are appended to an empty
                // list rather than duplicated after old rows.
                mListData.clear();
                mAdapter.notifyDataSetChanged();
                startQueryParkTask();
                // The indicator closes after a fixed 1000 ms, whether or not the reply has arrived
                // by then.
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
                // No page is requested here, so load-more only dismisses the indicator after 1000
                // ms.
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
        mAdapter = new ParkLocusAdapter(this, mListData);
        View headerViewMargin = new View(this);
        // Adding a header before setAdapter makes the ListView wrap the adapter in a header-aware
        // one; removing it right after leaves no visible blank row.
        mListView.addHeaderView(headerViewMargin);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(headerViewMargin); //remove headerview

        mListData.clear();
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        // The adapter's position is used directly as an index into mListData, so it must count
        // from the first data row.
        mAdapter.setOnItemClickListener(new ParkLocusAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(ParkLocusActivity.this, IndoorParkActivity.class);
                Bundle bundle = new Bundle();
                // The whole item goes into the bundle as Serializable, alongside separate extras
                // copied from its fields.
                bundle.putSerializable("PARK_LOCUS_INFO", (Serializable) mListData.get(position));
                bundle.putString("INDOOR_GAODE_MALL_ID",mListData.get(position).poiId);
                bundle.putBoolean("PARK_HAS_RECORD",true);
                bundle.putLong("INDOOR_ALI_MALL_ID",mListData.get(position).mallId);
                bundle.putBoolean("PARK_HAS_FEE_SERVICE", mListData.get(position).enablePay);
                bundle.putBoolean("PARK_NEW_VERSION", mListData.get(position).newParkingByIsv);
                intent.putExtras(bundle);
                startActivity(intent);
                sendUserTrack("user_charge_rule_clicked");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page drops the pending query; nulling the field makes the next
        // startQueryParkTask skip the destroy step.
        if (mQueryParkLocusBusinss != null) {
            mQueryParkLocusBusinss.destroy();
            mQueryParkLocusBusinss = null;
        }
    }

    private void sendUserTrack(String page_clk_id) {
        Properties properties = new Properties();
        TBSUtil.ctrlClicked(ParkLocusActivity.this, page_clk_id, properties);
    }

    private void startQueryParkTask() {
        // Any previous query is destroyed first, so only one query object is held at a time.
        if (mQueryParkLocusBusinss != null) {
            mQueryParkLocusBusinss.destroy();
            mQueryParkLocusBusinss = null;
        }

        mQueryParkLocusBusinss = new QueryParkLocusBusiness(handler, this);
        // Always asks from a start value of 0L for the current user; this page never requests a
        // later page.
        mQueryParkLocusBusinss.query(0L, PersonalModel.getInstance().getCurrentUserId());
    }
}
