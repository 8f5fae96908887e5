/*
 * Shows a member pay code as a QR image, a barcode and a grouped digit string, all built from
 * dynamic IDs fetched from the onsite pay SDK, and then follows any order placed against those
 * codes. Construction starts an account check. The QUERY_WHETHER_ALIPAY_ACCOUNT reply either opens
 * another screen or calls initData, which creates the SDK and starts the timers. Timer threads
 * send requests through the business objects. Their replies, and the SDK callback, arrive as
 * Messages on one Handler, which moves ordestatus from order_init through order_no_create,
 * order_wait_payfor and order_wait_complete to order_complete. mDynamicIDList is shared by timer
 * threads, the handler and the broadcast receiver. The ILifeCycle callbacks stop the timers on
 * pause and destroy and restart them on resume.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.facepayment.CallBackOnGetDynamicId;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.alipay.mobile.facepayment.OnsitepaySDKInterface;
import com.taobao.login4android.Login;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.AlipaySuccessActivity;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.PayOnsiteActivity;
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
import com.taobao.quatavio.business.datatype.DoPayParam;
import com.taobao.shoppingstreets.business.datatype.QueryLastWait4ConfirmOrderInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderByPaycodeInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.leaguer.CouponManager;
import com.taobao.quatavio.leaguer.interfaces.ILifeCycle;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.leaguer.presenter.LeaguerNotBindedView;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 线下支付界面
 */
public class PayOnsiteView implements View.OnClickListener, CallBackOnGetDynamicId, ILifeCycle {

    /**
     * 从哪个入口跳转到聚合码界面
     */
    public static final String from_where = "from_where";
    /**
     * 支付宝极速支付
     */
    public static final String display_fastpay = "display_fastpay";
    /**
     * 支付宝订单号
     */
    public static final String SCANPAY_ORDERID = "scanpay_orderid";
    /**
     * Bundle keys for the mall and shop ids passed to PayOnsiteActivity when the account check
     * routes the user to that screen.
     */
    public static final String MALL_ID = "mall_id";
    public static final String SHOP_ID = "shop_id";
    /**
     * 轮询间隔时间
     */
    public final static int time_intervals = 2000;
    /**
     * 我的页面
     */
    public final static int from_myino = 3;
    /**
     * 付款
     */
    private static final int paytype_pay = 0;
    /**
     * 订单不存在
     */
    private final static int order_no_create = 1;
    /**
     * 订单待付款
     */
    private final static int order_wait_payfor = 2;
    /**
     * 订单已付款
     */
    private final static int order_already_complete = 3;
    /**
     * Each successful code fetch schedules the next one after this delay, so the shown code
     * changes roughly every 55 s; a failed fetch retries after 500 ms instead.
     */
    private static final long switch_interval_time = 55 * 1000;// 更换口令二维码的间隔
    /**
     * 调起支付的包名；
     */
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    /**
     * After this delay tenMinutesTask calls cancelTimer, which stops code refresh, both order
     * polls and coupon queries until a reset or resume restarts them.
     */
    private static final long execution_time_length = 10 * 60 * 1000;// 运行时间
    /**
     * 请求火眼条码
     */
    private static final int requestHuoYanCode = 10;
    /**
     * Posted by onGetDynamicIdDone. The other flags below are not sent from this class; they
     * arrive on the handler passed to each business object.
     */
    public static final int DYNAMIC_ID = 11080;
    //按付款码查询订单成功
    private static final int ORDER_TAKE_SUCCESS_FLAG = 11076;
    //查询支付宝账号失败
    private static final int ORDER_TAKE_FAIL_FLAG = 11075;
    //支付请求失败
    private static final int DO_PAY_ERRO_FLAG = 11079;
    //网络异常
    private static final int DO_PAY_NO_NET_WORK_FLAG = 39313;
    //按付款码查询订单失败
    private static final int ORDER_VERIFY_FAIL_FLAG = 11077;
    //检查是否开通支付宝账号
    private static final int QUERY_WHETHER_ALIPAY_ACCOUNT = 11074;
    //支付请求成功
    private static final int ORDER_VERIFY_SUCCESS_FLAG = 11078;

    /**
     * 最近未成交单查询成功
     */
    private static final int QUERY_WAITCONFIRMORDER_SUCCESS_FLAG = 80097;

    /**
     * 最近未成交单查询失败，请求网络失败
     */
    private static final int QUERY_WAITCONFIRMORDER_FAIL_NO_NET_FLAG = 80096;

    /**
     * 最近未成交单查询失败，请求未成功返回
     */
    private static final int QUERY_WAITCONFIRMORDER_FAIL_FLAG = 80098;

    /**
     * 是否已经查询支付宝账户是否有效
     */
    private boolean queryAlipayAccountDone = false;

    private MJUrlImageView vipFlashImg;

    /**
     * 订单号
     */
    private String orderId;
    // 聚合码ImageView
    private ImageView barCodeImg;
    // 二维码
    private ImageView qrCodeImg;
    /**
     * Created in initDatas call to initOnsitepaySDK, so code fetching and bitmap generation depend
     * on initData having run first.
     */
    private OnsitepaySDKInterface onsitepaySDK;
    protected LinearLayout layout_no_bind_alipay;
    protected LinearLayout btn_go_bind_alipay;
    private TextView barCodeKey;// 聚合码串
    /**
     * Runs one-shot fetch tasks that form a chain, each successful result scheduling the next.
     */
    public Timer timerGetDynamicId = null; // 获取动态口令
    /**
     * Created only by scanPayReset and timerQueryOrderReset; its tasks are one-shot, and the
     * handler schedules the next query on it after each reply.
     */
    public Timer timerQueryOrderByPayCode = null; // 订单状态查询
    private Timer timeTenMinutes = null; // 十分钟，终止掉所有timer
    /**
     * Repeats QueryLastWait4ConfirmOrderTask every time_intervals ms while the newer confirm-order
     * flow is active.
     */
    private Timer timerQueryLastWait4ConfirmOrder = null;// 最新的未成交订单查询定时器

