/*
 * Shows a refund fee passed in the launching intent and, when the button is tapped, submits a
 * refund request for the trade number. It then polls the refund's status until it reports success
 * or the retry limit is reached. onCreate reads the extras and then wires the views. The button
 * calls refundRightsApply, whose business object replies through mHanlder. handleMessage either
 * finishes on success or starts queryRightsRefundOrderAfterPaid with the outRefundNo kept in
 * model, and each query reply comes back to the same handler. onDestroy releases both business
 * objects and drops any pending messages.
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
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class RefundRightsActivity extends ScrollActivity {
    public static final String TRADE_NO = "trade_no";
    public static final String REFUND_FEE = "refund_fee";

    /**
     * These are compared case-insensitively with model.refundStatus from the apply reply and with
     * the REFUND_SUCCESS field of the query reply; only REFUND_SUCCESS and REFUND_APPLY are read
     * in this class.
     */
    public static final String REFUND_SUCCESS = "REFUND_SUCCESS";
    public static final String REFUND_FINISH = "REFUND_FINISH";
    public static final String REFUND_PART_FINISH = "REFUND_PART_FINISH";
    public static final String REFUND_FAILED = "REFUND_FAILED";
    public static final String REFUND_APPLY = "REFUND_APPLY";
    private BaseTopBarBusiness tBarBusiness;
    private Button mButton;
    private TextView refundFee;
    private String tradeNo;
    private String refundfee;
    private RightsRefundOrderBusiness mRightsRefundOrderBusiness;
    private QueryRightsRefundOrderAfterPaidBusiness mQueryRightsRefundOrderAfterPaidBusiness;
    /**
     * Set from the apply reply and kept so that every later status query reuses its outRefundNo.
     */
    private RefundRightsOrderInfo model;
    /**
     * Counts retry queries after the first one; nothing in this class resets it, so it keeps
     * counting across every tap for the life of the activity.
     */
    private int queryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Extras must be read before initViews, because initViews writes refundfee into the fee
        // view; with no extras both fields stay null and a tap does nothing.
        handlerIntentData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // An empty property set is reported on every resume.
        TBSUtil.updatePageProperties(this,properties);
    }

    @Override
    public void onDestroy() {
        if (mRightsRefundOrderBusiness != null) {
            mRightsRefundOrderBusiness.destroy();
            mRightsRefundOrderBusiness = null;
        }
        if (mQueryRightsRefundOrderAfterPaidBusiness != null) {
            mQueryRightsRefundOrderAfterPaidBusiness.destroy();
            mQueryRightsRefundOrderAfterPaidBusiness = null;
        }
        // Dropping queued messages keeps a late reply from showing a toast or starting another
        // query after the screen is gone.
        mHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.refund_rights_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("订单详情");
        // The back-style left button simply closes the screen without cancelling any request in
        // flight.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        finish();
                    }
                }
        );

        refundFee = (TextView) findViewById(R.id.refund_fee);
        refundFee.setText(refundfee);
        mButton = (Button) findViewById(R.id.refund_apply);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when there is no trade number; spaces are stripped before
                // tracking and sending, so "12 34" is sent as "1234".
                if (TextUtils.isEmpty(tradeNo)) {
                    return;
                }
                Properties properties = new Properties();
                properties.put("orderId",""+ tradeNo.replace(" ",""));
                sendUserTrack("OrderRefund",properties);

                refundRightsApply(tradeNo.replace(" ",""));
            }
        });
    }

    private void handlerIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        tradeNo = extras.getString(TRADE_NO);
        refundfee = extras.getString(REFUND_FEE);
    }

    private void queryRightsRefundOrderAfterPaid(final String outRefundNo){
        if (TextUtils.isEmpty(outRefundNo)) {
            return;
        }
        // The dialog is dismissed at the top of handleMessage, whatever reply arrives.
        this.showProgressDialog(getString(R.string.is_loding));
        // The older instance is destroyed before the field is overwritten, so it is not left
        // unreleased.
        if (mQueryRightsRefundOrderAfterPaidBusiness != null) {
            mQueryRightsRefundOrderAfterPaidBusiness.destroy();
            mQueryRightsRefundOrderAfterPaidBusiness = null;
        }
        mQueryRightsRefundOrderAfterPaidBusiness = new QueryRightsRefundOrderAfterPaidBusiness(mHanlder, this);
        // The count is passed before the handler increments it, so the first two queries both send
        // 0.
        mQueryRightsRefundOrderAfterPaidBusiness.query(outRefundNo, queryCount);
    }


    private void refundRightsApply(final String tradeNo) {
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }
        this.showProgressDialog(getString(R.string.is_loding));
        if (mRightsRefundOrderBusiness != null) {
            mRightsRefundOrderBusiness.destroy();
            mRightsRefundOrderBusiness = null;
        }
        mRightsRefundOrderBusiness = new RightsRefundOrderBusiness(mHanlder, this);
        mRightsRefundOrderBusiness.query(tradeNo);
    }

    // Polls the refund status up to 20 times before reporting failure
    Handler mHanlder = new Handler() {
        // For example, the first query is sent with count 0; each non-success reply while
        // queryCount is below 20 sends another query and then increments, so retries send 0
        // through 19. Once queryCount reaches 20, the next non-success reply shows the failure
        // toast and stops, after 21 queries in all.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                // An apply reply; success closes the screen and REFUND_APPLY starts polling. Any
                // other status, or a null model, only dismisses the dialog.
                case 80229:
                    MtopTaobaoXlifeRefundRightsOrderResponseData resultData = (MtopTaobaoXlifeRefundRightsOrderResponseData) msg.obj;
                    model = resultData.getModel();
                    if(model != null) {
                        if (REFUND_SUCCESS.equalsIgnoreCase(model.refundStatus)) {
                            toast("退款成功");
                            finish();
                        } else if (REFUND_APPLY.equalsIgnoreCase(model.refundStatus)) {
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        }
                    }

                    break;

                // Shows the message only; polling is not started or continued here.
                case 80231:
                   String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        toast(message);
                    }
                    break;

                case 80234:
                    MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData resultData1 = (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData) msg.obj;
                    // A missing response, a missing model or an empty status is handled like a
                    // non-success status and retried.
                    if(resultData1 !=null && resultData1.getModel() != null && !TextUtils.isEmpty(resultData1.getModel().REFUND_SUCCESS)){
                        if(resultData1.getModel().REFUND_SUCCESS.equalsIgnoreCase(REFUND_SUCCESS)) {
                            toast("退款成功");
                            finish();
                        }else {
                            if(queryCount < 20){
                                queryRightsRefundOrderAfterPaid(model.outRefundNo);
                                queryCount++;
                            }else {
                                toast("退款失败");
                            }
                        }
                    }else {
                        if(queryCount < 20){
                            queryRightsRefundOrderAfterPaid(model.outRefundNo);
                            queryCount++;
                        }else {
                            toast("退款失败");
                        }
                    }

                    break;
                // Shows the error text, if any, and then retries under the same limit.
                case 80232:
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        toast(errorMessage);
                    }
                    if(queryCount < 20){
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    }else {
                        toast("退款失败");
                    }
                    break;
                // Retries silently under the same limit.
                case 80233:
                    if(queryCount < 20){
                        queryRightsRefundOrderAfterPaid(model.outRefundNo);
                        queryCount++;
                    }else {
                        toast("退款失败");
                    }
                    break;


                // Shows the no-network text only; nothing is retried.
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
            }
        }
    };

    /**
     * Forwards the click event and its properties to TBSUtil with this activity as the page.
     */
    private void sendUserTrack(String event,Properties properties) {
        TBSUtil.ctrlClicked(this, event,properties);
    }

}
