/*
 * Shows a rotating payment bar code and QR code for in-store payment, then drives the resulting
 * order through to a payment result. After the account query answers on handler, initData starts a
 * timer that asks the onsite pay SDK for a dynamic id. Each id is prefixed, rendered, remembered
 * in mDynamicIDList and refreshed every 55 seconds. Separate timer tasks poll the server with the
 * comma-joined recent codes, either for a pending confirm order or for an order by pay code. Every
 * reply arrives as a Message whose switch advances ordestatus: a status-2 order leads to a signed
 * pay request, the payment intent and a local broadcast, then more polling until status 3. Timers
 * are cancelled on pause, back, errors, timeout and destroy, and rebuilt by the reset methods.
 */
package com.taobao.quatavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.taobao.quatavio.business.ExpireMemberService;
import com.taobao.quatavio.business.MtopO2oOrderManagerQueryOrderByPaycodeResponseData;
import com.taobao.quatavio.business.MtopOrderDoPayResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData;
import com.taobao.quatavio.business.QueryHasAlipayAccountBusiness;
import com.taobao.quatavio.business.QueryLastWait4ConfirmOrderBusiness;
import com.taobao.quatavio.business.QueryOrderByPaycodeBusiness;
import com.taobao.quatavio.business.UploadMemberInfoBusiness;
import com.taobao.quatavio.business.datatype.AlipayInfo;
import com.taobao.quatavio.business.datatype.DoPayParam;
import com.taobao.shoppingstreets.business.datatype.QueryLastWait4ConfirmOrderInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderByPaycodeInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.NeedLogin;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import com.taobao.shoppingstreets.activity.AlipaySuccessActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * 线下付款码支付页面
 */
@NeedLogin
public class PayOnsiteNewActivity extends ScrollActivity implements CallBackOnGetDynamicId {


    /**
     * Extra key for the fast-pay flag; getBundleData reads it with a default of true and it is
     * forwarded to the scanner and the older pay page.
     */
    public static final String display_fastpay = "display_fastpay";
    /**
     * Extra key for the entry source; with extras present but this key absent, getBundleData falls
     * back to from_myino.
     */
    public static final String from_where = "from_where";
    public static final int from_shop = 1;//从店铺跳入
    public static final int from_mall = 2;//从商场跳入
    public static final int from_myino = 3;//从我的营火跳入

    /**
     * Extra keys for mall and shop ids, read with default 0 and forwarded to tracking, the scanner
     * and the older pay page.
     */
    public static final String MALL_ID = "mall_id";
    public static final String SHOP_ID = "shop_id";

    /**
     * Extra key under which the completed order id is handed to AlipaySuccessActivity.
     */
    public static final String SCANPAY_ORDERID = "scanpay_orderid";
    /**
     * Package that the payment intent in toCallAliPay is restricted to.
     */
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    /**
     * Message what used to move each SDK dynamic-id callback onto the handler thread.
     */
    public static final int DYNAMIC_ID = 11080;
    /**
     * Delay in milliseconds before a poll task runs again, so polls fire about every 2 seconds
     * plus request time.
     */
    public static final int time_intervals = 2000;
    /**
     * Order status codes from the pay-code query result, matched in the 11076 branch of handler.
     */
    private static final int order_no_create = 1;
    private static final int order_wait_payfor = 2;
    /**
     * payType sent with every doPay request.
     */
    private static final int paytype_pay = 0;
    private static final int order_already_complete = 3;
    /**
     * Request code for the scanner activity; onActivityResult only handles results that carry it.
     */
    private static final int requestHuoYanCode = 10;
    private static final long execution_time_length = 10 * 60 * 1000;//条码失效时间
    /**
     * After a successful fetch the next code comes 55 seconds later; after a failed fetch the
     * retry uses 500 ms instead.
     */
    private static final long switch_interval_time = 55 * 1000;//条码更新间隔时间
    private static String TAG = "PayOnsiteNewActivity";
    /**
     * Each Timer runs its tasks on its own background thread. A cancelled java.util.Timer takes no
     * new tasks, so the reset methods replace cancelled timers with new instances.
     */
    public Timer timerGetDynamicId = null;
    public Timer timerQueryOrderByPayCode = null;
    private Context mContext = null;
    private ImageView barCodeImg;
    private TextView barCodeKey;
    private LinearLayout noServiceLayout;
    /**
     * Button inside noServiceLayout that displays the current error text.
     */
    private Button mButton;
    private TextView mAlipayAccout;
    private TextView mAlipayAccoutStatusDesc;
    private TextView mAlipayAccoutStatusDescLong;
    private ImageView qrCodeImg;
    private String alipayAccountInfo;
    private String alipayAccountStatusDesc;
    /**
     * Code text split into space-separated groups for display.
     */
    private String barCodeKeybreak;
    private Timer timeTenMinutes = null;//10分钟后关闭页面