    /**
     * Holds recent prefixed codes, joined with commas for every order and coupon query.
     * Copy-on-write lets timer threads iterate it while the handler changes it, and compound
     * changes are also done under lock.
     */
    private List<String> mDynamicIDList = new CopyOnWriteArrayList<String>();

    /**
     * Built in initTimer from the just-cleared list, so its code string starts empty and is
     * replaced through setAuthCode after each successful fetch.
     */
    private CouponManager couponManager;
    private ViewGroup layout_paycode_parent;
    /**
     * Guards compound changes to mDynamicIDList and the handling of the payment broadcast.
     */
    private Object lock = new Object();
    // 非余额支付
    private ViewGroup PayRelativeLayout;
    // 非余额支付页面显示内容。
    private ViewGroup PayNoRelativeLayout;
    /**
     * Replaced by each successful query-by-paycode reply; only the first element is read.
     */
    private ArrayList<QueryOrderByPaycodeInfo> results = new ArrayList<QueryOrderByPaycodeInfo>();
    private LeaguerMemberInfo memberInfo;
    private BaseActivity mContext = null;
    /**
     * Copied from the account reply; initData shows the pay area only while it is 0 and otherwise
     * shows the failure layout.
     */
    private int alipayAccountStatus = 0;
    /**
     * Counts do-pay retries in DO_PAY_ERRO_FLAG; reset to 0 by a do-pay success and by both reset
     * methods.
     */
    private int count = 0;
    /**
     * Counts re-queries while waiting for a paid order to complete; once it passes 20 the wait
     * ends with a failure dialog.
     */
    private int retryOderCompleteNumber = 0;
    /**
     * <pre>
     * 订单的状态：
     *
     * 1、订单初始化，创建此订单聚合码。 （聚合码的支付订单号为：initStatus）
     * 2、生成聚合码默认支付订单，继续支付该订单。 （处于等待支付中，修改订单支付方式,继续支付）
     * 3、成功支付的订单号
     */
    public enum OrderStatus {order_init, order_no_create, order_wait_payfor, order_wait_complete, order_complete}

    /**
     * 当前订单的状态
     */
    private OrderStatus ordestatus;
    /**
     * Error banner; mButton carries its message text.
     */
    private LinearLayout noServiceLayout;
    private Button mButton;
    /**
     * Optional; the progress dialog methods do nothing while it is null.
     */
    private LeaguerNotBindedView mLeaguerDetailView;

    private TextView canNotDes;
    /**
     * These two flags are never both true; they stop the banner from being re-set with the same
     * kind of message on every failed poll.
     */
    private boolean noNetWorkServiceDisplay = false;
    private boolean errorMsgDisplay = false;
    /**
     * Set on pause and cleared on resume; when it is still set at resume, scanNewPayReset restarts
     * polling.
     */
    private boolean alipayReset = false;
    private String alipayStatusTip;

    protected LinearLayout memberCodeFailedLl;
    protected LinearLayout refreshLl;
    private LinearLayout alipayNameLt;
    private TextView alipayNameTv;

    /**
     * Prepended to every dynamic ID; replaced by authCodePrefix when the account reply carries a
     * non-empty one.
     */
    private String barCode_prefix = "512";

    private String barCodeKeybreak;//四个一组的分割口令
    /**
     * Set when the payment intent is launched so that the next resume leaves the timers stopped
     * and the broadcast receiver drives what happens next.
     */
    private boolean toCallPay = false;
    /**
     * Starts true, so the digit string is masked until the user taps it.
     */
    private boolean isHidden = true;
    /**
     * Read once in initData; while it is empty, onGetDynamicId sends no request and the fetch
     * chain stops.
     */
    private String Sid;//登录会话id
    /**
     * Set from every fetch result before success is checked; used by expireCode and
     * uploadMemberInfo.
     */
    private String currentDynamicId;//当前动态码

    /**
     * 从那种途径跳转到盖聚合码界面
     */
    private int payfrom = 0;
    private long mallId = 0;
    private long shopId = 0;
    //是否支持余额支付
    private boolean displayFastPay = true;

    private View mRootView;

    /**
     * Inflates the default layout and passes no member info, so the masked-name row stays hidden.
     */
    public PayOnsiteView(BaseActivity context) {
        this(context, LayoutInflater.from(context).inflate(
                R.layout.leaguer_activity_detail_member_code_view, null), null);
    }

    /**
     * Uses containerView when given and otherwise inflates the same layout as the one-argument
     * constructor.
     */
    public PayOnsiteView(BaseActivity context, View containerView, LeaguerMemberInfo info) {
        mContext = context;
        mRootView = containerView != null ? containerView : LayoutInflater.from(mContext).inflate(
                R.layout.leaguer_activity_detail_member_code_view, null);
        memberInfo = info;
        initViews(mRootView);
        // On a new instance the flag is still false, so the account check and progress dialog
        // always start here; the rest of setup waits for the QUERY_WHETHER_ALIPAY_ACCOUNT reply.
        if (!queryAlipayAccountDone) {
            hasAlipayAccountRequest();
            showProgressDialog(getString(R.string.is_loding));
        }
    }


