/*
 * Shows the result of a points exchange order. onCreate reads the snapshot id and trade number
 * from the intent, builds the views, then starts a QueryRightsOrderAfterPaidBusiness query bound
 * to the activity's handler. The handler gets the reply on the main thread. For a successful or
 * finished trade it fills in the masked phone number, the coupon count, the points total and the
 * order number. The instance id stored from that reply is later used by the use-coupon button to
 * open the coupon page, and onDestroy tears down the query and drops queued messages so no reply
 * touches the views afterwards.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.QueryRightsOrderAfterPaidBusiness;
import com.taobao.quatavio.business.datatype.InstancesRightsInfo;
import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ExchangeActivity extends ScrollActivity {

    public QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;

    public BaseTopBarBusiness tBarBusiness;
    public TextView listNo;
    public Button keepBuy;
    public Button useCoupon;
    public TextView phoneNo;
    public TextView couponNum;
    public TextView totalPrice;
    /**
     * Read from the snapshotId extra, 0 when absent, and only reported as a page property in
     * onResume.
     */
    public long snapshotId;
    public String tradNo;
    /**
     * Instance id of the first right in the last successful reply; it stays 0 until such a reply
     * is handled, and the use-coupon link is built from it.
     */
    public long instance;

    public int queryCount = 0;

    public static final String TRADE_FINISHED = "TRADE_FINISHED";

    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";

    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";

    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";

    public static final String TRADE_CLOSED = "TRADE_CLOSED";

    public static final String TRADE_NO = "trade_no";

    public static final String PACKAGE_NAME = "com.taobao.quatavio";

    /**
     * Dispatches query replies by code: 80219 carries a QueryRightsOrderAfterPaidInfo and 80217 an
     * error string, while any other code only dismisses the progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int resflag = msg.what;
            dismissProgressDialog();
            if(resflag == 80219){
                QueryRightsOrderAfterPaidInfo result = (QueryRightsOrderAfterPaidInfo)msg.obj;
                // The status is compared case-insensitively; for any other status the views keep
                // their layout values.
                if(result.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS) || result.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED)){
                    ArrayList<InstancesRightsInfo> rights = result.getInstances();
                    // Only the first right's pointAmount is parsed, and it is used as the price of
                    // every coupon in the total below.
                    long point = Long.parseLong(rights.get(0).extendsMap.pointAmount);
                    instance = rights.get(0).instanceId;
                    String phone = result.getPhoneNum();
                    // mask the middle four digits of the phone number
                    String phoneStr = phone.substring(0, 3) + " **** " + phone.substring(7);

                    phoneNo.setText(phoneStr);
                    couponNum.setText(rights.size() + "");
                    // The total is the per-coupon points times the number of rights, e.g.
                    // pointAmount 50 with 3 rights shows 150 followed by the points suffix.
                    totalPrice.setText("" + point * rights.size() + "积分");
                    // The order number shown comes from the intent's trade_no, not from the reply.
                    if (tradNo != null)
                    {
                        listNo.setText("" +tradNo);
                    }
                }

            }else if(resflag == 80217){
                String errorMsg = (String)msg.obj;
                if(!TextUtils.isEmpty(errorMsg)){
                    toast(errorMsg);
                }
            }
        }
    };

    private void initViews()
    {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.exchange_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void  onClick(View v)
            {

                finish();
            }
        });

        tBarBusiness.setTitle("兑换结果");
        listNo = (TextView) findViewById(R.id.listnum);
        phoneNo = (TextView) findViewById(R.id.phonenum);
        couponNum = (TextView) findViewById(R.id.coupon_num);
        totalPrice = (TextView) findViewById(R.id.coupon_total);
        keepBuy = (Button) findViewById(R.id.keep_buy);
        keepBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        useCoupon = (Button) findViewById(R.id.go_use);
        useCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // Sends the displayed order number, which holds the trade number only after a
                // successful reply has been handled.
                properties.put("orderId", "" + listNo.getText());
                sendUserTrack("RightsMine", properties);

                // Before a successful reply, instance is still 0 and that value goes into the
                // link.
                NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + instance);
            }
        });
    }

    private void sendUserTrack(String eventId, Properties properties) {
        TBSUtil.ctrlClicked(this, eventId, properties);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        snapshotId = getIntent().getLongExtra("snapshotId", 0);
        tradNo = getIntent().getStringExtra(TRADE_NO);
        initViews();
        queryRightOrderAfterPaid();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("snapshotId", "" + snapshotId);
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.destroy();
            mQueryRightsOrderAfterPaidBusiness = null;
        }
        // Removing queued messages keeps a late reply from updating the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void queryRightOrderAfterPaid() {
        // Destroying any previous request first leaves only the newest business object alive and
        // posting to the handler.
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.destroy();
        }
        mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(handler, this);
        mQueryRightsOrderAfterPaidBusiness.query(tradNo, 1L);
    }
}
