/*
 * Shows a rotating on-site pay code as a QR code and a barcode, and drives the payment that
 * follows through three Timers and one Handler. onCreate first asks the account service whether
 * the user has a usable account. On success, initData sets up the onsite pay SDK and starts the
 * timers: one fetches a fresh dynamic id now and again every 55 seconds, one polls the order
 * service with all ids collected so far, and one closes the screen after ten minutes. Service and
 * SDK results arrive as Handler messages that move ordestatus from order_init toward
 * order_complete. An order awaiting payment leads to doPay, whose signed string is handed to the
 * payment app; its broadcast result either resumes polling or opens a dialog, and scanPayReset
 * restarts the cycle.
 */
package com.taobao.quatavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.facepayment.CallBackOnGetDynamicId;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.alipay.mobile.facepayment.OnsitepaySDKInterface;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.DoPayBusiness;
import com.taobao.quatavio.business.MtopO2oOrderManagerQueryOrderByPaycodeResponseData;
import com.taobao.quatavio.business.MtopOrderDoPayResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.taobao.quatavio.business.QueryHasAlipayAccountBusiness;
import com.taobao.quatavio.business.QueryOrderByPaycodeBusiness;
import com.taobao.quatavio.business.datatype.DoPayParam;
import com.taobao.shoppingstreets.business.datatype.QueryOrderByPaycodeInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.NeedLogin;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import com.taobao.shoppingstreets.activity.AlipaySuccessActivity;
import com.taobao.shoppingstreets.activity.PaySearchActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Implements CallBackOnGetDynamicId so the SDK, holding only a WeakReference to this activity, can
 * report each fetched id through onGetDynamicIdDone.
 */
