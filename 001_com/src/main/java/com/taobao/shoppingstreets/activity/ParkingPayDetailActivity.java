/*
 * Shows the details of one parking payment. onCreate reads the order id from the launching intent,
 * builds the top bar and views, then shows a progress dialog and starts a query through a business
 * object that reports back through the handler field. The handler dismisses the dialog and then
 * acts on the message code. For the response code it fills each text view from the non-empty
 * response fields and fills the discount list; for the other codes it shows a toast. The order id
 * is sent as a page property on each resume, and the business object is destroyed with the
 * activity.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.DiscountAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetParkingDetailResponseData;
import com.taobao.quatavio.business.ParkingPayDetailBusiness;
import com.taobao.quatavio.business.datatype.DiscountParkingInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 缴费详情页
 */
public class ParkingPayDetailActivity extends ScrollActivity {
    /**
     * The handler fills these text views. Each one keeps its layout text when the matching
     * response field is empty.
     */
    private TextView parkingCarNo;
    private TextView parkingPayMoney;
    private TextView parkingSquareName;
    private TextView parkingEnterTime;
    private TextView parkingLeaveTime;
    private TextView parkingParkTime;
    private TextView parkingPayParkFee;
    private TextView parkingParkFeeReason;

    /**
     * This is the header of the discount section. It is shown only when the discount list ends up
     * with at least one entry.
     */
    private RelativeLayout parkingDiscountTagLayout;
    private ListView parkingDiscountListView;

    private BaseTopBarBusiness tBarBusiness;

    /**
     * This is the order to show. It stays 0 if the activity was started without extras or without
     * the ORDER_ID key, and that 0 is then both queried and reported as the page property.
     */
    private long orderId;

    private ParkingPayDetailBusiness mParkingPayDetailBusiness;

    /**
     * This backing list is shared with discountAdapter. The handler appends to it and then
     * notifies the adapter, so it must stay the same instance the adapter was built with.
     */
    private ArrayList<DiscountParkingInfo> datas = new ArrayList<DiscountParkingInfo>();
    private DiscountAdapter discountAdapter;

    /**
     * This is the extra key under which callers put the order id as a long. handleIntent reads it
     * with getLong.
     */
    public static final String ORDER_ID = "order_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. handleIntent must run before getParkingDetail because the query sends
        // orderId, and initViews must run before any handler message arrives because the handler
        // writes to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_paydetail);
        handleIntent();
        initViews();
        getParkingDetail();
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        orderId = bundle.getLong(ORDER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties p = new Properties();
        // The order id is sent as text, so 12345 becomes "12345", which ties the page-view record
        // to one payment.
        p.put("parkFeeId", orderId + "");
        TBSUtil.updatePageProperties(this, p);
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.paydetail_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        // The left button closes this page with finish, returning to whatever started it.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("缴费详情");

        parkingCarNo = (TextView) findViewById(R.id.pay_parking_carnumber);
        parkingPayMoney = (TextView) findViewById(R.id.parking_pay_money);
        parkingSquareName = (TextView) findViewById(R.id.parking_square_name);
        parkingEnterTime = (TextView) findViewById(R.id.parking_enter_time);
        parkingLeaveTime = (TextView) findViewById(R.id.parking_leave_time);
        parkingParkTime = (TextView) findViewById(R.id.parking_park_time);
        parkingPayParkFee = (TextView) findViewById(R.id.parking_payparkfee);
        parkingParkFeeReason = (TextView) findViewById(R.id.parking_parkfee_reason);

        parkingDiscountTagLayout = (RelativeLayout) findViewById(R.id.parking_discount_tag);
        parkingDiscountListView = (ListView) findViewById(R.id.parking_discount_listview);

        // The adapter keeps a reference to datas, which is still empty here. Rows appear only
        // after the handler adds entries and calls notifyDataSetChanged.
        discountAdapter = new DiscountAdapter(this, datas);
        parkingDiscountListView.setAdapter(discountAdapter);
    }