    /**
     * Binds the views and attaches click listeners to the bind and refresh buttons. Only these two
     * listeners are attached here; the digit-string listener is attached later in handleDynamicID.
     */
    private void initViews(View view) {
        barCodeImg = (ImageView) view.findViewById(R.id.barCodeImg);
        barCodeKey = (TextView) view.findViewById(R.id.barCodeKey);
        qrCodeImg = (ImageView) view.findViewById(R.id.qrCodeImg);
        vipFlashImg = (MJUrlImageView) view.findViewById(R.id.vip_flash);
        vipFlashImg.setImageUrl(SchemeInfo.wrapRes(R.drawable.pay_code_vip));
        layout_paycode_parent = (ViewGroup) view.findViewById(R.id.layout_paycode_parent);
        PayRelativeLayout = (ViewGroup) view.findViewById(R.id.payforLayout);
        layout_no_bind_alipay = (LinearLayout) view.findViewById(R.id.layout_no_bind_alipay);
        btn_go_bind_alipay = (LinearLayout) view.findViewById(R.id.btn_go_bind_alipay);
        btn_go_bind_alipay.setOnClickListener(this);

        noServiceLayout = (LinearLayout) view.findViewById(R.id.no_service);
        mButton = (Button) view.findViewById(R.id.no_service_text);

        PayNoRelativeLayout = (ViewGroup) view.findViewById(R.id.NoPayForArea);
        canNotDes = (TextView) view.findViewById(R.id.pay_no_notice);

        memberCodeFailedLl = (LinearLayout) view.findViewById(R.id.generate_member_code_failed_layout);
        refreshLl = (LinearLayout) view.findViewById(R.id.refresh_btn);
        refreshLl.setOnClickListener(this);

        alipayNameLt = (LinearLayout) view.findViewById(R.id.lt_alipay_name);
        alipayNameTv = (TextView) view.findViewById(R.id.tv_alipay_name);
        // The name row is shown only when member info carries a non-empty name.
        if (!TextUtils.isEmpty(getSecretAlipayName())) {
            alipayNameLt.setVisibility(View.VISIBLE);
            alipayNameTv.setText(getSecretAlipayName());
        } else {
            alipayNameLt.setVisibility(View.GONE);
        }
    }

    private String getSecretAlipayName() {
        if (memberInfo != null && !TextUtils.isEmpty(memberInfo.alipayName)) {
            // Masks characters 2 to 5, e.g. "abcdefgh" becomes "ab****gh"; a name shorter than six
            // characters keeps at most its first two, e.g. "abcd" becomes "ab****".
            int length = memberInfo.alipayName.length();
            return memberInfo.alipayName.substring(0, Math.min(2, length)) + "****" + memberInfo.alipayName.substring(Math.min(6, length));
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        // Opens the account page through NavUtil for a result with request code 0x1102.
        if (R.id.btn_go_bind_alipay == view.getId()) {
            NavUtil.startWithUrlForResult(mContext, "https://member1.taobao.com/member/fresh/h5/h5_account_management.htm", 0x1102);
        } else if (R.id.refresh_btn == view.getId()) {
            // Refresh re-sends the account check only while it has not succeeded;
            // ORDER_TAKE_FAIL_FLAG clears the flag, so after a failed check the button retries.
            if (!queryAlipayAccountDone) {
                hasAlipayAccountRequest();
                showProgressDialog(getString(R.string.is_loding));
            }
        }
    }

    /**
     * Does nothing until a code has been fetched; afterwards it passes the latest prefixed code.
     */
    public void expireCode() {
        if (!TextUtils.isEmpty(currentDynamicId)) {
            //未完成状态的动态码过期
            ExpireMemberService.getMallPop(currentDynamicId);
        }
    }

    private void setArgs(int payfrom, long mallId, long shopId, boolean displayFastPay) {
        this.payfrom = payfrom;
        this.mallId = mallId;
        this.shopId = shopId;
        this.displayFastPay = displayFastPay;
    }

    /**
     * A status of 0 shows the pay area, empties the code list, creates the SDK, reads the session
     * id and starts the timers. The SDK and Sid must be set before initTimer, because the first
     * fetch task runs immediately on a timer thread and uses both.
     */
    private void initData() {
        if (alipayAccountStatus == 0) {
            hasAlipayUIRefresh(true, null);
            synchronized (lock) {
                try {
                    mDynamicIDList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initOnsitepaySDK();
            //登录会话id
            Sid = Login.getSid();

            ordestatus = OrderStatus.order_init;
            initTimer();
        } else {
            // Any non-zero account status shows the failure layout and starts no timers.
            hasAlipayUIRefresh(false, alipayStatusTip);
        }
    }

    /**
     * Chooses the SDK environment from GlobalVar.mode, compared without regard to case; a mode
     * other than prod, test or dev leaves the SDK at its own default. The SDK gets only a weak
     * reference to the application context.
     */
    private void initOnsitepaySDK() {
        onsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(mContext.getApplicationContext()));
        if ("prod".equalsIgnoreCase(GlobalVar.mode)) {
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
        } else if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
        } else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
            onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
        }
        onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");
    }

    /**
     * Starts the first code fetch at once, the last-order poll after 2 s repeating every 2 s, and
     * the ten-minute cutoff. The query-by-paycode timer is not started here; it starts only when a
     * reply asks for the older flow.
     */
    private void initTimer() {
        // 动态口令计时器
        timerGetDynamicId = new Timer();
        timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
        // 不断查询最新的未成交订单
        timerQueryLastWait4ConfirmOrder = new Timer();
        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);