@NeedLogin
public class PayOnsiteActivity extends ScrollActivity implements
        CallBackOnGetDynamicId {
    /**
     * Handler message code for dynamic id results posted from onGetDynamicIdDone; the other codes
     * in handleMessage come from the business request classes.
     */
    public static final int DYNAMIC_ID = 11080;
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    public static final String SCANPAY_ORDERID = "scanpay_orderid";
    /**
     * The from_* values are compared with payfrom; from_myino is the default when the extras lack
     * from_where.
     */
    public static final int from_shop = 1;
    public static final int from_mall = 2;
    public static final int from_myino = 3;
    public static final String from_where = "from_where";
    public static final String MALL_ID = "mall_id";
    public static final String SHOP_ID = "shop_id";
    public static final String display_fastpay = "display_fastpay";
    private OnsitepaySDKInterface onsitepaySDK;

    /**
     * A cancelled java.util.Timer cannot take new tasks, so every cancel sets the field to null
     * and later code creates a new Timer instead of scheduling on the old one.
     */
    public Timer timerGetDynamicId = null;
    public Timer timerQueryOrderByPayCode = null;

    // 10分钟
    private final static long execution_time_length = 10 * 60 * 1000;

    // 每次获取的动态码都保存，满15个后清空重新保存
    private ArrayList<String> mDynamicIDList = new ArrayList<String>();

    /**
     * Request code for the scanner activity; onActivityResult handles only this code.
     */
    private final static int requestHuoYanCode = 10;

    /**
     * Dynamic id split into space-separated groups for display, built in handleDynamicID.
     */
    private String barCodeKeybreak;

    /**
     * Normal path: order_init, then order_no_create while polling finds no order,
     * order_wait_payfor once doPay is sent, order_wait_complete after the payment app reports
     * success, and order_complete when the server confirms.
     */
    public enum OrderStatus {
        order_init, order_no_create, order_wait_payfor, order_wait_complete, order_complete
    }

    private RelativeLayout PayRelativeLayout, PayNoRelativeLayout, PaySearchLayout,
            PayScanLayout;

    private TextView canNotDes;

    private BaseTopBarBusiness tBarBusiness;

    private View mView;

    private TextView mAlipayAccout, mAlipayAccoutStatusDesc, mAlipayAccoutStatusDescLong;
    private String alipayAccountInfo, alipayAccountStatusDesc, alipayStatusTip;
    /**
     * 0 lets initData show the pay code; any other value shows alipayStatusTip in the not-payable
     * area instead.
     */
    private int alipayAccountStatus = 0;

    private ImageView barCodeImg, qrCodeImg;
    private TextView barCodeKey;

    /**
     * Stays null until initData or scanPayReset sets order_init, so Handler branches comparing
     * against it do nothing before then.
     */
    private OrderStatus ordestatus;

    private final static int order_no_create = 1;
    private final static int order_wait_payfor = 2;
    private final static int order_already_complete = 3;
    /**
     * Number of doPay retries after failure messages; reset to 0 on a doPay success and in
     * scanPayReset.
     */
    private int count = 0;
    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;
    private LinearLayout noServiceLayout, alipayaccoutInfoLayout;
    private Button mButton;

    /**
     * Each request method destroys the previous business object before making a new one, so at
     * most one of each kind is alive; onDestroy destroys whatever remains.
     */
    private QueryOrderByPaycodeBusiness mQueryOrderByPaycodeBusiness;
    private DoPayBusiness mDoPayBusiness;

    private String orderId;
    private long mallId = 0;
    private long shopId = 0;
    private boolean displayFastPay = true;

    private Timer timeTenMinutes = null;

    /**
     * Replaced by each successful order query response; only the first element is read.
     */
    private ArrayList<QueryOrderByPaycodeInfo> results = new ArrayList<QueryOrderByPaycodeInfo>();

    /**
     * Track which text the no-service banner shows so repeated failures don't rewrite it; whenever
     * one is set true the code sets the other false.
     */
    private boolean noNetWorkServiceDisplay = false;
    private boolean errorMsgDisplay = false;
    /**
     * Set in onPause and read in onResume to decide whether to restart the pay-code cycle.
     */
    private boolean alipayReset = false;
    private boolean queryAlipayAccountDone = false;

    /**
     * Entry point taken from from_where; stays 0 when the intent has no extras, which matches none
     * of the from_* values.
     */
    private int payfrom = 0;

    /**
     * Fills the entry fields from the extras, using defaults for missing keys. With no extras at
     * all, every field keeps its initial value: payfrom 0 and displayFastPay true.
     */
    private void getBundleData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        payfrom = mBundle.getInt(from_where, from_myino);
        mallId = mBundle.getLong(MALL_ID, 0L);
        shopId = mBundle.getLong(SHOP_ID, 0L);
        displayFastPay = mBundle.getBoolean(display_fastpay, true);

    }

    /**
     * Handles only the scanner's result. It returns early on null data or an empty codeString, and
     * otherwise hands the ScanResultInfo to MiaoScan.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestHuoYanCode:
                if (data == null) {
                    return;
                }
                Intent intent = new Intent();
                Bundle b = data.getExtras();
                ScanResultInfo scanResultInfo = (ScanResultInfo) b.getSerializable("scan_result");
                if (TextUtils.isEmpty(scanResultInfo.codeString)) {
                    return;
                }

                MiaoScan miaoScan = new MiaoScan();
                miaoScan.scanResult(this, scanResultInfo);
                break;
        }

    }

    /**
     * Views are bound before hasAlipayAccountRequest because the Handler's response touches them.
     * The progress dialog stays up until the 11074 or 11075 message dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_payonsite);
        NavUrls.handlePayOnsiteIntent(getIntent());
        getBundleData();
        initViews();
        if (!this.queryAlipayAccountDone) {
            hasAlipayAccountRequest();
            showProgressDialog(getString(R.string.is_loding));

        }

    }

    /**
     * The receiver is unregistered and the business objects destroyed so no payment broadcast or
     * service response reaches this activity after destruction; cancelTimer stops all scheduled
     * tasks.
     */
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        if (mDoPayBusiness != null) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        try {
            cancelTimer();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Launching the payment app pauses this activity, and onPause sets alipayReset. toCallPay, set
     * just before that launch, clears alipayReset here so returning from the payment app does not
     * reset the flow; the broadcast receiver drives the next step. Any other return from the
     * background calls scanPayReset to restart the timers onPause cancelled.
     */
    public void onResume() {
        super.onResume();
        if (toCallPay) {
            alipayReset = false;
            toCallPay = false;
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        TBSUtil.updatePageProperties(this, properties);
        if (alipayReset) {
            scanPayReset();
        }
        alipayReset = false;
    }

    private static String TAG = "PayOnsiteActivity";

    /**
     * Asks the SDK for a new dynamic id for the login Sid and returns its result; the id itself
     * comes back later through onGetDynamicIdDone. An empty Sid returns false with no callback, so
     * handleDynamicID is not reached and no further fetch is scheduled.
     */
    public boolean onGetDynamicId() {

        if (!TextUtils.isEmpty(Sid)) {
            return onsitepaySDK.asyncGetDynamicId(Sid, new WeakReference<CallBackOnGetDynamicId>(
                    this));
        }
        return false;

    }

    /**
     * Runs on its Timer's own thread, so it only starts the SDK request; display work happens
     * after the result is posted to the Handler.
     */
    class onGetDynamicIdTask extends TimerTask {

        @Override
        public void run() {
            onGetDynamicId();
        }
    }

    /**
     * 55 * 1000 = 55000 ms; handleDynamicID writes the same interval inline.
     */
    private final static long switch_interval_time = 55 * 1000;

    @Override
    public void onGetDynamicIdDone(boolean success, String dynamicId) {
        DynamicIDResult mDynamicIDResult = new DynamicIDResult();
        mDynamicIDResult.setResult(success);
        mDynamicIDResult.setDynamicId(dynamicId);
        Message msg = handler.obtainMessage(DYNAMIC_ID, mDynamicIDResult);
        handler.sendMessage(msg);
    }

    // 获取动态码结果
    class DynamicIDResult {
        private boolean result;
        private String dynamicId;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

    }

    /**
     * Set in onCreate; used as the context for LocalBroadcastManager in toCallAliPay.
     */
    private Context mContext = null;

    /**
     * Login session id, read in initData before the first id fetch is scheduled.
     */
    private String Sid;
    /**
     * payType value sent with every doPay request.
     */
    private final static int paytype_pay = 0;

    /**
     * Swaps the pay area for the not-payable area showing tip, and replaces the back button
     * listener so pressing it also logs a GoBack click before finishing.
     */
    private void visiblePayNo(String tip) {
        PayRelativeLayout.setVisibility(View.GONE);
        PayNoRelativeLayout.setVisibility(View.VISIBLE);
        canNotDes.setText(tip);
        mView.setVisibility(View.GONE);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PayOnsiteActivity.this, "GoBack",
                        new Properties());
                finish();

            }
        });
    }

    /**
     * barCode is the comma-joined id list. The answer arrives on the Handler as 11076 (with
     * results) or 11077 (failure); the two string arguments are passed through as they stand.
     */
    public void queryOrderByPaycodeRequest(String barCode) {
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        mQueryOrderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler, this);
        mQueryOrderByPaycodeBusiness.query("o2o_qianniu",
                barCode, "latest3Months");
    }

    /**
     * The answer arrives on the Handler as 11074 (with account data) or 11075.
     */
    private void hasAlipayAccountRequest() {

        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, this);
        mQueryHasAlipayAccountBusiness.query();
    }

    /**
     * Creates an order payment request for oid with no from value; the answer arrives on the
     * Handler as 11078 (with signStr) or 11079.
     */
    public void doPayRequest(String oid) {
        DoPayParam dopayParam = new DoPayParam();
        dopayParam.orderId = oid;
        dopayParam.from = null;
        dopayParam.payType = paytype_pay;
        if (mDoPayBusiness != null) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }
        mDoPayBusiness = new DoPayBusiness(handler, this);
        mDoPayBusiness.doPay(dopayParam);

    }

    /**
     * Created during construction on the main thread, so it runs there. Every service and SDK
     * result passes through this switch, which acts as the state machine over ordestatus.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message mMessage) {
            super.handleMessage(mMessage);
            if (mMessage != null) {

                switch (mMessage.what) {
                    case DYNAMIC_ID:
                        DynamicIDResult idResult = (DynamicIDResult) mMessage.obj;
                        handleDynamicID(idResult);
                        break;
                    // 按付款码查询订单成功
                    case 11076:
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData orderdata = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) mMessage.obj;
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;
                        // 状态：1未代付；2未支付；3已完成
                        results = orderdata.results;
                        // The query's timer task sends only one request, and the next poll is
                        // scheduled here on each response. Polling therefore continues only while
                        // responses keep arriving in an early state.
                        switch (results.get(0).status) {
                            // No order yet. In init or no_create, polling goes on with another
                            // query 3 s later. Once payment was reported done (wait_complete),
                            // status 1 means it did not go through, so everything stops and a
                            // check-failed dialog appears.
                            case 1:
                                if (ordestatus == OrderStatus.order_init
                                        || ordestatus == OrderStatus.order_no_create) {
                                    ordestatus = OrderStatus.order_no_create;
                                    try {
                                        if (timerQueryOrderByPayCode != null) {
                                            timerQueryOrderByPayCode.schedule(
                                                    new queryOrderByPaycodeTask(), 3000);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (ordestatus == OrderStatus.order_wait_complete) {
                                    cancelTimer();
                                    noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                }
                                break;
                            // Order created but unpaid. From init or no_create, id fetching and
                            // the ten-minute close are stopped, and the order is paid through
                            // doPay. The poll timer is left alone but is not rescheduled, because
                            // the state is now wait_payfor.
                            case 2:
                                if (ordestatus == OrderStatus.order_no_create
                                        || ordestatus == OrderStatus.order_init) {
                                    try {
                                        if (timerGetDynamicId != null) {
                                            timerGetDynamicId.cancel();
                                            timerGetDynamicId = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (timeTenMinutes != null) {
                                            timeTenMinutes.cancel();
                                            timeTenMinutes = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ordestatus = OrderStatus.order_wait_payfor;
                                    orderId = results.get(0).orderId;
                                    doPayRequest(orderId);
                                } else if (ordestatus == OrderStatus.order_wait_complete) {
                                    if (retryOderCompleteNumber > 20) {
                                        cancelTimer();
                                        noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                        return;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                        queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    retryOderCompleteNumber++;

                                }
                                break;
                            // Completed in any state. The success screen opens with the order id,
                            // all three timers are cancelled and this activity finishes.
                            case 3:
                                ordestatus = OrderStatus.order_complete;
                                Intent in = new Intent();
                                in.setClass(PayOnsiteActivity.this, AlipaySuccessActivity.class);
                                orderId = results.get(0).orderId;
                                in.putExtra(SCANPAY_ORDERID, orderId);
                                startActivity(in);
                                try {
                                    if (timerGetDynamicId != null) {
                                        timerGetDynamicId.cancel();
                                        timerGetDynamicId = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (timerQueryOrderByPayCode != null) {
                                        timerQueryOrderByPayCode.cancel();
                                        timerQueryOrderByPayCode = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (timeTenMinutes != null) {
                                        timeTenMinutes.cancel();
                                        timeTenMinutes = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PayOnsiteActivity.this.finish();
                                break;
                        }
                        break;
                    // 按付款码查询订单失败
                    case 11077:
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData errorinfo = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) mMessage.obj;
                        // Before an order exists, a failed query keeps polling every 3 s and shows
                        // the banner. It uses the server's errorMsg when present and the
                        // no-service string otherwise; the flags rewrite the text only when the
                        // kind of failure changes.
                        if (ordestatus == OrderStatus.order_no_create
                                || ordestatus == OrderStatus.order_init) {
                            try {
                                if (timerQueryOrderByPayCode != null) {
                                    timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(),
                                            3000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (errorinfo != null
                                    && !TextUtils.isEmpty(errorinfo.errorMsg)) {
                                if (!errorMsgDisplay) {
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    mButton.setText(errorinfo.errorMsg);
                                    errorMsgDisplay = true;
                                    noNetWorkServiceDisplay = false;
                                }
                            } else {

                                if (!noNetWorkServiceDisplay) {
                                    mButton.setText(getString(R.string.scanpay_no_service));
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    noNetWorkServiceDisplay = true;
                                    errorMsgDisplay = false;
                                }
                            }
                        } else if (ordestatus == OrderStatus.order_wait_complete) {
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                        } else if (ordestatus == OrderStatus.order_wait_payfor) {
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_failed));
                        }
                        break;
                    // 下单支付成功
                    case 11078:
                        // A successful doPay clears the banner and the retry count. signStr goes
                        // to the payment app only in wait_payfor, so a late response after a reset
                        // is ignored.
                        noServiceLayout.setVisibility(View.GONE);
                        errorMsgDisplay = false;
                        noNetWorkServiceDisplay = false;
                        count = 0;
                        if (ordestatus == OrderStatus.order_wait_payfor) {
                            MtopOrderDoPayResponseData data = (MtopOrderDoPayResponseData) mMessage.obj;
                            final String signStr = data.signStr;
                            toCallAliPay(signStr);
                        }
                        break;
                    // 下单支付失败
                    case 11079:
                        // count 0 to 4 each send another doPay, giving 5 retries. The next failure
                        // pauses 3 s and restarts the whole cycle through scanPayReset.
                        if (count < 5) {
                            doPayRequest(orderId);
                            count++;
                        } else {
                            try {
                                Thread.sleep(3000);
                                scanPayReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    // 网络不可用
                    case 39313:
                        // Shows the no-service banner unless it is already shown, then waits 3 s
                        // and restarts the cycle.
                        dismissProgressDialog();
                        if (!noNetWorkServiceDisplay) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(getString(R.string.scanpay_no_service));
                            noNetWorkServiceDisplay = true;
                            errorMsgDisplay = false;
                        }
                        try {
                            Thread.sleep(3000);
                            scanPayReset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // 查询支付宝账号成功
                    case 11074:
                        // queryAlipayAccountDone is set before the account data is examined.
                        dismissProgressDialog();
                        queryAlipayAccountDone = true;
                        MtopTaobaoTaojieHasAlipayAccountResponseData hasaccoutData = (MtopTaobaoTaojieHasAlipayAccountResponseData) mMessage.obj;
                        // With closeReversePay set, the pay code is not shown; the scanner opens
                        // in mode 2 and the method returns without reading the account fields.
                        if (hasaccoutData.closeReversePay) {
                            Intent in = new Intent();
                            in.setClass(PayOnsiteActivity.this, HuoYanActivity.class);
                            in.putExtra("scan_mode", 2);
                            startActivityForResult(in, requestHuoYanCode);
                            return;
                        }
                        if (hasaccoutData.hasAlipay) {
                            if (hasaccoutData.alipay != null) {
                                alipayAccountStatusDesc = hasaccoutData.alipay.statusDesc;
                                alipayAccountInfo = hasaccoutData.alipay.account;
                                alipayAccountStatus = hasaccoutData.alipay.status;
                                alipayStatusTip = hasaccoutData.alipay.statusTip;
                                if (!TextUtils.isEmpty(alipayAccountInfo)) {
                                    mAlipayAccout.setText("支付宝：" + alipayAccountInfo);
                                }
                                if (!TextUtils.isEmpty(alipayAccountStatusDesc)) {
                                    alipayAccountStatusDesc = "(" + alipayAccountStatusDesc + ")";
                                    // The bracketed status goes into the short status view when
                                    // the account text is under 25 characters and into the long
                                    // one otherwise. For example, a 30-character account uses
                                    // alipayaccoutStatusLong.
                                    if (alipayAccountInfo.length() < 25) {
                                        mAlipayAccoutStatusDesc.setText(alipayAccountStatusDesc);
                                    } else {
                                        mAlipayAccoutStatusDescLong.setText(alipayAccountStatusDesc);
                                    }

                                }

                                // Reached only when hasAlipay is true and alipay is non-null; with
                                // hasAlipay true and a null alipay nothing further is shown.
                                initData();
                            }
                        } else {
                            alipayaccoutInfoLayout.setVisibility(View.GONE);
                            visiblePayNo(getString(R.string.no_alipay_account));
                        }
                        break;
                    // 查询支付宝账号失败
                    case 11075:
                        // Cleared so the flag reads false after a failed lookup; the screen then
                        // shows the load-failure text with the account row hidden.
                        queryAlipayAccountDone = false;
                        dismissProgressDialog();
                        alipayaccoutInfoLayout.setVisibility(View.GONE);
                        visiblePayNo(getString(R.string.load_fail));
                        break;
                }
            }

        }
    };

    /**
     * Only the first top bar item is made visible. This back listener just finishes; initData and
     * visiblePayNo later replace it with ones that also log the click and cancel timers.
     */
    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,
                R.id.paytopbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("付款码");

        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mView = findViewById(R.id.dividerLine2);
        mAlipayAccout = (TextView) findViewById(R.id.alipayaccout);
        mAlipayAccoutStatusDesc = (TextView) findViewById(R.id.alipayaccoutStatus);
        mAlipayAccoutStatusDescLong = (TextView) findViewById(R.id.alipayaccoutStatusLong);
        barCodeImg = (ImageView) findViewById(R.id.barCodeImg);
        barCodeKey = (TextView) findViewById(R.id.barCodeKey);
        qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
        noServiceLayout = (LinearLayout) findViewById(R.id.no_service);
        mButton = (Button) findViewById(R.id.no_service_text);
        alipayaccoutInfoLayout = (LinearLayout) findViewById(R.id.alipayaccoutInfo);
        PayRelativeLayout = (RelativeLayout) findViewById(R.id.payforLayout);
        PayNoRelativeLayout = (RelativeLayout) findViewById(R.id.NoPayForArea);
        canNotDes = (TextView) findViewById(R.id.pay_no_notice);
        PaySearchLayout = (RelativeLayout) findViewById(R.id.paysearch_layout);
        // From a mall, the search screen opens only when mallId is non-zero and gets the mall,
        // shop and fast-pay settings under its own key names. From the default entry, it gets the
        // last selected city. Any other payfrom makes the click do nothing.
        PaySearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                if (payfrom == from_mall) {
                    if (mallId != 0) {
                        Properties prop = new Properties();
                        prop.put("mallId", "" + mallId);
                        sendUserTrack("PaySelf", prop);
                        bd.putLong("mall_id_key", mallId);
                        bd.putLong("shop_id_key", shopId);
                        bd.putBoolean(display_fastpay, displayFastPay);
                        bd.putInt(from_where, from_mall);
                        startActivity(PaySearchActivity.class, bd, false);
                        finishpro();
                    }
                }
                if (payfrom == from_myino) {
                    String cityId = PersonalModel.getInstance().getLastSelectCityId();
                    bd.putString("city_code", cityId);
                    Properties prop = new Properties();
                    prop.put("cityId", "" + cityId);
                    sendUserTrack("PaySelf", prop);
                    bd.putString("city_code", cityId);
                    bd.putInt(from_where, from_myino);
                    startActivity(PaySearchActivity.class, bd, false);
                    finishpro();
                }
            }
        });
        PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);
        // Opens the scanner in mode 2 with the pay flag and this screen's entry settings, and logs
        // the mall and shop ids.
        PayScanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击扫码，上传参数
                Properties prop = new Properties();
                prop.put("mallId", "" + mallId);
                prop.put("shopId", "" + shopId);
                sendUserTrack("PayScan", prop);
                Intent intent = new Intent();
                intent.setClass(PayOnsiteActivity.this, HuoYanActivity.class);
                intent.putExtra("scan_mode", 2);
                intent.putExtra("scan_pay_flag", true);
                intent.putExtra(PayOnsiteActivity.display_fastpay, displayFastPay);
                intent.putExtra(PayOnsiteActivity.MALL_ID, mallId);
                intent.putExtra(PayOnsiteActivity.SHOP_ID, shopId);
                intent.putExtra(PayOnsiteActivity.from_where, payfrom);
                startActivityForResult(intent, requestHuoYanCode);
                finishpro();
            }
        });
        // The search row is hidden for shop entry or when fast pay is turned off, and shown
        // otherwise.
        if (payfrom == from_shop || !displayFastPay) {
            PaySearchLayout.setVisibility(View.GONE);
        } else {
            PaySearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after a successful account lookup with account data. Status 0 builds the SDK and starts
     * the pay-code cycle; any other status shows alipayStatusTip as not payable.
     */
    private void initData() {
        if (alipayAccountStatus == 0) {
            alipayaccoutInfoLayout.setVisibility(View.VISIBLE);
            PayRelativeLayout.setVisibility(View.VISIBLE);
            PayNoRelativeLayout.setVisibility(View.GONE);
            // Ids from an earlier cycle are dropped so polling starts with none.
            mDynamicIDList.clear();
            onsitepaySDK = new OnsitepaySDKImpl(
                    new WeakReference<Context>(getApplicationContext()));

            // GlobalVar.mode picks the SDK environment; a mode other than prod, test or dev leads
            // to no setEnvirement call.
            if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
            } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
            } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
            }

            onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");

            // Sid is assigned before the id task is scheduled with delay 0, because onGetDynamicId
            // reads it. The first poll waits 3 s so an id can arrive first;
            // queryOrderByPaycodeTask waits again if the list is still empty.
            Sid = Login.getSid();
            ordestatus = OrderStatus.order_init;
            timerGetDynamicId = new Timer();
            timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            timerQueryOrderByPayCode = new Timer();
            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), 3000);

            tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBSUtil.ctrlClicked(PayOnsiteActivity.this, "GoBack",
                            new Properties());
                    try {
                        cancelTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();

                }
            });

            // 10 分钟退出activity
            timeTenMinutes = new Timer();
            timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
        } else {
            visiblePayNo(alipayStatusTip);
        }
    }

    /**
     * Returns null for a null list, "" for an empty one, and items joined by commas otherwise; for
     * example ["a","b","c"] gives "a,b,c".
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * With ids collected, sends one query and leaves further polling to the Handler. With none
     * yet, it reschedules itself 3 s later, creating a new Timer if the field is null.
     */
    class queryOrderByPaycodeTask extends TimerTask {

        @Override
        public void run() {
            if (mDynamicIDList.size() > 0) {
                queryOrderByPaycodeRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryOrderByPayCode != null) {
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), 3000);
                    } else {
                        timerQueryOrderByPayCode = new Timer();
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Counts re-queries while waiting for the server to mark a paid order complete; reset in
     * scanPayReset.
     */
    private int retryOderCompleteNumber = 0;

    /**
     * On failure, the fetch is retried after 500 ms; an exception from scheduling is printed and
     * that retry is dropped. On success the id is stored, shown and rendered, and the next fetch
     * is set 55 s later.
     */
    private void handleDynamicID(DynamicIDResult mDynamicIDResult) {
        String barCode = mDynamicIDResult.getDynamicId();
        if (!mDynamicIDResult.isResult()) {
            // try again
            try {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 500);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (mDynamicIDList.size() < 15) {
            mDynamicIDList.add(barCode);
        } else {
            mDynamicIDList.clear();
            mDynamicIDList.add(barCode);
        }
        // Splits the id into groups at 4, 8 and 12 characters; the id must be at least 12 long.
        // For example "123456789012345678" becomes "1234 5678 9012 345678".
        barCodeKeybreak = barCode.substring(0, 4) + " " + barCode.substring(4, 8) + " "
                + barCode.substring(8, 12) + " " + barCode.substring(12, barCode.length());
        barCodeKey.setText(barCodeKeybreak);

        {
            // The QR bitmap is square, sized to the smaller side of its view; the barcode uses its
            // view's full width and height.
            int dimens = Math.min(qrCodeImg.getWidth(), qrCodeImg.getHeight());
            Bitmap qrcodeBitmap = onsitepaySDK.getQRCodeBitmap(dimens, dimens);
            Bitmap barcodeBitmap = onsitepaySDK.getBarCodeBitmap(barCodeImg.getWidth(),
                    barCodeImg.getHeight());

            qrCodeImg.setImageBitmap(qrcodeBitmap);
            barCodeImg.setImageBitmap(barcodeBitmap);
            try {
                if (timerGetDynamicId != null) {
                    // Schedules the next fetch, creating a new Timer if a cancel has cleared the
                    // field.
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), 55 * 1000);
                } else {
                    timerGetDynamicId = new Timer();
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), 55 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer thread. It cancels all timers there and posts finish to the Handler so the
     * activity is finished on the main thread.
     */
    class tenMinutesTask extends TimerTask {


        @Override
        public void run() {
            try {
                cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Each of the three timers is cancelled and set to null. Calling it again does nothing, so the
     * many callers need no checks.
     */
    private void cancelTimer() {
        try {
            if (timerGetDynamicId != null) {
                timerGetDynamicId.cancel();
                timerGetDynamicId = null;
            }
            if (timerQueryOrderByPayCode != null) {
                timerQueryOrderByPayCode.cancel();
                timerQueryOrderByPayCode = null;
            }
            if (timeTenMinutes != null) {
                timeTenMinutes.cancel();
                timeTenMinutes = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows tip with one confirm button. Button 0 restarts the cycle through scanPayReset; any
     * other index does nothing.
     */
    private void noticeNoPay(String tip) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int which) {

                switch (which) {
                    case 0:
                        scanPayReset();
                        break;
                    default:
                        break;
                }

            }
        });
        dialog.setNoticeText(tip);
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    private void sendUserTrack(String pagename, Properties prop) {
        TBSUtil.ctrlClicked(this, pagename, prop);
    }

    /**
     * Set when the payment app is launched and cleared in onResume; it tells onResume not to reset
     * the flow.
     */
    private boolean toCallPay = false;

    /**
     * The receiver is unregistered before registering, so repeated calls leave one registration.
     * The intent uses this app's own package with the mobilepay action and carries signStr as
     * order_info.
     */
    private void toCallAliPay(final String signStr) {
        toCallPay = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

        Intent intent = new Intent();
        intent.setPackage("com.taobao.quatavio");
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", signStr);
        startActivity(intent);
    }

    /**
     * Handles one payment result and then unregisters itself. A failure without resultStatus
     * "8000" clears the ids, stops the timers and shows the pay-failed dialog; a failure with
     * "8000" only unregisters. The success action moves to wait_complete and queries once with the
     * current ids, and the Handler's 11076 branch re-queries while the order stays unpaid.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                if (!TextUtils.equals(intent.getStringExtra("resultStatus"), "8000")) {
                    mDynamicIDList.clear();
                    cancelTimer();
                    noticeNoPay(PayOnsiteActivity.this.getString(R.string.scanpay_failed));
                }

            } else {
                ordestatus = OrderStatus.order_wait_complete;
                try {
                    queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        alipayReset = true;
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 系统的返回按钮
     */

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press acts, cancelling the timers and finishing. The method returns true
        // for every key, so none reaches the default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    try {
                        cancelTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finish();
                    break;
            }
        }
        return true;
    }

    /**
     * Restarts the cycle the way initData does: the state returns to order_init and both retry
     * counters to 0, and new timers are made for the immediate id fetch, the 3 s first poll and
     * the ten-minute close. It keeps the current id list and the SDK instance created by initData.
     */
    private void scanPayReset() {
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;
            timerGetDynamicId = new Timer();
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }
            timerQueryOrderByPayCode = new Timer();
            if (timerQueryOrderByPayCode != null) {
                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), 3000);
            }
            timeTenMinutes = new Timer();
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