    /**
     * This Handler is created during activity construction on the main thread, so handleMessage
     * runs there and may touch views. The progress dialog is dismissed first for every message,
     * whatever its code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            dismissProgressDialog();
            switch (what){
                case 90028:
                    // This case expects msg.obj to be the detail response. discountFee goes into
                    // the pay-money field, while originalFee goes into the park-fee field with a
                    // currency suffix appended.
                    MtopTaobaoTaojieParkingGetParkingDetailResponseData responseData = (MtopTaobaoTaojieParkingGetParkingDetailResponseData)msg.obj;
                    if (!TextUtils.isEmpty(responseData.model.carNo)) {
                        parkingCarNo.setText(responseData.model.carNo);
                    }
                    if (!TextUtils.isEmpty(responseData.model.discountFee)) {
                        parkingPayMoney.setText(responseData.model.discountFee);
                    }
                    if (!TextUtils.isEmpty(responseData.model.mallName)) {
                        parkingSquareName.setText(responseData.model.mallName);
                    }
                    if (!TextUtils.isEmpty(responseData.model.startTime)) {
                        parkingEnterTime.setText(responseData.model.startTime);
                    }
                    if (!TextUtils.isEmpty(responseData.model.leaveTimeStr)) {
                        parkingLeaveTime.setText(responseData.model.leaveTimeStr);
                    }
                    if (!TextUtils.isEmpty(responseData.model.parkingDuration)) {
                        parkingParkTime.setText(responseData.model.parkingDuration);
                    }
                    if (!TextUtils.isEmpty(responseData.model.originalFee)) {
                        parkingPayParkFee.setText(responseData.model.originalFee + "元");
                    }
                    if (!TextUtils.isEmpty(responseData.model.extraInfo)) {
                        parkingParkFeeReason.setText(responseData.model.extraInfo);
                    }
                    // Discount entries are appended to datas, not swapped in, so a second response
                    // with this code adds to the rows already shown.
                    if (responseData.model.discountDetail.size() > 0) {
                        for (int i = 0; i < responseData.model.discountDetail.size(); i++) {
                            datas.add(responseData.model.discountDetail.get(i));
                        }
                    }
                    // For example, two discount entries make the header visible and redraw the
                    // list. No entries hide the header with GONE, so it takes no space.
                    if (datas.size() > 0) {
                        parkingDiscountTagLayout.setVisibility(View.VISIBLE);
                        discountAdapter.notifyDataSetChanged();
                    } else {
                        parkingDiscountTagLayout.setVisibility(View.GONE);
                    }
                    break;
                case 39313:
                    // This code shows only the no-network toast. 90029 shows the message text it
                    // carries and skips empty text. 90030 shows a fixed toast.
                    toast(getString(R.string.no_net));
                    break;
                case 90029:
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        toast(errorMessage);
                    }
                    break;
                case 90030:
                    toast("暂无数据");
                    break;
            }
        }
    };

    private void getParkingDetail(){
        // The handler dismisses this dialog when the business object posts its result.
        showProgressDialog(getString(R.string.is_loding));
        // Any earlier business object is destroyed and dropped before a new one is built, so the
        // activity holds at most one at a time.
        if (mParkingPayDetailBusiness != null) {
            mParkingPayDetailBusiness.destroy();
            mParkingPayDetailBusiness = null;
        }
        mParkingPayDetailBusiness = new ParkingPayDetailBusiness(handler, this);
        // The query sends the current user id together with orderId.
        mParkingPayDetailBusiness.query(PersonalModel.getInstance().getCurrentUserId(), orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the business object with the activity, using the same destroy-then-null
        // step that getParkingDetail uses before each new query.
        if (mParkingPayDetailBusiness != null) {
            mParkingPayDetailBusiness.destroy();
            mParkingPayDetailBusiness = null;
        }
    }
}