    /**
     * Drives QueryLastWait4ConfirmOrderTask polling; started by initData and scanNewPayReset.
     */
    private Timer timerQueryLastWait4ConfirmOrder = null;
    private ViewGroup PayRelativeLayout;
    private TextView canNotDes;
    private ViewGroup PayNoRelativeLayout;
    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;
    private QueryOrderByPaycodeBusiness mQueryOrderByPaycodeBusiness;
    private QueryLastWait4ConfirmOrderBusiness mQueryLastWait4ConfirmOrderBusiness;
    private DoPayBusiness mDoPayBusiness;
    /**
     * Recent full codes, oldest first, kept to at most 15 and joined with commas for every server
     * query. It is written on the handler thread and read by timer tasks, so most accesses lock on
     * the list itself.
     */
    private ArrayList<String> mDynamicIDList = new ArrayList<String>();
    /**
     * Latest pay-code query results; only the first entry is examined.
     */
    private ArrayList<QueryOrderByPaycodeInfo> results = new ArrayList<QueryOrderByPaycodeInfo>();
    /**
     * Session id taken from Login when initData runs; onGetDynamicId sends no request while it is
     * empty.
     */
    private String Sid;
    /**
     * Created in initData; generates dynamic ids and renders the code bitmaps.
     */
    private OnsitepaySDKInterface onsitepaySDK;
    /**
     * Order found in a status-2 or status-3 result; reused by the doPay retries in the 11079
     * branch.
     */
    private String orderId;
    /**
     * doPay failures retried since the last success or reset; capped at 5 before a delayed full
     * reset.
     */
    private int count = 0;
    /**
     * Account status from the account query; 0 lets initData show the codes, and any other value
     * shows alipayStatusTip instead.
     */
    private int alipayAccountStatus = 0;
    /**
     * Local stage of the payment flow. It is advanced by handler and the broadcast receiver, and
     * reset to order_init by initData and both reset methods.
     */
    private OrderStatus ordestatus;
    /**
     * Re-queries made while a paid order is still reported as status 2; going past 20 ends in a
     * failure dialog.
     */
    private int retryOderCompleteNumber = 0;
    /**
     * These two flags record which kind of error banner is shown. Repeated failures of the same
     * kind leave the text alone, a change of kind rewrites it, and success replies clear both.
     */
    private boolean noNetWorkServiceDisplay = false;
    private boolean errorMsgDisplay = false;
    private String alipayStatusTip;
    /**
     * Set by onPause and consumed by onResume, which then restarts the flow with scanNewPayReset
     * unless the pause came from launching payment.
     */
    private boolean alipayReset = false;
    /**
     * True after a successful account query; onCreate skips the query when it is set.
     */
    private boolean queryAlipayAccountDone = false;
    private boolean displayFastPay = true;
    private int payfrom = 0;//跳入来源
    private long mallId = 0L;
    private long shopId = 0L;
    /**
     * Prefix placed before every SDK dynamic id; replaced by the server's authCodePrefix when the
     * account query returns a non-empty one.
     */
    private String barCode_prefix = "512";  //条码头
    private View mView;
    private RelativeLayout PayScanLayout;
    /**
     * Set just before the payment intent starts, so the pause that launch causes does not trigger
     * a reset on return.
     */
    private boolean toCallPay = false;
    private BaseTopBarBusiness tBarBusiness;
    /**
     * Last full code (prefix plus id) from the SDK callback, set even when the fetch failed; used
     * for the member upload and in onStop.
     */
    private String currentDynamicId;