        // 线程运行时间
        timeTenMinutes = new Timer();
        timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
        couponManager = new CouponManager(mContext, listToString(mDynamicIDList), time_intervals);
        couponManager.queryCoupon();
    }

    /**
     * Wraps the SDK callback result and posts it, so that handleDynamicID and all view updates run
     * on the handler's thread rather than on the callback's thread.
     */
    @Override
    public void onGetDynamicIdDone(boolean resultInfo, String dynamicId) {
        DynamicIDResult result = new DynamicIDResult();
        result.setResult(resultInfo);
        result.setDynamicId(dynamicId);
        Message msg = handler.obtainMessage(DYNAMIC_ID, result);
        handler.sendMessage(msg);
    }

    /**
     * Returns false without a request when there is no session id. In that case no result arrives
     * and nothing schedules another fetch.
     */
    public boolean onGetDynamicId() {
        if (!TextUtils.isEmpty(Sid)) {
            return onsitepaySDK.asyncGetDynamicId(Sid, new WeakReference<CallBackOnGetDynamicId>(PayOnsiteView.this));
        } else {

            return false;
        }
    }

    /**
     * On success it stores the prefixed code, refreshes the coupon codes, the text and both
     * images, then schedules the next fetch. On failure it only schedules a retry.
     */
    private void handleDynamicID(DynamicIDResult result) {
        String dynamicId = result.getDynamicId();
        String code = barCode_prefix + dynamicId;
        currentDynamicId = code;
        boolean b = result.isResult();

        // 如果获取成功
        if (b) {
            try {
                synchronized (lock) {
                    // Below 15 codes the new one is appended. At 15 or more the oldest 10 are
                    // dropped first, e.g. 15 codes become 5 plus the new one, 6 in all. Recent
                    // older codes therefore stay matchable for orders placed just before a
                    // refresh.
                    if (mDynamicIDList.size() < 15) {
                        mDynamicIDList.add(code);
                    } else {
                        if (mDynamicIDList.size() > 10) {
                            // 移除最早的10个动态码
                            for (int i = 0; i < 10; i++) {
                                mDynamicIDList.remove(0);
                            }
                        }
                        mDynamicIDList.add(code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 更新优惠券查询使用的动态码
            couponManager.setAuthCode(listToString(mDynamicIDList));
            //口令分段
            barCodeKeybreak = code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, 12)
                    + " " + code.substring(12, code.length());

            barCodeKey.setText(getBarCodeKey());

            // Re-attached on every success; each tap flips isHidden and redraws the text from the
            // current grouped string.
            barCodeKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHidden = !isHidden;
                    barCodeKey.setText(getBarCodeKey());
                }
            });


            // The QR bitmap is square, using the smaller side of its view capped at 1080 px; the
            // barcode uses its own view's width and height, each capped at 1080 px.
            int w = Math.min(qrCodeImg.getWidth(), qrCodeImg.getHeight());
            if (w > 1080) {
                w = 1080;
            }

            int barcode_width = barCodeImg.getWidth();

            int barcode_height = barCodeImg.getHeight();

            barcode_width = barcode_width > 1080 ? 1080 : barcode_width;
            try {
                barcode_height = barcode_height > 1080 ? 1080 : barcode_height;

                // The old bitmaps are taken before the new ones are set and are recycled only
                // afterwards, so a view never shows a recycled bitmap. Any exception here,
                // including a cast of a non-bitmap drawable, is caught and leaves the images as
                // they were.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) qrCodeImg.getDrawable();
                BitmapDrawable barCodeDrawable = (BitmapDrawable) barCodeImg.getDrawable();
                Bitmap bitmap = null;
                Bitmap barCodebitmap = null;
                if (bitmapDrawable != null) {
                    bitmap = bitmapDrawable.getBitmap();
                }

                if (barCodeDrawable != null) {
                    barCodebitmap = barCodeDrawable.getBitmap();
                }

                Bitmap bm1 = onsitepaySDK.getQRCodeBitmap(w, w, code);// 二维码
                Bitmap bm2 = onsitepaySDK.getBarCodeBitmap(barcode_width, barcode_height, code);// 条形码
                qrCodeImg.setImageBitmap(bm1);
                barCodeImg.setImageBitmap(bm2);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (barCodebitmap != null) {
                    barCodebitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Schedules the next fetch after 55 s on the existing Timer, creating one when the
            // field is null; an IllegalStateException from a cancelled Timer is caught.
            try {
                if (timerGetDynamicId != null) {
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                } else {
                    timerGetDynamicId = new Timer();
                    timerGetDynamicId.schedule(new onGetDynamicIdTask(), switch_interval_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The retry comes after 500 ms. If the timer is null or cancelled, the exception
                // is caught and no further fetch is scheduled from here.
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string before the first code arrives. Masked, "AAAA BBBB CCCC DDDDDD" shows
     * as "AAAA ****** DDDD" followed by a tap-to-view label; unmasked, it shows the full grouped
     * string followed by a tap-to-hide label.
     */
    private String getBarCodeKey() {

        return !TextUtils.isEmpty(barCodeKeybreak) ?
                isHidden ? String.format("%s ****** %s  查看数字", barCodeKeybreak.substring(0, 4), barCodeKeybreak.substring(barCodeKeybreak.length() - 4, barCodeKeybreak.length()))
                        : barCodeKeybreak + "  点击隐藏"
                : "";
    }

    /**
     * Restarts the older flow. It cancels every timer and coupon polling, resets the state and
     * both counters, fetches a code at once, queries by paycode after 2 s and restarts the cutoff.
     * The last-order poll and coupon queries are not restarted.
     */
    private void scanPayReset() {

        try {
            cancelTimer();
            // 初始化订单状态
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;

            timerGetDynamicId = new Timer();
            // 动态口令计时器
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }
            // 订单查询计时器
            timerQueryOrderByPayCode = new Timer();
            if (timerQueryOrderByPayCode != null) {
                timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
            }
            // 线程运行时间
            timeTenMinutes = new Timer();
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same restart as scanPayReset, except that it restarts the repeating last-order poll instead
     * of the query-by-paycode timer; onResumeCycle uses it.
     */
    private void scanNewPayReset() {
        try {
            cancelTimer();
            // 初始化订单状态
            ordestatus = OrderStatus.order_init;
            retryOderCompleteNumber = 0;
            count = 0;

            timerGetDynamicId = new Timer();
            // 动态口令计时器
            if (timerGetDynamicId != null) {
                timerGetDynamicId.schedule(new onGetDynamicIdTask(), 0);
            }

            // 不断查询最新的未成交订单
            timerQueryLastWait4ConfirmOrder = new Timer();
            if (timerQueryLastWait4ConfirmOrder != null) {
                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);
            }
            // 线程运行时间
            timeTenMinutes = new Timer();
            if (timeTenMinutes != null) {
                timeTenMinutes.schedule(new tenMinutesTask(), execution_time_length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLeaguerDetailView(LeaguerNotBindedView callback) {
        mLeaguerDetailView = callback;
    }

    public void showProgressDialog(String msg) {
        if (mLeaguerDetailView != null) {
            mLeaguerDetailView.showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (mLeaguerDetailView != null) {
            mLeaguerDetailView.cancelProgress();
        }
    }

    @Override
    public void onPauseCycle() {
        alipayReset = true;
        // 停止定时任务
        try {
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCycle() {
        // 调高屏幕亮度
        highLight();
        if (toCallPay) {
            alipayReset = false;
            toCallPay = false;
        }
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        properties.put("shopId", shopId + "");
        TBSUtil.updatePageProperties(this, properties);
        if (alipayReset) {
            //定时轮询定时器实例化
            scanNewPayReset();
        }

        alipayReset = false;

    }

    @Override
    public void onActivityResultCycle(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestHuoYanCode:
                //火眼扫码结果
                if (data != null) {
                    ScanResultInfo result = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
                    if (!TextUtils.isEmpty(result.codeString)) {
                        new MiaoScan().scanResult(mContext, result);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyCycle() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        // 销毁网络请求对象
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
     * 判断账号是否绑定支付宝账号
     */
    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;
    private QueryOrderByPaycodeBusiness mQueryOrderByPaycodeBusiness;
    private QueryLastWait4ConfirmOrderBusiness mQueryLastWait4ConfirmOrderBusiness;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that built
     * this view. Every reply and every UI change in the flow goes through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // The last-order poll succeeded. Codes the server reports as invalid are
                    // removed and a new code is requested. If the reply carries an order, it
                    // either switches to the older paycode polling or stops everything and opens
                    // the confirm page.
                    case QUERY_WAITCONFIRMORDER_SUCCESS_FLAG:
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;

                        MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData) msg
                                .obj;
                        if (data.success) {
                            QueryLastWait4ConfirmOrderInfo info = data.getModel();
                            if (info != null) {
                                List<QueryLastWait4ConfirmOrderInfo.InvalideInfo> invlideMemberCodeInfo = info.invalidCodeInfos;
                                if (invlideMemberCodeInfo != null && invlideMemberCodeInfo.size() > 0) {
                                    for (QueryLastWait4ConfirmOrderInfo.InvalideInfo invalideInfo :
                                            invlideMemberCodeInfo) {
                                        if (invalideInfo != null) {
                                            removeInvalideCode(invalideInfo.memberCode);
                                        }
                                    }
                                    onGetDynamicId();//重新获取动态码
                                }
                            }

                            if (info != null && info.order4ConfResp != null) {
                                if (info.order4ConfResp.useOld) {//拉取老的支付流程
                                    // Older flow: the repeating last-order poll stops and a single
                                    // query-by-paycode runs after 2 s; later queries are chained
                                    // from its replies.
                                    cancelQueryLastWait4ConfirmOrderTimer();
                                    timerQueryOrderReset();
                                } else {
                                    //使用新的h5支付流程
                                    cancelTimer();
                                    // The codes are cleared because this view stops tracking
                                    // orders once the confirm page takes over.
                                    try {
                                        synchronized (lock) {
                                            mDynamicIDList.clear();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(mContext, H5CommonActivity.class);
                                    Map<String, String> maps = new HashMap<>();
                                    maps.put("tradeNo", info.order4ConfResp.tradeNo);
                                    maps.put("storeName", info.order4ConfResp.storeName);
                                    maps.put("storeId", Long.valueOf(info.order4ConfResp.storeId).toString());
                                    maps.put("fromCode", "1");
                                    maps.put("__renderHtml", "1");
                                    maps.put("__renderTitle", "确认订单");

                                    // The page URL comes from the QUICK_PAY_URL environment value
                                    // with the map entries added as parameters.
                                    intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null), maps));
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                    // Polling is scheduled again. The banner shows the server message when msg.obj
                    // carries one and the generic no-service text otherwise, each only when it is
                    // not already shown.
                    case QUERY_WAITCONFIRMORDER_FAIL_NO_NET_FLAG:
                        try {
                            if (timerQueryLastWait4ConfirmOrder != null) {
                                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String errorMsg = (String) msg.obj;
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (!errorMsgDisplay) {
                                noServiceLayout.setVisibility(View.VISIBLE);
                                mButton.setText(errorMsg);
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
                        break;
                    case QUERY_WAITCONFIRMORDER_FAIL_FLAG:
                        try {
                            if (timerQueryLastWait4ConfirmOrder != null) {
                                timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Account check reply. closeReversePay opens HuoYan in scan mode 2 and
                    // handling continues. userOldVerTrade opens PayOnsiteActivity and stops here
                    // without initData. With an account and its details, the status, tip and
                    // prefix are stored before initData uses them.
                    case QUERY_WHETHER_ALIPAY_ACCOUNT:
                        dismissProgressDialog();
                        queryAlipayAccountDone = true;
                        MtopTaobaoTaojieHasAlipayAccountResponseData responseData =
                                (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
                        //火眼惩罚
                        if (responseData.closeReversePay) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, HuoYanActivity.class);
                            intent.putExtra("scan_mode", 2);
                            startActivityForResult(intent, requestHuoYanCode);
                        }
                        // 老版本交易用户走旧的支付界面
                        if (responseData.userOldVerTrade) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt(from_where, payfrom);
                            bundle1.putBoolean(display_fastpay, displayFastPay);
                            bundle1.putLong(PayOnsiteView.MALL_ID, mallId);
                            bundle1.putLong(PayOnsiteView.SHOP_ID, shopId);
                            startActivity(PayOnsiteActivity.class, bundle1, false);
                            break;
                        }
                        // With hasAlipay set but no alipay details, the bind prompt is hidden and
                        // initData is not called.
                        if (responseData.hasAlipay) {
                            showGoBindAlipay(false);
                            if (responseData.alipay != null) {
                                alipayAccountStatus = responseData.alipay.status;
                                alipayStatusTip = responseData.alipay.statusTip;

                                if (!TextUtils.isEmpty(responseData.authCodePrefix)) {
                                    barCode_prefix = responseData.authCodePrefix;
                                }
                                initData();
                            }
                        } else {
                            showGoBindAlipay(true);
                        }

                        break;
                    // A failed account check clears the done flag so that the refresh button can
                    // retry, and it shows the failure layout.
                    case ORDER_TAKE_FAIL_FLAG:
                        queryAlipayAccountDone = false;
                        dismissProgressDialog();
                        hasAlipayUIRefresh(false, getString(R.string.load_fail));
                        break;
                    // The current code is uploaded after every fetch result, successful or not.
                    case DYNAMIC_ID:

                        DynamicIDResult result = (DynamicIDResult) msg.obj;
                        handleDynamicID(result);
                        //上传当前动态码
                        uploadMemberInfo();

                        break;
                    // Do-pay succeeded. The banner and retry count are reset, and the payment app
                    // is launched only while an order is waiting for payment.
                    case ORDER_VERIFY_SUCCESS_FLAG:
                        noServiceLayout.setVisibility(View.GONE);
                        // 错误码重置，
                        errorMsgDisplay = false;
                        noNetWorkServiceDisplay = false;
                        count = 0;
                        if (ordestatus == OrderStatus.order_wait_payfor) {

                            // 拉起支付宝支付
                            MtopOrderDoPayResponseData payResponse = (MtopOrderDoPayResponseData) msg.obj;
                            String signStr = payResponse.signStr;
                            toCallAliPay(signStr);
                        }
                        break;
                    // Before any order exists, polling continues with a banner. While waiting for
                    // payment or for completion, everything stops and a failure dialog appears;
                    // its confirm button restarts through scanPayReset.
                    case ORDER_VERIFY_FAIL_FLAG:
                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData orderResponse = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                        if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {
                            try {
                                if (timerQueryOrderByPayCode != null) {
                                    timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (orderResponse == null || TextUtils.isEmpty(orderResponse.errorMsg)) {
                                if (!noNetWorkServiceDisplay) {
                                    mButton.setText(getString(R.string.scanpay_no_service));
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    noNetWorkServiceDisplay = true;
                                    errorMsgDisplay = false;
                                }
                            } else {
                                if (!errorMsgDisplay) {
                                    noServiceLayout.setVisibility(View.VISIBLE);
                                    mButton.setText(orderResponse.errorMsg);
                                    errorMsgDisplay = true;
                                    noNetWorkServiceDisplay = false;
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
                    // Query-by-paycode succeeded. Only the first result's status drives the state
                    // change.
                    case ORDER_TAKE_SUCCESS_FLAG: {
                        // 返回结果：
                        // 1：订单不存在；
                        // 2：订单待付款；
                        // 3：订单已付款。
                        noServiceLayout.setVisibility(View.GONE);
                        noNetWorkServiceDisplay = false;
                        errorMsgDisplay = false;

                        MtopO2oOrderManagerQueryOrderByPaycodeResponseData queryResult = (MtopO2oOrderManagerQueryOrderByPaycodeResponseData) msg.obj;
                        results = queryResult.results;
                        switch (results.get(0).status) {

                            // While no order exists yet, the next query is scheduled. If the state
                            // is already order_wait_complete, a missing order ends in the
                            // check-failed dialog.
                            case order_no_create:
                                if (ordestatus == OrderStatus.order_init || ordestatus == OrderStatus.order_no_create) {

                                    ordestatus = OrderStatus.order_no_create;
                                    // 继续查询订单
                                    try {
                                        if (timerQueryOrderByPayCode != null) {
                                            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(),
                                                    time_intervals);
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
                            // First sight of an unpaid order stops code refresh and the cutoff,
                            // records the order and requests payment. No further paycode query is
                            // scheduled, so polling stops there.
                            case order_wait_payfor:

                                if (ordestatus == OrderStatus.order_no_create
                                        || ordestatus == OrderStatus.order_init) {
                                    if (timerGetDynamicId != null) {
                                        try {
                                            timerGetDynamicId.cancel();
                                            timerGetDynamicId = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (timeTenMinutes != null) {
                                        try {
                                            timeTenMinutes.cancel();
                                            timeTenMinutes = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ordestatus = OrderStatus.order_wait_payfor;
                                    orderId = results.get(0).orderId;
                                    doPayRequest(orderId);
                                } else if (ordestatus == OrderStatus.order_wait_complete) {
                                    // 重试超过20次仍未完成，展示支付失败；
                                    if (retryOderCompleteNumber > 20) {
                                        cancelTimer();
                                        noticeNoPay(getString(R.string.scanpay_checkpay_failed));
                                    } else {
                                        // 1秒后在查询订单状态等待结果
                                        try {
                                            Thread.sleep(1000);
                                            queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        retryOderCompleteNumber++;
                                    }
                                }
                                break;
                            // Opens the success screen with the order id, then cancels the code,
                            // paycode and cutoff timers.
                            case order_already_complete: {
                                ordestatus = OrderStatus.order_complete;

                                // 跳转支付成功界面
                                Intent intent = new Intent();
                                intent.setClass(mContext, AlipaySuccessActivity.class);
                                orderId = results.get(0).orderId;
                                intent.putExtra(PayOnsiteView.SCANPAY_ORDERID, orderId);
                                startActivity(intent);

                                if (timerGetDynamicId != null) {
                                    try {
                                        timerGetDynamicId.cancel();
                                        timerGetDynamicId = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (timerQueryOrderByPayCode != null) {
                                    try {
                                        timerQueryOrderByPayCode.cancel();
                                        timerQueryOrderByPayCode = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (timeTenMinutes != null) {
                                    try {
                                        timeTenMinutes.cancel();
                                        timeTenMinutes = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Retries the same order immediately up to five times, for count values 0 to
                    // 4. After that it waits 2 s and restarts the older flow, which also resets
                    // count.
                    case DO_PAY_ERRO_FLAG:
                        if (count < 5) {
                            doPayRequest(orderId);
                            count++;
                        } else {
                            try {
                                Thread.sleep(2000);
                                scanPayReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    // Shows the no-service banner once, then waits 2 s and restarts the older
                    // flow.
                    case DO_PAY_NO_NET_WORK_FLAG:
                        dismissProgressDialog();
                        if (!noNetWorkServiceDisplay) {
                            noServiceLayout.setVisibility(View.VISIBLE);
                            mButton.setText(getString(R.string.scanpay_no_service));
                            noNetWorkServiceDisplay = true;
                            errorMsgDisplay = false;
                        }
                        try {
                            Thread.sleep(2000);
                            scanPayReset();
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


    private DoPayBusiness mDoPayBusiness;

    /**
     * Destroys any earlier request object before creating the next one, so only the latest request
     * is held; the two query methods below follow the same pattern.
     */
    private void hasAlipayAccountRequest() {
        if (mQueryHasAlipayAccountBusiness != null) {
            mQueryHasAlipayAccountBusiness.destroy();
            mQueryHasAlipayAccountBusiness = null;
        }
        mQueryHasAlipayAccountBusiness = new QueryHasAlipayAccountBusiness(handler, mContext);
        mQueryHasAlipayAccountBusiness.query();
    }

    /**
     * paycode is the comma-joined list of recent codes.
     */
    public void queryOrderByPaycodeRequest(String paycode) {
        if (mQueryOrderByPaycodeBusiness != null) {
            mQueryOrderByPaycodeBusiness.destroy();
            mQueryOrderByPaycodeBusiness = null;
        }
        mQueryOrderByPaycodeBusiness = new QueryOrderByPaycodeBusiness(handler, mContext);
        mQueryOrderByPaycodeBusiness.query("o2o_qianniu", paycode, "latest3Months");
    }

    /**
     * 查询最近的未成交订单
     *
     * @param paycode
     */
    public void queryLastWait4ConfirmOrderRequest(String paycode) {
        if (mQueryLastWait4ConfirmOrderBusiness != null) {
            mQueryLastWait4ConfirmOrderBusiness.destroy();
            mQueryLastWait4ConfirmOrderBusiness = null;
        }
        mQueryLastWait4ConfirmOrderBusiness = new QueryLastWait4ConfirmOrderBusiness(handler, mContext);
        mQueryLastWait4ConfirmOrderBusiness.query(paycode);
    }

    // 对处于“待付款”的订单发起支付；
    public void doPayRequest(String orderid) {
        DoPayParam param = new DoPayParam();
        param.orderId = orderid;
        param.from = null;
        param.payType = paytype_pay;
        if (mDoPayBusiness != null) {
            mDoPayBusiness.destroy();
            mDoPayBusiness = null;
        }
        mDoPayBusiness = new DoPayBusiness(handler, mContext);
        mDoPayBusiness.doPay(param);
    }

    /**
     * Builds a new business object for each upload and does not keep it.
     */
    private void uploadMemberInfo() {
        UploadMemberInfoBusiness uploadMemberInfoBusiness = new UploadMemberInfoBusiness(mContext);
        uploadMemberInfoBusiness.uploadMemberInfo(currentDynamicId);
    }

    /**
     * 处理最近未成交订单
     */
    class QueryLastWait4ConfirmOrderTask extends TimerTask {

        @Override
        public void run() {

            // Skips the poll once the activity is finishing, or destroyed on API 17 and later.
            if (mContext.isFinishing()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= 17 && mContext.isDestroyed()) {
                return;
            }

            // With no codes yet, it replaces the whole timer with a fresh repeating one.
            // Timer.cancel called from inside its own task lets the running task finish as the
            // last one on that timer.
            if (mDynamicIDList.size() > 0) {
                queryLastWait4ConfirmOrderRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryLastWait4ConfirmOrder != null) {
                        try {
                            timerQueryLastWait4ConfirmOrder.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        timerQueryLastWait4ConfirmOrder = new Timer();
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);
                    } else {
                        timerQueryLastWait4ConfirmOrder = new Timer();
                        timerQueryLastWait4ConfirmOrder.schedule(new QueryLastWait4ConfirmOrderTask(), time_intervals, time_intervals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取动态口令的定时任务
     */
    class onGetDynamicIdTask extends TimerTask {

        /**
         * Runs on the Timer thread; the SDK call is asynchronous, and its result returns through
         * onGetDynamicIdDone.
         */
        @Override
        public void run() {
            // 异步动态口令获取
            onGetDynamicId();
        }
    }

    /**
     * 刷新订单流程；
     */
    private void timerQueryOrderReset() {
        // Replaces any existing paycode timer and schedules a single query 2 s later.
        if (timerQueryOrderByPayCode != null) {
            timerQueryOrderByPayCode.cancel();
            timerQueryOrderByPayCode = null;
        }
        timerQueryOrderByPayCode = new Timer();
        if (timerQueryOrderByPayCode != null) {
            timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
        }
    }

    /**
     * 取消定时执行
     **/
    private void cancelTimer() {
        // Cancels and nulls all four timers and stops coupon polling. Later scheduling branches
        // test these fields for null, and tenMinutesTask calls this from a timer thread.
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
            if (couponManager != null) {
                couponManager.stopQueryCoupon();
            }
            cancelQueryLastWait4ConfirmOrderTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消查询最新未成交订单的定时器
     */
    private void cancelQueryLastWait4ConfirmOrderTimer() {
        try {
            if (timerQueryLastWait4ConfirmOrder != null) {
                timerQueryLastWait4ConfirmOrder.cancel();
                timerQueryLastWait4ConfirmOrder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户是否开通支付宝账号的界面
     *
     * @param hasAlipay 是否可以展示付款码
     */
    private void hasAlipayUIRefresh(boolean hasAlipay, String tip) {

        // The pay area and the failure layout are shown one at a time.
        if (hasAlipay) {
            PayRelativeLayout.setVisibility(View.VISIBLE);
            memberCodeFailedLl.setVisibility(View.GONE);
        } else {
            PayRelativeLayout.setVisibility(View.GONE);
            memberCodeFailedLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示未绑定支付宝页面
     *
     * @param show
     */
    public void showGoBindAlipay(boolean show) {
        // The bind prompt and the pay area are shown one at a time.
        layout_no_bind_alipay.setVisibility(show ? View.VISIBLE : View.GONE);
        PayRelativeLayout.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示聚合码
     *
     * @param show
     */
    public void showPayCodeParent(boolean show) {
        layout_paycode_parent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * One-shot task. When there are codes, it sends a query and the handler schedules the next
     * one; when there are none, it reschedules itself after 2 s.
     */
    class queryOrderByPaycodeTask extends TimerTask {
        @Override
        public void run() {

            if (mDynamicIDList.size() > 0) {
                queryOrderByPaycodeRequest(listToString(mDynamicIDList));
            } else {
                try {
                    if (timerQueryOrderByPayCode != null) {
                        timerQueryOrderByPayCode.schedule(new queryOrderByPaycodeTask(), time_intervals);
                    } else {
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
     * 高光
     */

    public void highLight() {
        // Sets this window's brightness to 0.6 on the 0 to 1 scale, overriding the system setting
        // while the window is shown.
        WindowManager.LayoutParams windowparams = mContext.getWindow().getAttributes();
        windowparams.screenBrightness = 0.6f;
        mContext.getWindow().setAttributes(windowparams);
    }

    /**
     * 界面跳转
     *
     * @param intent
     */
    private void startActivity(Intent intent) {
        // Launches are skipped once the activity is finishing, and the same check guards the two
        // launch helpers below.
        if (null != mContext && !mContext.isFinishing()) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 界面跳转
     *
     * @param cls 想要启动的activity类
     */
    private void startActivity(Class cls, Bundle data, boolean finish) {
        if (null != mContext && !mContext.isFinishing()) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtras(data);
            }
            intent.setClass(mContext, cls);
            mContext.startActivity(intent);
            if (finish) {
                mContext.finish();
            }
        }
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (null != mContext && !mContext.isFinishing()) {
            mContext.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * string
     *
     * @param resId
     * @return
     */
    private String getString(int resId) {
        return null != mContext ? mContext.getString(resId) : "";

    }

    /**
     * 通知操作结果
     */
    private void noticeNoPay(final String content) {
        // The dialog has a single confirm button at position 0, and pressing it restarts the older
        // flow through scanPayReset.
        NoticeDialog noticeDialog = new NoticeDialog(mContext, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int pos) {
                if (pos == 0) {
                    scanPayReset();
                }
            }
        });
        noticeDialog.setNoticeText(content);
        noticeDialog.addNoticeButton(getString(R.string.default_confirm));
        noticeDialog.show();
    }

    class tenMinutesTask extends TimerTask {

        @Override
        public void run() {
            // 取消所有计时器
            try {
                // Runs on the cutoff timer's own thread and cancels that timer along with the
                // rest.
                cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries a fetch result from the SDK callback to the handler inside Message.obj.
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
     * 把dynamicList转化为字符串
     *
     * @param list
     * @return
     */
    public static String listToString(List<String> list) {
        // Returns null for a null list and an empty string for an empty one; ["a","b","c"] becomes
        // "a,b,c", with no escaping of commas inside elements.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * The copy-on-write iterator walks a snapshot, so removing during the loop does not throw.
     * Each match removes the first equal element, so duplicates are all removed.
     */
    private void removeInvalideCode(String invalideCode) {
        try {
            synchronized (lock) {
                for (String code : mDynamicIDList) {
                    if (code.equals(invalideCode)) {
                        mDynamicIDList.remove(code);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered only by toCallAliPay and unregisters itself after its first broadcast, so each
     * payment launch handles one result. A failure whose resultStatus is not "8000" stops
     * everything and shows the failure dialog; a failure with "8000" changes nothing. The success
     * action moves to order_wait_complete and queries the paycode to confirm.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    //处理支付结果广播
                    synchronized (lock) {
                        if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                            String msg = intent.getStringExtra("resultStatus");
                            if (!TextUtils.equals(msg, "8000")) {
                                mDynamicIDList.clear();
                                cancelTimer();
                                noticeNoPay(getString(R.string.scanpay_failed));
                            }
                        } else {
                            ordestatus = OrderStatus.order_wait_complete;
                            //查询订单支付结果
                            try {
                                queryOrderByPaycodeRequest(listToString(mDynamicIDList));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            }
        }
    };

    /**
     * 调起支付宝功能
     *
     * @param orderInfo 订单信息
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
}
