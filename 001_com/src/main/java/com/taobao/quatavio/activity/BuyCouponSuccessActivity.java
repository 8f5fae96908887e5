/*
 * Shows the successful coupon purchase screen and fills it in once the paid order is queried.
 * onCreate reads trade_no and snapshotId, builds the views, and starts
 * QueryRightsOrderAfterPaidBusiness with mHanlder as its callback. Message 80219 then fills
 * quanCodes and sets instanceId or type. The two view-coupon buttons choose their destination from
 * the size of quanCodes, so they navigate nowhere until codes arrive. Every tracking call sends
 * the space-stripped tradeNo as orderId.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.QuanCodeAdapter;
import com.taobao.shoppingstreets.business.QueryRightsOrderAfterPaidBusiness;
import com.taobao.quatavio.business.datatype.InstancesRightsInfo;
import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class BuyCouponSuccessActivity extends ScrollActivity { //购买卡券成功
    public BaseTopBarBusiness tBarBusiness;
    public Button buyButton;
    public Button couponButton;
    public Button couponDetailButton;
    public RelativeLayout couponOpreration;
    public RelativeLayout couponDetail;
    public RelativeLayout sawTooth;
    public String tradeNo;
    public InnerListView mListView;
    public QuanCodeAdapter quanCodeAdapter;
    public long snapshotId;
    /**
     * Set only when the paid order has exactly one instance, and used to open that instance's
     * page.
     */
    public long instanceId;
    /**
     * Discount type of the first instance, set only when the order has several instances. It stays
     * null until then.
     */
    public String type;
    public QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
    /**
     * Holds one display string per instance. It is shared with quanCodeAdapter, so it must be
     * changed in place, never replaced.
     */
    public ArrayList<String> quanCodes = new ArrayList<>();
    /**
     * Statuses are compared ignoring case. Only TRADE_SUCCESS and TRADE_FINISHED lead the handler
     * to show coupons.
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    
    /**
     * Bundle key that carries "parking" to the card package page.
     */
    public static final String COUPONTYPE = "COUPONTYPE";

    private void hanldeIntentData() {
        Bundle tmpBundle = getIntent().getExtras();
        if (tmpBundle == null) {
            return;
        }
        tradeNo = tmpBundle.getString("trade_no");
        snapshotId = tmpBundle.getLong("snapshotId");

    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.coupon_success_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("交易结果");
        couponOpreration = (RelativeLayout) findViewById(R.id.coupon_operation);
        buyButton = (Button) findViewById(R.id.buy_coupon_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续购买
                Properties tProperties=new Properties();
                tProperties.put("orderId",trackedOrderId());
                tProperties.put("status","success");
                sendUserTrack("RightsOthers",tProperties);
                // The buy-again URL is built from snapshotId, which is why that panel is shown
                // only when snapshotId is positive.
                NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + snapshotId);
            }
        });
        couponButton = (Button) findViewById(R.id.see_coupon_button);
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看卡券
                Properties tProperties=new Properties();
                tProperties.put("orderId",trackedOrderId());
                tProperties.put("status","success");
                sendUserTrack("RightsMine",tProperties);
                // One code opens that instance directly. Several codes open the card list,
                // filtered to parking when the first instance's type is NORMAL_PARKING. Zero codes
                // only send the tracking event.
                if(quanCodes.size()==1)
                {
                    NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + instanceId);
                }else if(quanCodes.size()>1)
                {
                    // type was assigned in the same handler pass that put more than one code into
                    // quanCodes.
                    if(type.equalsIgnoreCase("NORMAL_PARKING")){
                        Bundle tmpBundle=new Bundle();
                        tmpBundle.putString(COUPONTYPE, "parking");
                        NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard", tmpBundle);
                    }else
                    NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard");
                }
            }
        });
        couponDetail = (RelativeLayout) findViewById(R.id.coupon_detail);
        couponDetailButton = (Button) findViewById(R.id.coupon_detail_button);
        couponDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看卡券
                Properties tProperties=new Properties();
                tProperties.put("orderId",trackedOrderId());
                tProperties.put("status","success");
                sendUserTrack("RightsMine",tProperties);

                // Follows the same navigation rule as couponButton, for the panel shown when there
                // is no snapshot.
                if(quanCodes.size()==1)
                {
                    NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + instanceId);
                }else if(quanCodes.size()>1)
                {
                    if(type.equalsIgnoreCase("NORMAL_PARKING")){
                        Bundle tmpBundle=new Bundle();
                        tmpBundle.putString(COUPONTYPE, "parking");
                        NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard", tmpBundle);
                    }else
                    NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard");
                }
            }
        });
        sawTooth = (RelativeLayout) findViewById(R.id.saw_tooth);
        mListView = (InnerListView) findViewById(R.id.coupon_number_listview);
        // The adapter keeps the quanCodes list itself. The list view stays hidden until the
        // handler adds codes.
        quanCodeAdapter = new QuanCodeAdapter(this, quanCodes);
        mListView.setAdapter(quanCodeAdapter);
        mListView.setVisibility(View.GONE);
        // A snapshotId of 0 or less, including a missing extra, shows the detail panel. A positive
        // one shows the buy-again and view panel instead.
        if (snapshotId <= 0) {
            couponDetail.setVisibility(View.VISIBLE);
            couponOpreration.setVisibility(View.GONE);
        } else {
            couponOpreration.setVisibility(View.VISIBLE);
            couponDetail.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsuccess);
        // Intent data must be read before initViews, which chooses panels from snapshotId.
        hanldeIntentData();
        initViews();
        // The query starts after initViews because the handler updates those views.
        queryRightsOrderAfterPaid(tradeNo);
        PushMenuViewManager.sendEvent();
    }

    /**
     * Created during construction without an explicit Looper, so it runs on the constructing
     * thread's looper, where its view updates are made.
     */
    public Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            // The progress dialog is dismissed for every message, including codes the switch does
            // not handle.
            dismissProgressDialog();
            switch (code) {
                // obj carries a String, which is toasted only when non-empty.
                case 80217: {
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) toast(message);
                }

                break;
                // obj carries a QueryRightsOrderAfterPaidInfo, and only a success or finished
                // status updates the screen.
                case 80219: {
                    QueryRightsOrderAfterPaidInfo tInfo = (QueryRightsOrderAfterPaidInfo) msg.obj;
                    if (tInfo.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS) || (tInfo.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED))) {
                        ArrayList<InstancesRightsInfo> instancesRightsInfos = tInfo.getInstances();
                        if (instancesRightsInfos != null && instancesRightsInfos.size() > 0) {
                            // Clearing first means a repeated response replaces the codes instead
                            // of appending. For example, three instances with codes A, B and C
                            // give three entries, starting with "券号: A".
                            quanCodes.clear();
                            for (int i = 0; i < instancesRightsInfos.size(); i++) {
                                quanCodes.add("券号: " + instancesRightsInfos.get(i).code);
                            }
                        }
                        if (instancesRightsInfos == null) {
                            // no instances returned, nothing to pick from
                        } else if(instancesRightsInfos.size()==1){
                            // With a single instance, its id is kept and the button is relabelled
                            // to show that coupon's details.
                            instanceId = instancesRightsInfos.get(0).instanceId;
                            couponButton.setText("查看券详情");
                        }else if(instancesRightsInfos.size()>1){
                            type=instancesRightsInfos.get(0).discountType;
                            couponButton.setText("查看我的券");
                        }
                        // The saw-tooth view is hidden either way. notifyDataSetChanged is needed
                        // because the adapter's list was changed in place.
                        if (quanCodes.size() > 0) {
                            sawTooth.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            quanCodeAdapter.notifyDataSetChanged();
                        } else {
                            sawTooth.setVisibility(View.GONE);
                        }
                    }

                }

                break;
                default:
            }
        }
    };

    private void queryRightsOrderAfterPaid(String tradeNo) {
        // With no trade number, no dialog is shown, no query runs, and the screen stays without
        // codes.
        if (TextUtils.isEmpty(tradeNo)) return;
        showProgressDialog(getString(R.string.is_loding));
        // Any earlier query object is destroyed first, so only the newest one is bound to
        // mHanlder.
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.destroy();
            mQueryRightsOrderAfterPaidBusiness = null;
        }
        mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(mHanlder, this);
        mQueryRightsOrderAfterPaidBusiness.query(tradeNo, 1L);

    }


    @Override
    public void onResume() {
        super.onResume();
        Properties pp = new Properties();
        pp.put("orderId", trackedOrderId());
        pp.put("status", "success");
        // Page properties are refreshed with the orderId on every resume, not only on creation.
        TBSUtil.updatePageProperties(this, pp);
    }

    @Override
    public void onDestroy() {
        // Releases the query object before the activity itself is torn down.
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.destroy();
            mQueryRightsOrderAfterPaidBusiness = null;
        }
        super.onDestroy();
    }


    // tradeNo with spaces stripped, or "" when there is none, as tracked under orderId.
    private String trackedOrderId() {
        // For example, a tradeNo of "AB 12" is tracked as "AB12".
        return tradeNo == null ? "" : tradeNo.replace(" ","");
    }

    private void sendUserTrack(String eventId, Properties pp) {
        // Reports a control click with this activity as the page.
        TBSUtil.ctrlClicked(this, eventId, pp);
    }
}