    /**
     * Built with the no-argument constructor while the activity is constructed, so all message
     * handling and posted runnables run on the main thread. The business classes and the SDK
     * callback report here by what code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 11074://查询支付宝账号成功
                        dismissProgressDialog();


                        queryAlipayAccountDone = true;
                        MtopTaobaoTaojieHasAlipayAccountResponseData mtopTaobaoTaojieHasAlipayAccountResponseData = (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
                        // closeReversePay and userOldVerTrade are checked independently, so the
                        // scanner can open and the hand-off to the older page can still follow.
                        if (mtopTaobaoTaojieHasAlipayAccountResponseData.closeReversePay) {
                            //跳转到扫码页面
                            Intent intent = new Intent();
                            intent.setClass(PayOnsiteNewActivity.this, HuoYanActivity.class);
                            intent.putExtra("scan_mode", 2);
                            startActivityForResult(intent, requestHuoYanCode);
                        }
                        // Hands the same entry extras to PayOnsiteActivity and closes this page
                        // instead of showing codes here.
                        if (mtopTaobaoTaojieHasAlipayAccountResponseData.userOldVerTrade) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(from_where, payfrom);
                            bundle.putBoolean(display_fastpay, displayFastPay);
                            bundle.putLong(MALL_ID, mallId);
                            bundle.putLong(SHOP_ID, shopId);

                            startActivity(PayOnsiteActivity.class, bundle,false);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // With an account and a non-null alipay block, the account fields are
                            // stored before initData, which reads alipayAccountStatus to choose
                            // between showing codes and showing the status tip.
                            if (mtopTaobaoTaojieHasAlipayAccountResponseData.hasAlipay) {
                                AlipayInfo alipay = mtopTaobaoTaojieHasAlipayAccountResponseData.alipay;
                                if (null != alipay) {
                                    alipayAccountStatusDesc = alipay.statusDesc;
                                    alipayAccountInfo = alipay.account;
                                    alipayAccountStatus = alipay.status;
                                    alipayStatusTip = alipay.statusTip;

                                    if (!TextUtils.isEmpty(alipayAccountInfo)) {
                                        mAlipayAccout.setText("当前支付宝账号 " + alipayAccountInfo);
                                    }
                                    // The prefix is set before initData so the first generated
                                    // code already carries it.
                                    if (!TextUtils.isEmpty(mtopTaobaoTaojieHasAlipayAccountResponseData.authCodePrefix)) {
                                        barCode_prefix = mtopTaobaoTaojieHasAlipayAccountResponseData.authCodePrefix;
                                    }
                                    initData();
                                }
                            }else {
                                // Without an account the code area is replaced by a notice and no
                                // timers are started.
                                mAlipayAccout.setVisibility(View.GONE);
                                visiblePayNo(getString(R.string.no_alipay_account));
                            }

                        }
                        break;
                    case 11075://查询支付宝账号失败
                        // A failed query leaves the flag false and shows the load-fail notice; no
                        // retry is scheduled here.
                        queryAlipayAccountDone = false;
                        dismissProgressDialog();
                        mAlipayAccout.setVisibility(View.GONE);
                        visiblePayNo(getString(R.string.load_fail));
                        break;
                    case 11076://按付款码查询订单成功
                        // Any successful answer hides the error banner and clears both error
                        // flags.
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData data = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;

                        results = data.results;
                        //判断订单状态, 1 为未创建订单, 2 为已创建未支付订单, 3为已经支付完成
                        int status = results.get(0).status;

                        // The outcome depends on both the server status and the local stage. For
                        // example, status 1 while waiting for completion means the payment never
                        // registered.
                        switch (status) {
                            // Not created yet: before payment, polling continues after 2 seconds.
                            // If payment was already reported, status 1 ends in the check-failed
                            // dialog.
                            case order_no_create:
                                if (ordestatus == OrderStatus.order_no_create || ordestatus == OrderStatus.order_init) {
                                    ordestatus = OrderStatus.order_no_create;

                                    try {
                                        if(null != timerQueryOrderByPayCode){
                                            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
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
                            // Created but unpaid. Before payment, this stops code rotation and the
                            // ten-minute close, then asks for a signed pay string. After payment,
                            // it re-queries about once a second.
                            case order_wait_payfor:
                                if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {

                                    //1.cancel getdymanicID timer
                                    if (null != timerGetDynamicId) {
                                        try {
                                            timerGetDynamicId.cancel();
                                            timerGetDynamicId = null;
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    //2.cancel 10 mins timer
                                    if (null != timeTenMinutes) {
                                        try {
                                            timeTenMinutes.cancel();
                                            timeTenMinutes = null;
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // The stage moves to order_wait_payfor before the request, so
                                    // the 11078 reply is accepted and an 11077 failure shows the
                                    // pay-failed dialog.
                                    ordestatus = OrderStatus.order_wait_payfor;

                                    orderId = results.get(0).orderId;
                                    doPayRequest(orderId);

                                } else if (ordestatus == OrderStatus.order_wait_complete) {
                                    // Worked count: retries run for counter values 0 through 20,
                                    // which is 21 re-queries about a second apart. The next
                                    // status-2 answer, with the counter at 21, shows the failure
                                    // dialog.
                                    if (retryOderCompleteNumber > 20) {
                                        cancelTimer();
                                        noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                    } else {
                                        try {
                                            // The re-query is posted on handler, not on a timer.
                                            // onPause cancelled every timer when the payment
                                            // screen opened, and onResume does not rebuild them
                                            // after a payment launch.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Sends the whole joined code list, which is what
                                                    // queryOrderByPaycodeRequest receives from every
                                                    // caller.
                                                    queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                                                }
                                            }, 1 * 1000);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        retryOderCompleteNumber++;
                                    }
                                }
                                break;
                            // Paid: the order id goes to the success page, the rotation, pay-code
                            // poll and ten-minute timers are cancelled, and this page closes.
                            case order_already_complete:
                                ordestatus = OrderStatus.order_complete;
                                Intent intent = new Intent();
                                intent.setClass(PayOnsiteNewActivity.this, AlipaySuccessActivity.class);

                                orderId = results.get(0).orderId;
                                intent.putExtra(SCANPAY_ORDERID, orderId);
                                startActivity(intent);

                                if (null != timerGetDynamicId) {
                                    try {
                                        timerGetDynamicId.cancel();
                                        timerGetDynamicId = null;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if(null != timerQueryOrderByPayCode){
                                    try {
                                        timerQueryOrderByPayCode.cancel();
                                        timerQueryOrderByPayCode = null;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if (null != timeTenMinutes) {
                                    try {
                                        timeTenMinutes.cancel();
                                        timeTenMinutes = null;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                finish();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 11077://按付款码查询订单失败
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData mtopO2oOrderManagerQueryOrderByPaycodeResponseData = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;

                        // Before payment, a failed query only delays the flow: polling continues
                        // in 2 seconds and a banner shows either the server's errorMsg or the
                        // generic no-service text.
                        if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {
                            try {
                                if(null != timerQueryOrderByPayCode){
                                    timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null response or an empty errorMsg counts as the no-service case.
                            if (null == mtopO2oOrderManagerQueryOrderByPaycodeResponseData || TextUtils.isEmpty(mtopO2oOrderManagerQueryOrderByPaycodeResponseData.errorMsg)) {

                                if (!noNetWorkServiceDisplay) {
                                    mButton.setText(getString(R.string.scanpay_no_service));
                                    noServiceLayout.setVisibility(View.VISIBLE);

                                    noNetWorkServiceDisplay = true;
                                    errorMsgDisplay = false;
                                }
                            } else if (!errorMsgDisplay) {
                                noServiceLayout.setVisibility(View.VISIBLE);
                                mButton.setText(mtopO2oOrderManagerQueryOrderByPaycodeResponseData.errorMsg);
                                errorMsgDisplay = true;

                                noNetWorkServiceDisplay = false;
                            }

                        } else if (ordestatus == OrderStatus.order_wait_complete) {
                            // A failed check after payment was reported ends in the check-failed
                            // dialog, while one during payment setup ends in the pay-failed
                            // dialog. Both dialogs restart through scanPayReset.
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                        } else if (ordestatus == OrderStatus.order_wait_payfor) {
                            cancelTimer();
                            noticeNoPay(getString(R.string.scanpay_failed));
                        }
                        break;
                    case 11078://发起支付成功
                        noServiceLayout.setVisibility(View.GONE);
                        errorMsgDisplay = false;
                        noNetWorkServiceDisplay = false;
                        // Success resets the doPay retry count, so a later failure again gets five
                        // retries.
                        count = 0;
                        // The signed string is used only while still in order_wait_payfor, so a
                        // reply that arrives after a reset or completion is ignored.
                        if (ordestatus == OrderStatus.order_wait_payfor) {

                            MtopOrderDoPayResponseData mtopOrderDoPayResponseData = (MtopOrderDoPayResponseData) msg.obj;
                            String orderInfo = mtopOrderDoPayResponseData.signStr;

                            toCallAliPay(orderInfo);
                        }
                        break;
                    case 11079://发起支付失败
                        // Worked count: failures with count 0 to 4 resend at once, five retries in
                        // all. The sixth failure schedules scanPayReset after 2 seconds.
                        if (count < 5) {
                            doPayRequest(orderId);
                            count++;
                        } else {
                            try {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scanPayReset();
                                    }
                                }, 2 * 1000);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    // Dynamic-id results arrive here from onGetDynamicIdDone, so view and bitmap
                    // updates run on the main thread.
                    case DYNAMIC_ID:
                        DynamicIDResult dynamicIDResult = (DynamicIDResult) msg.obj;
                        handleDynamicID(dynamicIDResult);
                        break;
                    case 39313://网络请求出错
                        // A network error shows the no-service banner once and restarts the whole
                        // flow after 2 seconds, whatever the current stage.
                        dismissProgressDialog();
                        if(!noNetWorkServiceDisplay){
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(getString(R.string.scanpay_no_service));
                            noNetWorkServiceDisplay = true;
                            errorMsgDisplay = false;
                        }
                        try {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scanPayReset();
                                }
                            }, 2 * 1000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 80097://查询待确认订单成功
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;
                        MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData mtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData) msg.obj;
                        if(mtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData.success){
                            QueryLastWait4ConfirmOrderInfo queryLastWait4ConfirmOrderInfo = mtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData.getModel();
                            if(null != queryLastWait4ConfirmOrderInfo &&
                                    null != queryLastWait4ConfirmOrderInfo.order4ConfResp) {
                                // useOld switches from the confirm-order poll to the pay-code
                                // poll. Otherwise every timer stops, the code list is emptied and
                                // the confirmation page opens in H5CommonActivity with trade
                                // number, store name and store id as URL extras.
                                if (queryLastWait4ConfirmOrderInfo.order4ConfResp.useOld) {//沿用按付款码查询订单的流程
                                    cancelQueryLastWait4ConfirmOrderTimer();
                                    timerQueryOrderReset();
                                } else {//弹内页确认订单
                                    cancelTimer();
                                    synchronized (mDynamicIDList) {
                                        mDynamicIDList.clear();
                                    }
                                    Intent intent;
                                    intent = new Intent(PayOnsiteNewActivity.this, H5CommonActivity.class);
                                    Map<String, String> map = new HashMap<String,String>();
                                    map.put("tradeNo",queryLastWait4ConfirmOrderInfo.order4ConfResp.tradeNo);
                                    map.put("storeName",queryLastWait4ConfirmOrderInfo.order4ConfResp.storeName);
                                    // storeId is numeric in the response and is turned into text
                                    // for the URL map.
                                    map.put("storeId",Long.valueOf(queryLastWait4ConfirmOrderInfo.order4ConfResp.storeId).toString());
                                    map.put("fromCode","1");
                                    map.put("__renderHtml","1");
                                    map.put("__renderTitle","确认订单");

                                    // The base URL comes from the environment value for
                                    // QUICK_PAY_URL, and NavUtil appends the map entries to it.
                                    intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL,null),map));
                                    startActivity(intent);
                                }
                            }
                        }

                        break;

                    case 80096://查询待确认订单失败, obj 为错误提示
                        // Failure re-arms the confirm-order poll for 2 seconds, then updates the
                        // banner by the same rules as the 11077 branch.
                        try {
                            if(null != timerQueryLastWait4ConfirmOrder){
                                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String errorMsg = (String) msg.obj;
                        if (TextUtils.isEmpty(errorMsg)) {

                            if (!noNetWorkServiceDisplay) {
                                //无错误提示
                                mButton.setText(getString(R.string.scanpay_no_service));
                                noServiceLayout.setVisibility(View.VISIBLE);

                                noNetWorkServiceDisplay = true;
                                errorMsgDisplay = false;
                            }
                        } else if (!errorMsgDisplay) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(errorMsg);
                            errorMsgDisplay = true;

                            noNetWorkServiceDisplay = false;
                        }
                        break;
                    // This reply only re-arms the confirm-order poll after 2 seconds and changes
                    // no state or view.
                    case 80098:
                        try {
                            if(null != timerQueryLastWait4ConfirmOrder){
                                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Registered in toCallAliPay and unregistered at the end of onReceive, so each registration
     * handles a single payment broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            // Only the failure action is checked by name; any other action passing the filter,
            // which here means the success action, takes the else path.
            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                String resultStatus = intent.getStringExtra("resultStatus");

                // resultStatus 为8000时不按支付失败处理
                if (!TextUtils.equals(resultStatus, "8000")) {
                    // A real failure drops the stored codes, stops every timer and shows the
                    // pay-failed dialog, whose confirm path restarts with scanPayReset.
                    synchronized (mDynamicIDList) {
                        mDynamicIDList.clear();
                    }
                    cancelTimer();
                    noticeNoPay(getString(R.string.scanpay_failed));
                }
            } else {
                // On success the stage moves to order_wait_complete before querying, so the 11076
                // branch waits for status 3 and treats status 1 as failure.
                ordestatus = OrderStatus.order_wait_complete;

                try {
                    queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    };

    /**
     * Cancels the confirm-order poll and nulls the field, so restart paths know to create a new
     * timer; exceptions are printed and ignored.
     */
    private void cancelQueryLastWait4ConfirmOrderTimer() {

        try{
            if (null != timerQueryLastWait4ConfirmOrder) {
                timerQueryLastWait4ConfirmOrder.cancel();
                timerQueryLastWait4ConfirmOrder = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops every timer this page owns and nulls the fields; fields that are already null are
     * skipped. Because a cancelled Timer rejects new tasks, each restart path creates fresh Timer
     * objects afterwards.
     */
    private void cancelTimer() {
        try {
            if (null != timerGetDynamicId) {
                timerGetDynamicId.cancel();
                timerGetDynamicId = null;
            }

            if (null != timerQueryOrderByPayCode) {
                timerQueryOrderByPayCode.cancel();
                timerQueryOrderByPayCode = null;
            }

            if (null != timeTenMinutes) {
                timeTenMinutes.cancel();
                timeTenMinutes = null;
            }
            cancelQueryLastWait4ConfirmOrderTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no extras at all, the field defaults stay (payfrom 0, ids 0, fast pay true). With
     * extras but no from_where key, payfrom becomes from_myino (3).
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (null == extras) {
            return;
        }
        payfrom = extras.getInt(from_where, from_myino);
        mallId = extras.getLong(MALL_ID, 0);
        shopId = extras.getLong(SHOP_ID, 0);
        displayFastPay = extras.getBoolean(display_fastpay, true);
    }

    /**
     * Handles one SDK callback on the main thread. On success it records, shows and renders the
     * code, then schedules the next refresh 55 seconds later; on failure it only retries after 500
     * ms.
     */
    private void handleDynamicID(DynamicIDResult dynamicIDResult) {
        String dynamicId = dynamicIDResult.getDynamicId();
        // Every code shown and queried carries barCode_prefix; for example, prefix 512 and id
        // 123456789012345 give 512123456789012345.
        String barCodeFull = barCode_prefix + dynamicId;

        currentDynamicId = barCodeFull;

        if (dynamicIDResult.isResult()) {
            synchronized (mDynamicIDList) {
                // The list grows to 15 entries. The sixteenth code clears it and starts a new list
                // of one, so queries cover the codes since the last clear.
                if (mDynamicIDList.size() < 15) {
                    mDynamicIDList.add(barCodeFull);
                } else {
                    mDynamicIDList.clear();
                    mDynamicIDList.add(barCodeFull);
                }
            }

            // Groups the code for reading: 512123456789012345 becomes 5121 2345 6789 012345, with
            // the remainder in the last group. The code needs at least 12 characters.
            barCodeKeybreak = barCodeFull.substring(0, 4) + " "
                    + barCodeFull.substring(4, 8) + " "
                    + barCodeFull.substring(8, 12) + " "
                    + barCodeFull.substring(12, barCodeFull.length());
            barCodeKey.setText(barCodeKeybreak);

            // 生成二维码和条码, 尺寸不超过1080
            int qrCode_minLength = Math.min(qrCodeImg.getWidth(), qrCodeImg.getHeight());
            if (qrCode_minLength > 108 * 10) {
                qrCode_minLength = 108 * 10;
            }
            int barCode_minLength = barCodeImg.getWidth();
            int barCode_height = barCodeImg.getHeight();
            if (barCode_minLength > 108 * 10) {
                barCode_minLength = 108 * 10;
            }
            if (barCode_height > 108 * 10) {
                barCode_height = 108 * 10;
            }

            try {
                // The previous bitmaps are taken before replacement. A drawable that is not a
                // BitmapDrawable makes the cast throw, and the catch then skips the rest of the
                // rendering.
                BitmapDrawable qrCodeDrawable = (BitmapDrawable) qrCodeImg.getDrawable();
                BitmapDrawable barCodeDrawable = (BitmapDrawable) barCodeImg.getDrawable();

                Bitmap qrCodeBitmap = null;
                Bitmap barCodeBitmap = null;

                if (null != qrCodeDrawable) {
                    qrCodeBitmap = qrCodeDrawable.getBitmap();
                }
                if (null != barCodeDrawable) {
                    barCodeBitmap = barCodeDrawable.getBitmap();
                }

                Bitmap newPayQrBarCode = onsitepaySDK.getQRCodeBitmap(qrCode_minLength, qrCode_minLength, barCodeFull);
                Bitmap newPayBarCode = onsitepaySDK.getBarCodeBitmap(barCode_minLength, barCode_height, barCodeFull);

                qrCodeImg.setImageBitmap(newPayQrBarCode);
                barCodeImg.setImageBitmap(newPayBarCode);

                // Old bitmaps are recycled only after the views hold the new ones, so no view
                // draws a recycled bitmap.
                if (null != barCodeBitmap) {
                    barCodeBitmap.recycle();
                }

                if (null != qrCodeBitmap) {
                    qrCodeBitmap.recycle();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // The rotation timer is reused if present, or created anew if onPause or a reset
            // nulled it.
            try {
                if (null != timerGetDynamicId) {
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                } else {
                    timerGetDynamicId = new Timer();
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Failure retries on the existing timer in 500 ms; the code list and display stay
            // unchanged.
            try {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 500);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces any previous account query object and starts a new query; its reply arrives as
     * 11074 or 11075.
     */
    private void hasAlipayAccountRequest() {
        if (null != mQueryHasAlipayAccountBusiness) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, this);
        mQueryHasAlipayAccountBusiness.query();
    }

    /**
     * With status 0, shows the code area, builds the SDK for the current mode and reads the
     * session id. It then starts code rotation at once, the confirm-order poll after 2 seconds and
     * the ten-minute close. The SDK and Sid must be set before the first rotation task runs, since
     * onGetDynamicId uses both.
     */
    private void initData() {
        if (alipayAccountStatus ==0) {
            mAlipayAccout.setVisibility(View.VISIBLE);
            PayRelativeLayout.setVisibility(View.VISIBLE);
            PayNoRelativeLayout.setVisibility(View.GONE);

            synchronized (mDynamicIDList) {
                mDynamicIDList.clear();
            }

            // The SDK gets the application context through a weak reference, not the activity.
            onsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(getApplicationContext()));

            // Modes prod, test and dev map to the SDK's ONLINE, STABLE and PRE settings; any other
            // mode leaves the SDK's own setting.
            if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
            } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
            } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
            }

            onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");

            Sid = Login.getSid();

            ordestatus = OrderStatus.order_init;

            timerGetDynamicId = new Timer();
            timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);

            timerQueryLastWait4ConfirmOrder = new Timer();
            timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);

            // Replaces the back listener from initViews, so the top-bar back button also stops the
            // timers started here.
            tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBSUtil.ctrlClicked(PayOnsiteNewActivity.this, "GoBack", new Properties());
                    try {
                        cancelTimer();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finish();
                }
            });

            // Closes the page 10 minutes (600000 ms) after codes first appear, unless a status-2
            // order cancels it or a reset restarts the countdown.
            timeTenMinutes = new Timer();
            timeTenMinutes.schedule(new tenMinutesTask(), 10 * 60 * 1000);
        } else {
            // Non-zero status: show the server's tip instead of codes; no timers start.
            visiblePayNo(alipayStatusTip);
        }
    }

    /**
     * Binds views and the top bar. The left button only finishes at first; initData and
     * visiblePayNo later replace this listener.
     */
    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.paytopbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("付款码");

        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAlipayAccout = (TextView) findViewById(R.id.alipayaccout);
        mAlipayAccoutStatusDesc = (TextView) findViewById(R.id.alipayaccoutStatus);
        mAlipayAccoutStatusDescLong = (TextView) findViewById(R.id.alipayaccoutStatusLong);

        barCodeImg = (ImageView) findViewById(R.id.barCodeImg);
        barCodeKey = (TextView) findViewById(R.id.barCodeKey);
        qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
        noServiceLayout = (LinearLayout) findViewById(R.id.no_service);
        mButton = (Button) findViewById(R.id.no_service_text);
        PayRelativeLayout = (ViewGroup) findViewById(R.id.payforLayout);
        PayNoRelativeLayout = (ViewGroup) findViewById(R.id.NoPayForArea);
        canNotDes = (TextView) findViewById(R.id.pay_no_notice);
        PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);

