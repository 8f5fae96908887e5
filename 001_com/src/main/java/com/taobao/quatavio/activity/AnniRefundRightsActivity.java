/*
 * Lets the user request a refund for one order, then polls the refund status until it succeeds or
 * a retry limit runs out. Intent extras supply the trade number and the fee text. Tapping the
 * button sends a tracking event and starts RightsRefundOrderBusiness, whose reply comes back
 * through mHanlder. An apply status starts QueryRightsRefundOrderAfterPaidBusiness with the
 * returned outRefundNo. Error or non-success replies re-issue that query while queryCount is below
 * 20. On success it posts refresh events for the order list, H5 pages and order detail, then
 * closes.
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
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeRefundRightsOrderResponseData;
import com.taobao.quatavio.business.QueryRightsRefundOrderAfterPaidBusiness;
import com.taobao.quatavio.business.RightsRefundOrderBusiness;
import com.taobao.quatavio.business.datatype.RefundRightsOrderInfo;
import com.taobao.quatavio.eventbus.RefreshOrderDetailEvent;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.AnniOrderListActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class AnniRefundRightsActivity extends ScrollActivity {
    /**
     * Status strings are compared case-insensitively with the server's status field; only
     * REFUND_APPLY and REFUND_SUCCESS are checked here.
     */
    public static final String REFUND_APPLY="REFUND_APPLY";
    public static final String REFUND_FINISH="REFUND_FINISH";
    public static final String REFUND_PART_FINISH="REFUND_PART_FINISH";
    public static final String REFUND_FAILED="REFUND_FAILED";
    public static final String REFUND_SUCCESS="REFUND_SUCCESS";

    /**
     * Intent extra keys read by handlerIntentData.
     */
    public static final String TRADE_NO="trade_no";
    public static final String REFUND_FEE="refund_fee";

    private String tradeNo;
    /**
     * Shown as-is in the refundFee view; stays null when the extra is absent.
     */
    private String refundfee;

    private Button mButton;
    private TextView refundFee;
    /**
     * Last apply result, set in the 80229 case; its outRefundNo is reused by every follow-up
     * status query.
     */
    private RefundRightsOrderInfo model;
    private RightsRefundOrderBusiness mRightsRefundOrderBusiness;
    private QueryRightsRefundOrderAfterPaidBusiness business;
    private BaseTopBarBusiness tBarBusiness;
    /**
     * Retry counter that is never reset. The first status query (from 80229) sends 0 and does not
     * increment. Each retry sends the current value and then increments, allowed for values 0
     * through 19. That allows up to 21 status queries per activity instance.
     */
    private int queryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_apply_refund);

        NavUrls.handleCouponRefund(getIntent());

        // Extras must be read before initViews, because initViews displays refundfee.
        handlerIntentData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        TBSUtil.updatePageProperties(this, properties);

    }

    @Override
    public void onDestroy() {
        if(mRightsRefundOrderBusiness != null){
            mRightsRefundOrderBusiness.destroy();
            mRightsRefundOrderBusiness = null;
        }
        if(business != null){
            business.destroy();
            business = null;
        }
        // Drops pending replies so none is handled after the activity is gone.
        mHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.refund_rights_topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("申请退款");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refundFee=(TextView)findViewById(R.id.refund_fee);
        refundFee.setText(refundfee);

        mButton=(Button)findViewById(R.id.refund_apply);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a trade number the tap does nothing.
                if (TextUtils.isEmpty(tradeNo))
                    return;
                Properties properties = new Properties();
                // Spaces are stripped, e.g. "12 34" becomes "1234"; the same stripped value is
                // sent to refundRightsApply.
                properties.put("orderId", tradeNo.replace(" ", "") + "");
                sendUserTrack("OrderRefund", properties);
                refundRightsApply(tradeNo.replace(" ", ""));
            }
        });

    }

    private void sendUserTrack(String event, Properties properties){
        TBSUtil.ctrlClicked(this, event, properties);
    }

    private void handlerIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return ;
        tradeNo = bundle.getString(TRADE_NO);
        refundfee = bundle.getString(REFUND_FEE);

    }

    private void exitWithSuccess(){
        AnniOrderListActivity.OrderListRefreshEvent refreshEvent = new AnniOrderListActivity.OrderListRefreshEvent();
        // Posted on the default EventBus with ticket and all set and nopay cleared.
        refreshEvent.ticket = true;
        refreshEvent.nopay = false;
        refreshEvent.all = true;
        EventBus.getDefault().post(refreshEvent);
        // Ask H5 pages to refresh this order
        String refreshMessage = "{\"action\":\"refresh_order\", \"data\":{\"tradeNo\":" + tradeNo + "}}";
        EventBus.getDefault().post(new H5MsgEvent(refreshMessage));

        RefreshOrderDetailEvent orderDetailEvent = new RefreshOrderDetailEvent();
        orderDetailEvent.tradeNo = tradeNo;
        EventBus.getDefault().post(orderDetailEvent);

        finish();
    }

    private void refundRightsApply(String tradeNo){
        if(TextUtils.isEmpty(tradeNo))
            return;
        showProgressDialog(getString(R.string.is_loding));
        // A repeat tap destroys the earlier request object before creating a new one.
        if(mRightsRefundOrderBusiness != null){
            mRightsRefundOrderBusiness.destroy();
            mRightsRefundOrderBusiness = null;
        }
        mRightsRefundOrderBusiness = new RightsRefundOrderBusiness(mHanlder, AnniRefundRightsActivity.this);
        mRightsRefundOrderBusiness.query(tradeNo);
    }

    private void queryRightsRefundOrderAfterPaid(String outRefundNo){
        if(TextUtils.isEmpty(outRefundNo))
            return;
        showProgressDialog(getString(R.string.is_loding));
        if(business != null){
            business.destroy();
            business = null;
        }
        business = new QueryRightsRefundOrderAfterPaidBusiness(mHanlder, AnniRefundRightsActivity.this);
        // The current retry count is sent along with the refund number.
        business.query(outRefundNo,queryCount);

    }

    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message code, including unhandled ones; a retry
            // shows it again.
            dismissProgressDialog();
            switch (msg.what) {

                // refund apply result
                case 80229:
                    MtopTaobaoXlifeRefundRightsOrderResponseData model = (MtopTaobaoXlifeRefundRightsOrderResponseData)msg.obj;
                    // The local variable named model shadows the field, hence the qualified
                    // this.model.
                    AnniRefundRightsActivity.this.model = model.getModel();
                    if(AnniRefundRightsActivity.this.model!=null) {
                        if(AnniRefundRightsActivity.this.model.refundStatus.equalsIgnoreCase(REFUND_SUCCESS)){
                            toast("退款成功");
                            exitWithSuccess();
                        }else if(AnniRefundRightsActivity.this.model.refundStatus.equalsIgnoreCase(REFUND_APPLY)){
                            queryRightsRefundOrderAfterPaid(AnniRefundRightsActivity.this.model.outRefundNo);
                        }
                    }
                    break;
                // This code only shows the error text carried in msg.obj, with no retry.
                case 80231:
                    String errorMessage = (String)msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        toast(errorMessage);
                    }
                    break;
                case 80232:
                    String errorMessage_2 = (String)msg.obj;
                    if (!TextUtils.isEmpty(errorMessage_2)) {
                        toast(errorMessage_2);
                    }

                    // Shows any error text, then retries the status query with the stored
                    // outRefundNo until the counter reaches 20.
                    if(queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(AnniRefundRightsActivity.this.model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }

                    break;
                case 80233:
                    // Same retry rule as 80232, without showing a message.
                    if(queryCount < 20) {
                        queryRightsRefundOrderAfterPaid(AnniRefundRightsActivity.this.model.outRefundNo);
                        queryCount++;
                    } else {
                        toast("退款失败");
                    }
                    break;
                // refund status query result
                case 80234:
                    MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data = (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData)msg.obj;
                    // The response model's field named REFUND_SUCCESS carries the status string
                    // compared below; an empty or missing value is treated like a non-success.
                    if(data != null && data.getModel() != null
                            && !TextUtils.isEmpty(data.getModel().REFUND_SUCCESS)) {
                        if(data.getModel().REFUND_SUCCESS.equalsIgnoreCase(REFUND_SUCCESS)) {
                            toast("退款成功");
                            exitWithSuccess();
                        }else {
                            // A non-success status is retried under the same 20-attempt limit.
                            if(queryCount < 20) {
                                queryRightsRefundOrderAfterPaid(AnniRefundRightsActivity.this.model.outRefundNo);
                                queryCount++;
                            } else {
                                toast("退款失败");
                            }
                        }
                    } else {
                        if(queryCount < 20) {
                            queryRightsRefundOrderAfterPaid(AnniRefundRightsActivity.this.model.outRefundNo);
                            queryCount++;
                        } else {
                            toast("退款失败");
                        }
                    }
                    break;
                // no network
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
            }



        }

    };
}