        // Scan entry: tracks the tap and opens the scanner with scan_pay_flag and the entry
        // extras, expecting a result under requestHuoYanCode. It then calls finishpro.
        PayScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties _properties = new Properties();
                _properties.put("mallId", mallId + "");
                _properties.put("shopId", shopId + "");
                sendUserTrack("PayScan", _properties);

                Intent intent = new Intent();
                intent.setClass(PayOnsiteNewActivity.this, HuoYanActivity.class);
                intent.putExtra("scan_mode", 2);

                intent.putExtra("scan_pay_flag", true);
                intent.putExtra(display_fastpay, displayFastPay);
                intent.putExtra(MALL_ID, mallId);
                intent.putExtra(SHOP_ID, shopId);
                intent.putExtra(from_where, payfrom);
                startActivityForResult(intent, requestHuoYanCode);
                finishpro();
            }
        });

        TextView payon_scan_tv = (TextView) findViewById(R.id.navi_tab_payonsite_icon);
        payon_scan_tv.setTextColor(getResources().getColor(R.color.white));

        TextView paycode_scan_tv = (TextView) findViewById(R.id.navi_tab_payscan_icon);
        paycode_scan_tv.setTextColor(getResources().getColor(R.color.pay_code_text_color));
    }

    /**
     * Joins entries with commas and no spaces; for example, [a, b, c] gives a,b,c. An empty list
     * gives an empty string and null gives null. The poll tasks call it only on a non-empty list.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Shows a one-button notice. When the listener reports flag 0, the flow restarts from a new
     * code with scanPayReset.
     */
    private void noticeNoPay(String text) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int flag) {
                if (flag == 0) {
                    scanPayReset();
                }
            }
        });
        dialog.setNoticeText(text);
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    /**
     * Restart used on resume: cancels all timers and returns to order_init with zeroed retry
     * counters. It then fetches a new code at once, resumes the confirm-order poll after 2 seconds
     * and restarts the ten-minute close. The code list is kept.
     */
    private void scanNewPayReset() {
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;

            timerGetDynamicId = new Timer();
            if (null != timerGetDynamicId) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }

            timerQueryLastWait4ConfirmOrder = new Timer();
            if (null != timerQueryLastWait4ConfirmOrder) {
                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
            }


            timeTenMinutes = new Timer();
            if (null != timeTenMinutes) {
                timeTenMinutes.schedule(new tenMinutesTask(), 10 * 60 * 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same restart as scanNewPayReset, except that it resumes the pay-code poll instead of the
     * confirm-order poll. It is used after the notice dialog, doPay exhaustion and network errors.
     */
    private void scanPayReset() {
        try {
            cancelTimer();
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;

            timerGetDynamicId = new Timer();
            if (null != timerGetDynamicId) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }

            timerQueryOrderByPayCode = new Timer();
            if (null != timerQueryOrderByPayCode) {
                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
            }

            timeTenMinutes = new Timer();
            if (null != timeTenMinutes) {
                timeTenMinutes.schedule(new tenMinutesTask(), 10 * 60 * 1000);//10分钟后关闭页面
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void sendUserTrack(String event, Properties properties) {
        TBSUtil.ctrlClicked(this, event, properties);
    }

    /**
     * Cancels any running pay-code poll so only one runs, then starts it on a fresh timer with the
     * first run after 2 seconds.
     */
    private void timerQueryOrderReset() {
        if (null != timerQueryOrderByPayCode) {
            timerQueryOrderByPayCode.cancel();
            timerQueryOrderByPayCode = null;
        }
        timerQueryOrderByPayCode = new Timer();
        if (null != timerQueryOrderByPayCode) {
            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
        }
    }

    /**
     * Registers the result receiver, unregistering first so a repeat call leaves one registration.
     * It then launches the payment action inside PACKAGE_NAME with the signed order string.
     */
    private void toCallAliPay(String orderInfo) {
        toCallPay = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
        Intent intent = new Intent();
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderInfo);
        startActivity(intent);
    }

    /**
     * Uploads the latest full code; called by each confirm-order poll that has codes to send.
     */
    private void uploadMemberInfo() {
        new UploadMemberInfoBusiness(this).uploadMemberInfo(currentDynamicId);
    }

    /**
     * Swaps the code area for a notice. The back listener set here only tracks the tap and closes
     * the page.
     */
    private void visiblePayNo(String notice) {
        PayRelativeLayout.setVisibility(View.GONE);
        PayNoRelativeLayout.setVisibility(View.VISIBLE);
        canNotDes.setText(notice);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PayOnsiteNewActivity.this, "GoBack", new Properties());
                finish();
            }
        });
    }

    /**
     * Order matters: setNeedImmerse runs before super.onCreate, and the layout is set before
     * initViews looks up views. NavUrls also sees the intent before getBundleData reads its
     * extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_paynewonsite);

        NavUrls.handlePayOnsiteIntent(getIntent());
        getBundleData();
        initViews();
        // On a new instance the flag is still false, so the account query and its progress dialog
        // start here; the 11074 or 11075 branch dismisses the dialog.
        if (!queryAlipayAccountDone) {
            hasAlipayAccountRequest();
            showProgressDialog(getString(R.string.is_loding));
        }

        // Keeps this window out of screenshots and non-secure displays while the codes are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Tear-down: removes the receiver and drops all pending handler messages and delayed
     * runnables, so no reset or retry runs after destroy. It then destroys the business objects
     * and stops the timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        if (null != mQueryOrderByPaycodeBusiness) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }

        if (null != mDoPayBusiness) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }

        if (null != mQueryHasAlipayAccountBusiness) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }

        try {
            cancelTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the rotation timer's thread. With a session id it asks the SDK for a new id
     * asynchronously, and the answer returns through onGetDynamicIdDone; with an empty one no
     * request is sent and false is returned.
     */
    public boolean onGetDynamicId() {
        if (!TextUtils.isEmpty(Sid)) {
            boolean ret = onsitepaySDK.asyncGetDynamicId(Sid, new WeakReference<CallBackOnGetDynamicId>(this));
            return ret;
        }

        return false;
    }

    @Override
    public void onGetDynamicIdDone(boolean succ, String dynamicId) {
        DynamicIDResult dynamicIDResult = new DynamicIDResult();
        dynamicIDResult.setResult(succ);
        dynamicIDResult.setDynamicId(dynamicId);

        Message msg = handler.obtainMessage(DYNAMIC_ID, dynamicIDResult);
        handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels the timers and closes the page. Other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                cancelTimer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            finish();
            // Returning true consumes Back, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any pause stops all timers and marks the flow for a restart on the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        alipayReset = true;

        try {
            cancelTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets full brightness each time the page shows, then decides whether to restart. A return
     * from the payment launch clears the reset mark, leaving the broadcast receiver to continue
     * the flow; any other pause leads to scanNewPayReset.
     */
    @Override
    public void onResume() {
        super.onResume();

        highLight();

        if (toCallPay) {
            alipayReset = false;
            toCallPay = false;
        }

        Properties _properties = new Properties();
        _properties.put("mallId", mallId + "");
        _properties.put("shopId", shopId + "");
        TBSUtil.updatePageProperties(this, _properties);

        if (alipayReset) {
            scanNewPayReset();
        }
        alipayReset = false;
    }

    /**
     * When the page stops after a code was shown, the latest full code is passed to
     * ExpireMemberService.getMallPop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(!TextUtils.isEmpty(currentDynamicId)){
            ExpireMemberService.getMallPop(currentDynamicId);
        }
    }

    /**
     * Callers pass the comma-joined code list here. The previous request object is destroyed so
     * only the newest is kept, and replies come as 11076 or 11077.
     */
    public void queryOrderByPaycodeRequest(String orderId) {
        if (null != mQueryOrderByPaycodeBusiness) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        mQueryOrderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler, this);
        mQueryOrderByPaycodeBusiness.query("o2o_qianniu",orderId, "latest3Months");

    }

    /**
     * Same replace-then-query pattern for the confirm-order query, whose replies drive the 80097
     * and 80096 branches.
     */
    public void queryLastWait4ConfirmOrderRequest(String dynamicIds){
        if (null != mQueryLastWait4ConfirmOrderBusiness) {
            mQueryLastWait4ConfirmOrderBusiness.destroy();
            mQueryLastWait4ConfirmOrderBusiness = null;
        }
        mQueryLastWait4ConfirmOrderBusiness = new QueryLastWait4ConfirmOrderBusiness(handler, this);
        mQueryLastWait4ConfirmOrderBusiness.query(dynamicIds);
    }

    /**
     * Requests the signed pay string for orderId, with replies as 11078 or 11079; called once on
     * status 2 and again by each retry.
     */
    public void doPayRequest(String orderId) {
        DoPayParam doPayParam = new DoPayParam();
        doPayParam.orderId = orderId;
        doPayParam.from = null;
        doPayParam.payType = paytype_pay;

        if (null != mDoPayBusiness) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }

        mDoPayBusiness = new DoPayBusiness(handler, this);
        mDoPayBusiness.doPay(doPayParam);
    }

    public void highLight() { // 让屏幕高亮
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0f is the maximum window brightness, and the setting applies only to this window.
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Handles only scanner results that carry data. An empty codeString is ignored; otherwise
     * MiaoScan processes the result with this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==requestHuoYanCode){
            if(null==data){
                return;
            }
            new Intent();
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResultInfo = (ScanResultInfo)bundle.getSerializable("scan_result");
            if(TextUtils.isEmpty(scanResultInfo.codeString)){
                return;
            }
            new MiaoScan().scanResult(this,scanResultInfo);
        }
    }

    /**
     * Stages in order: init, no_create while polling, wait_payfor once status 2 is seen,
     * wait_complete after a success broadcast, and complete on status 3.
     */
    public enum OrderStatus {
        order_init, order_no_create, order_wait_payfor, order_wait_complete, order_complete;
    }

    /**
     * Carries one SDK callback result from the callback thread to handler.
     */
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
     * Confirm-order poll on its timer thread: snapshots the code list under the lock, then queries
     * and uploads member info. With no codes yet, it checks again in 2 seconds; after a query,
     * only the handler's replies re-arm it.
     */
    class QueryLastWait4ConfirmOrderTask extends TimerTask{
        @Override
        public void run() {
            String ids = null;
            synchronized (mDynamicIDList) {
                if (mDynamicIDList.size() > 0) {
                    ids = listToString(mDynamicIDList);
                }
            }
            if (ids != null) {
                queryLastWait4ConfirmOrderRequest(ids);
                uploadMemberInfo();
            } else {
                try {
                    if(null != timerQueryLastWait4ConfirmOrder){
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                    }else{
                        timerQueryLastWait4ConfirmOrder = new Timer();
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Pay-code poll with the same snapshot-or-wait pattern; once a query is sent, the 11076 and
     * 11077 branches decide whether to poll again.
     */
    class queryOrderByPaycodeTask extends TimerTask {
        @Override
        public void run() {
            String ids = null;
            synchronized (mDynamicIDList) {
                if (mDynamicIDList.size() > 0) {
                    ids = listToString(mDynamicIDList);
                }
            }
            if (ids != null) {
                queryOrderByPaycodeRequest(ids);
            } else {
                try {
                    if(null != timerQueryOrderByPayCode){
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                    }else{
                        timerQueryOrderByPayCode = new Timer();
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Rotation step: asks the SDK for the next id, and handleDynamicID schedules the following
     * step.
     */
    class onGetDynamicIdTask extends TimerTask {
        @Override
        public void run() {
            onGetDynamicId();
        }
    }

    /**
     * Ten-minute close: stops every timer from this timer's own thread, then posts finish to the
     * main thread.
     */
    class tenMinutesTask extends TimerTask {
        @Override
        public void run() {
            try {
                cancelTimer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

}
