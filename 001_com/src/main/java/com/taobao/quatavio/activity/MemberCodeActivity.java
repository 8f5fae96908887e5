/*
 * Shows a logged-in user's member payment code screen. It loads cached or remote membership and
 * payment-account data, then uses AlipayInsideManager to generate a pay code, which it draws as a
 * QR bitmap and uploads with the device location. Startup runs onCreate, checkIntimeMember,
 * checkAliPayInfo and getAlipayInfoSuccess in turn, and only the last creates the manager and the
 * one-second Timer. The Timer's Task regenerates the code about once a minute and polls payment
 * results. The fields hasAuth, hasGenerateCodeSuccess and activing are shared between UI callbacks
 * and the Timer thread, and they decide whether each tick does any work. Event handlers, menu
 * actions and server replies switch between the authorized, unauthorized, error and
 * open-membership panels, and a confirm-pending order or a promotion link hands off to another
 * page.
 */
package com.taobao.quatavio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.FollowUserRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountRequest;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.CheckoutSuccessEvent;
import com.taobao.quatavio.eventbus.OnGuiderScanMemberCodeEvent;
import com.taobao.quatavio.member_code.AlipayInsideManager;
import com.taobao.quatavio.member_code.model.AliPayInfo;
import com.taobao.quatavio.member_code.model.AlipayAuthSignRequest;
import com.taobao.quatavio.member_code.model.AlipayUnAuthSignRequest;
import com.taobao.quatavio.member_code.model.ExtraInfoBean;
import com.taobao.quatavio.member_code.model.LastWait4ConfirmOrderAndCheckRiskRequest;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetRequest;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponse;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponseData;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberPromotionActivityGetRequest;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberPromotionGetResponseData;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberPromotionResponse;
import com.taobao.quatavio.member_code.model.SyncMemberCodeInfoRequest;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.util.DESEncrypt;
import com.quanoto.android.miaojie_alipay_bundle.utils.MaskUtils;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.util.QRCodeUtil;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LocationManager;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.view.WeexOrH5DynamicDialogManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONException;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class MemberCodeActivity extends BaseActivity {
    /**
     * Top bar wrapper built in initView; render365MemberStatusBg recolors it later, so initView
     * must have run before any status rendering.
     */
    private BaseTopBarBusiness tBarBusiness;
    static final String TAG = "MemberCodeActivity";
    /**
     * Separator placed between the pay code and the encrypted user id in the QR text, and between
     * the user id and a timestamp inside the encrypted part.
     */
    static final String SPILT_CHAR = "_";

    /**
     * Created only in getAlipayInfoSuccess. generateCode, queryPay, switchChannel, auth and unAuth
     * all return or stop early while it is null, so no code exists until payment-account data has
     * loaded; onDestroy releases it.
     */
    private AlipayInsideManager alipayInsideManager;

    /**
     * Created on first need in showTips and reused for later calls.
     */
    private NoticeDialog noticeDialog;
    /**
     * Holds whichever QR, bar-code or menu dialog was built last; every panel and menu click
     * dismisses through this field, so opening a new dialog replaces the reference.
     */
    private FullScreenDialog fullScrreenDialog;
    /**
     * Assigned in onCreate before the login check and read by showTips for the one-time notice
     * flag.
     */
    private SharedPreferences sharedPreferences;

    //全局背景
    private FrameLayout bgFrameLayout;
    //未授权面板
    private LinearLayout panelUnAuth;
    //已经授权面板
    private LinearLayout panelHasAuth;

    /**
     * btnAuth starts authorization and btnOpen opens the membership bind page; the renderer that
     * last ran decides which one the unauthorized panel shows, and plain errors hide both.
     */
    private Button btnAuth;
    private Button btnOpen;
    private TextView tvUnAnthTip;

    /**
     * Strip made visible by a valid OnGuiderScanMemberCodeEvent and hidden again by ivClose.
     */
    private RelativeLayout rlGuiderScan;
    private ImageView ivClose;
    private CircleImageView ivHeadPic;
    private TextView tvGuiderScanMsg;
    private TextView tvFocusGuider;
    /**
     * Taken from the latest valid scan event; the follow button does nothing while this is still
     * null.
     */
    private String operatorUserId;

    // 365会员标识
    private ImageView ivIntime365Member;

    //条形码、二维码、订单编号
    private ImageView ivBarcode;
    /**
     * Its text is copied under the bar code in showBrCode's full-screen dialog.
     */
    private TextView tvPayCode;
    private ImageView ivQrCode;

    //当前渠道
    private MJUrlImageView ivChannelIcon;
    /**
     * Updated by renderChannel after each successful code and after a channel switch.
     */
    private TextView tvChannelName;

    //去会员中心
    private ImageView iv2memberCenterArrow;

    /**
     * Comes either from the cache read in checkIntimeMember or from the request in
     * checkAliPayInfo. generateCode and renderCode read aliPayInfo.alipay without checks. This
     * holds because the manager they need is only created once that part has been found non-null.
     */
    private AliPayInfo aliPayInfo;

    //是否授权了
    private boolean hasAuth = true;

    //是否成功生成过支付码
    private boolean hasGenerateCodeSuccess = false;

    //是否为银泰电子会员
    private boolean isIntimeMember;
    /**
     * 0 means no 365 status, and 1 and 2 select the two badge images. After startup it is only
     * ever set to 1 or 2, never back to 0.
     */
    private int intime365MemberType;

    //是否在页面激活状态。在跳转到其它页面后，activing = false. 回到页面后，activing = true。
    private boolean activing = true;

    //最近付款码，用于查询支付结果
    private LinkedList<String> payCodes = new LinkedList<>();

    //定时器
    private Timer timer;
    /**
     * A single Task instance for the activity's life; onDestroy cancels it and sets it to null.
     */
    private Task task = new Task();
    /**
     * Active-tick counter for the code refresh. It starts at 1 and grows by one on each tick that
     * passes the Task gate. At 60 it calls generateCode and resets, so a new code comes every 59
     * active seconds; paused ticks do not count.
     */
    private int count = 1;

    //当前付款码
    private String curPayCode;
    /**
     * Bar-code image of curPayCode; only showBrCode's full-screen dialog displays it.
     */
    private Bitmap curPayBarCodeBitmap;
    /**
     * QR image of curPayCode plus the encrypted user id; shown inline in ivQrCode and enlarged by
     * showQrCode.
     */
    private Bitmap curPayQrCodeBitmap;

    //Push 付款码，双通道，用于查询支付结果
    private String pushPayCode;
    //-1 表示不是有效的付款码
    private volatile int pushQueryCount = -1;

    /**
     * Type codes checked by showMenuDialog's click handler. The cancel type 0 also marks the last
     * row for its top divider, and it has no action beyond dismissing.
     */
    static final int MENU_CANCEL_ITEM = 0;
    static final int MENU_MEMBER_INFO_ITEM = 1;
    static final int MENU_UNAUTH_ITEM = 2;
    static final int MENU_REFRESH_CODE_ITEM = 3;

    /**
     * The login check comes before initView, so a logged-out user is sent to the login page and
     * this screen finishes without binding views or starting requests. FLAG_SECURE, which blocks
     * screenshots and screen recording of the code outside debug builds, is applied before that
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_code);
        //禁止截屏
        if (!GlobalVar.isDebug) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        //屏幕亮度调到最高
        setScreenLight();

        sharedPreferences = SharePreferenceHelper.getInstance().getSharedPreferences();
        if (!UserLoginInfo.getInstance().isLogin()) {
            MjLoginUtil.openLoginPage(MemberCodeActivity.this);
            finish();
            return;
        }

        initView();

        // Starts the asynchronous membership and account chain; the manager, the timer and the
        // first code all come from its results.
        checkIntimeMember();

        WeexOrH5DynamicDialogManager.register(this);

    }

    /**
     * Tears down in reverse order of setup: first the manager, then the Timer and task that drive
     * polling, so no further ticks are scheduled, then the dialog manager registration.
     */
    @Override
    public void onDestroy() {
        if (alipayInsideManager != null) {
            alipayInsideManager.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        WeexOrH5DynamicDialogManager.unRegister(this);
        super.onDestroy();
    }

    /**
     * Handler following the onEventMainThread naming convention; invalid events are ignored. It
     * records operatorUserId for the follow button, and any exception from the view updates is
     * printed rather than thrown.
     */
    public void onEventMainThread(OnGuiderScanMemberCodeEvent event) {
        if (event != null && event.isValid()) {
            try {
                rlGuiderScan.setVisibility(View.VISIBLE);
                operatorUserId = event.getOperatorUserId();
                updateGuiderScanInfo(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a white full-screen dialog with the bar-code bitmap at 270x70 dp and tvPayCode's text
     * below it. Nothing is shown until renderCode has produced a bitmap, and a tap anywhere on the
     * panel dismisses the dialog.
     */
    private void showBrCode() {
        if (curPayBarCodeBitmap == null) {
            return;
        }

        View customView = LayoutInflater.from(this).inflate(R.layout.activity_membercode_full_dialog, null, false);
        LinearLayout panel = (LinearLayout) customView.findViewById(R.id.panel);
        panel.setGravity(Gravity.CENTER);

        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScrreenDialog.dismiss();
            }
        });

        panel.setBackgroundColor(Color.parseColor("#ffffff"));
        panel.setGravity(Gravity.CENTER);

        ImageView barIv = new ImageView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 270), UIUtils.dip2px(this, 70));
        barIv.setImageBitmap(curPayBarCodeBitmap);
        barIv.setLayoutParams(param);
        TextView tv = new TextView(this);
        tv.setText(tvPayCode.getText());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.parseColor("#000000"));
        panel.addView(barIv);
        panel.addView(tv);

        // The anonymous subclass captures customView, which FullScreenDialog.onCreate installs as
        // the content when show() first creates the dialog.
        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {
                return customView;
            }
        };

        fullScrreenDialog.show();
    }

    /**
     * Same full-screen pattern as showBrCode, but with only the QR bitmap at 240x240 dp;
     * renderCode drew that bitmap at 400x400 dp, so it is scaled down here. Reached by tapping
     * ivQrCode.
     */
    private void showQrCode() {
        if (curPayQrCodeBitmap == null) {
            return;
        }

        View customView = LayoutInflater.from(this).inflate(R.layout.activity_membercode_full_dialog, null, false);

        LinearLayout panel = (LinearLayout) customView.findViewById(R.id.panel);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScrreenDialog.dismiss();
            }
        });

        panel.setBackgroundColor(Color.parseColor("#ffffff"));
        panel.setGravity(Gravity.CENTER);

        ImageView barIv = new ImageView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 240), UIUtils.dip2px(this, 240));
        barIv.setImageBitmap(curPayQrCodeBitmap);
        barIv.setLayoutParams(param);

        panel.addView(barIv);
        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {
                return customView;
            }
        };

        fullScrreenDialog.show();
    }

    /**
     * Dialog whose content view comes from the subclass through getCustomView; each caller
     * inflates and fills the view first, then overrides this method to return it.
     */
    public abstract class FullScreenDialog extends Dialog {

        public FullScreenDialog(Context context) {
            super(context);
        }

        /**
         * Called once from onCreate, so the returned view must already be built before show() is
         * called.
         */
        abstract View getCustomView();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestFeature has to come before setContentView, or Android throws. Together with
            // the transparent background and the MATCH_PARENT layout, this makes the custom view
            // cover the whole window.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(getCustomView());
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Expects event.data to be a JSON object string; empty data returns early and unparsable text
     * is printed and ignored. Only the action open-member-success, compared without case, reloads
     * membership through remoteCorrectMemberStatus. That call can start the account chain for a
     * user who was not yet marked as a member.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data))
            return;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(event.data);
            String action = jsonObject.optString("action");
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("open-member-success")) {
                remoteCorrectMemberStatus(); //开卡成功，刷新会员状态
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the push channel. pushQueryCount goes to 1, the start of the window isPushCodeUseful
     * accepts, and the event's code becomes queryPay's preferred code. Events whose useful() is
     * false leave any current push code in place.
     */
    public void onEventMainThread(CheckoutSuccessEvent event) {
        if (!event.useful()) {
            return;
        }

        pushQueryCount = 1;
        pushPayCode = event.getPayCode();
    }

    /**
     * Clearing activing makes each Task tick return before counting or querying, so no code is
     * regenerated or polled while another page is in front.
     */
    @Override
    public void onPause() {
        activing = false;
        super.onPause();
    }

    /**
     * Also runs right after onCreate, when hasGenerateCodeSuccess is still false, so the first
     * code always comes from getAlipayInfoSuccess rather than from here. Later resumes fetch a
     * fresh code; this call does not reset the Task's refresh counter.
     */
    @Override
    public void onResume() {
        super.onResume();
        activing = true;

        // 回到页面时重新拉取payCode
        if (isIntimeMember && hasGenerateCodeSuccess && hasAuth) {
            generateCode(); //如果失败，在generateCode里处理
        }
    }

    /**
     * Sets this window's brightness override to the maximum, 1.0; the value belongs to the window
     * attributes and does not change the system setting.
     */
    private void setScreenLight() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.screenBrightness = 1.0f;
        getWindow().setAttributes(wl);
    }

    /**
     * Reads the cached offline-code JSON with the keys alipayInfo, intimeMember and
     * intime365Member; a parse failure is swallowed and leaves the defaults. Three cases follow. A
     * cached member with type 1 or 2 goes straight to checkAliPayInfo with no remote check. A
     * cached member with type 0 runs both checkAliPayInfo and remoteCorrectMemberStatus. A
     * non-member runs only the remote check, which can set membership and call checkAliPayInfo
     * itself.
     */
    private void checkIntimeMember() {
        String jsonStr = SharePreferenceHelper.getInstance().getOfflineCodeInfo();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // parseObject returns null on bad JSON, and the getString call on that null then
                // throws into the empty catch, so a broken cache behaves like no cache.
                JSONObject parmanent = parseObject(jsonStr);
                aliPayInfo = JSON.parseObject(parmanent.getString("alipayInfo"), AliPayInfo.class);
                isIntimeMember = parmanent.getBooleanValue("intimeMember");
                intime365MemberType = parmanent.getIntValue("intime365Member");
            } catch (Exception e) {
            }
        }

        if (isIntimeMember) {
            checkAliPayInfo();
        }

        if (!isIntimeMember || intime365MemberType == 0) {
            remoteCorrectMemberStatus();
        }
    }

    /**
     * Uses the cached account when it has a non-empty accountNo. Otherwise it asks the server,
     * caches the raw data object, and continues only if the parsed object has a non-null alipay
     * part. Success is posted with runOnUiThread, and renderErrorStatus posts its own UI work, so
     * the callback thread never touches views directly.
     */
    private void checkAliPayInfo() {
        if (aliPayInfo != null && aliPayInfo.alipay != null && !TextUtils.isEmpty(aliPayInfo.alipay.accountNo)) {
            getAlipayInfoSuccess();
            return;
        }

        final MtopTaobaoTaojieHasAlipayAccountRequest hasAlipayAccountRequest = new MtopTaobaoTaojieHasAlipayAccountRequest();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(hasAlipayAccountRequest, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        JSONObject json = JSON.parseObject(jsonString);
                        String data = json.getJSONObject("data").toJSONString();
                        //缓存获取到的alipayInfo
                        SharePreferenceHelper.getInstance().saveOfflineCodeAlipayAccountInfo(data);

                        // This network path accepts an alipay part even when its accountNo is
                        // empty, unlike the cached path at the top of the method.
                        aliPayInfo = JSON.parseObject(data, AliPayInfo.class);
                        if (aliPayInfo != null && aliPayInfo.alipay != null) {
                            runOnUiThread(() -> getAlipayInfoSuccess());
                        } else {
                            renderErrorStatus("获取支付宝会员信息失败，请返回重试");
                        }
                    } catch (Exception e) {
                        renderErrorStatus("网络异常，请检查后重试");
                    }

                } else {
                    renderErrorStatus("网络异常，请检查后重试");
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }

    /**
     * Runs on the UI thread once account data is usable. It shows the account masked (email
     * masking when the account contains @, mobile masking otherwise), creates the manager, applies
     * the 365 styling, loads promotions and asks for the first code. Each call creates a new
     * manager.
     */
    private void getAlipayInfoSuccess() {
        if (aliPayInfo == null || aliPayInfo.alipay == null) {
            return;
        }

        try {
            TextView textView_account = (TextView) findViewById(R.id.tv_account);
            String account = aliPayInfo.alipay.account;
            if (!TextUtils.isEmpty(account) && account.contains("@")) {
                textView_account.setText("支付宝：" + MaskUtils.maskEmail(account));
            } else {
                textView_account.setText("支付宝：" + MaskUtils.maskMobile(account));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        alipayInsideManager = new AlipayInsideManager(this);

        render365MemberStatusBg();

        fetchPromotion();

        //开启定时任务
        generateCode();
        // The null check keeps the single Task from being scheduled twice, which a TimerTask does
        // not allow; the first tick comes one second after scheduling, then one per second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 1000, 1000);
        }

    }

    /**
     * Skipped unless the OPEN_MEMBER_CODE_PROMOTION config is 1, which is also the default. The
     * request carries the user id and the last visited mall id, and usable data is rendered on the
     * UI thread. Failures show the error panel only when isIntimeMember is false, so a member
     * keeps the code panel even if promotions cannot load.
     */
    private void fetchPromotion() {
        String enabled = OrangeConfigUtil.getConfig("OPEN_MEMBER_CODE_PROMOTION", "1");
        if (!"1".equals(enabled)) {
            return;
        }
        final MtopIntimeMemberPromotionActivityGetRequest request = new MtopIntimeMemberPromotionActivityGetRequest();
        request.userId = PersonalModel.getInstance().getTbUserId();
        request.mallId = String.valueOf(PersonalModel.getInstance().getLastVisitMallId());
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        final MtopIntimeMemberPromotionResponse promotionResponse = JSON.parseObject(JSON.parseObject(jsonString).getString("data"), MtopIntimeMemberPromotionResponse.class);
                        if (promotionResponse != null && promotionResponse.getData() != null) {
                            MemberCodeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    render365MemberStatus(promotionResponse.getData());
                                }
                            });
                        } else {
                            if (!isIntimeMember) {
                                renderErrorStatus("网络异常，请检查后重试");
                            }
                        }
                    } catch (Exception e) {
                        if (!isIntimeMember) {
                            renderErrorStatus("网络异常，请检查后重试");
                        }
                    }

                } else {
                    if (!isIntimeMember) {
                        renderErrorStatus("网络异常，请检查后重试");
                    }
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }

    /**
     * Asks the manager for a new pay code for the account's accountNo; the second argument stays
     * true until the first success and is false after it. On gen_code_9000 it marks success, shows
     * the authorized panel and the one-time notice, then renders, labels and uploads the code. On
     * 9001 and 9003 it keeps the authorized panel and toasts the message. On 9002 it switches to
     * the unauthorized panel. Any other code is ignored.
     */
    private void generateCode() {
        if (alipayInsideManager == null) {
            return;
        }

        alipayInsideManager.generateCode(aliPayInfo.alipay.accountNo, !hasGenerateCodeSuccess, new AlipayInsideManager.OperationResultListener() {
            @Override
            public void onFinished(AlipayInsideManager.MyOperationResult info) {
                if ("gen_code_9000".equals(info.code)) {
                    hasGenerateCodeSuccess = true;

                    renderAuthStatus(true);

                    showTips();

                    JSONObject json = JSON.parseObject(info.data);
                    // The success flag and the authorized panel are already set at this point, so
                    // a success reply without a payCode keeps showing the previous code.
                    if (json == null || TextUtils.isEmpty(json.getString("payCode"))) {
                        return;
                    }
                    String payCode = json.getString("payCode");
                    renderCode(payCode);

                    String channelFullName = json.getString("channelFullName");
                    String logoUrl = json.getString("logoUrl");

                    renderChannel(channelFullName, logoUrl);

                    //上传付款码，上传不影响页面展示
                    uploadPayCodeInfo(payCode);
                } else if ("gen_code_9001".equals(info.code) || "gen_code_9003".equals(info.code)) {
                    //弹框提示
                    renderAuthStatus(true);

                    Toast.makeText(MemberCodeActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                } else if ("gen_code_9002".equals(info.code)) {
                    renderAuthStatus(false);

                    Toast.makeText(MemberCodeActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Needs non-null data. It applies the promotion button, balance and tips, then reapplies the
     * background so the colors match the current intime365MemberType.
     */
    private void render365MemberStatus(MtopIntimeMemberPromotionGetResponseData data) {
        if (data == null) {
            return;
        }
        renderActionBtn(data);
        renderBalanceAndTips(data);
        render365MemberStatusBg();
    }

    /**
     * Picks one of two themes from intime365MemberType. Any non-zero value gives the dark
     * background, black button text and a visible badge; type 1 and type 2 pick different badge
     * images, and other non-zero values keep the view's current image. Zero hides the badge and
     * uses the light background with #FDA065 text. The top bar color is the same in both themes.
     */
    private void render365MemberStatusBg() {
        if (intime365MemberType != 0) {
            if (intime365MemberType == 1) {
                ivIntime365Member.setImageResource(R.drawable.ic_intime365_member);
            } else if (intime365MemberType == 2) {
                ivIntime365Member.setImageResource(R.drawable.ic_intime_super365_member);
            }
            ivIntime365Member.setVisibility(View.VISIBLE);
            tBarBusiness.setBackgroundColor(Color.parseColor("#1D1D1D"));
            bgFrameLayout.setBackgroundColor(Color.parseColor("#202020"));
            ((LinearLayout) findViewById(R.id.btn_toMemberCenter)).setBackgroundResource(R.drawable.bg_tomember_center_btn);
            ((TextView) findViewById(R.id.tv_toMemberCenter)).setTextColor(Color.BLACK);
            iv2memberCenterArrow.setImageResource(R.drawable.ic_2member_center_arrow_365);
        } else {
            ivIntime365Member.setVisibility(View.GONE);
            tBarBusiness.setBackgroundColor(Color.parseColor("#1D1D1D"));
            bgFrameLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            ((LinearLayout) findViewById(R.id.btn_toMemberCenter)).setBackgroundResource(R.drawable.bg_tomember_center_btn_1);
            ((TextView) findViewById(R.id.tv_toMemberCenter)).setTextColor(Color.parseColor("#FDA065"));
            iv2memberCenterArrow.setImageResource(R.drawable.ic_2member_center_arrow);
        }
    }

    /**
     * Hides the member-center button unless both jumpUrl and slogan are present. The click clears
     * activing before navigating, so the Task stops polling while the linked page is open;
     * onResume turns it back on. The text color follows the same rule as render365MemberStatusBg.
     */
    private void renderActionBtn(MtopIntimeMemberPromotionGetResponseData data) {
        final MtopIntimeMemberPromotionGetResponseData promotionResponseData = data;
        LinearLayout action_btn = (LinearLayout) findViewById(R.id.btn_toMemberCenter);
        if (TextUtils.isEmpty(promotionResponseData.jumpUrl) || TextUtils.isEmpty(promotionResponseData.slogan)) {
            action_btn.setVisibility(View.GONE);
            return;
        }
        action_btn.setVisibility(View.VISIBLE);
        action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activing = false;

                NavUtil.startWithUrl(MemberCodeActivity.this, promotionResponseData.jumpUrl);
            }
        });

        TextView action_text = (TextView) findViewById(R.id.tv_toMemberCenter);
        action_text.setText(promotionResponseData.slogan);
        if (intime365MemberType != 0) {
            action_text.setTextColor(Color.BLACK);
        } else {
            action_text.setTextColor(Color.parseColor("#FDA065"));
        }

    }

    /**
     * The balance line appears only when extraInfo parses into an ExtraInfoBean; availableBalance
     * must be numeric text for Long.valueOf, and a failure is printed and skipped. The amount text
     * comes from FormatUtil.formatMony. Tips are hidden for any non-zero 365 type; otherwise they
     * appear only when data.tips is non-empty.
     */
    private void renderBalanceAndTips(MtopIntimeMemberPromotionGetResponseData data) {
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        TextView tv_balance = (TextView) findViewById(R.id.tv_balance);
        try {
            if (!TextUtils.isEmpty(data.extraInfo)) {
                ExtraInfoBean extraInfoBean = JSON.parseObject(data.extraInfo, ExtraInfoBean.class);
                if (extraInfoBean != null) {
                    tv_balance.setVisibility(View.VISIBLE);
                    String availableBalance = FormatUtil.formatMony(Long.valueOf(extraInfoBean.availableBalance));
                    tv_balance.setText("银泰卡可用余额:" + availableBalance + "元");
                } else {
                    tv_balance.setVisibility(View.GONE);
                }
            } else {
                tv_balance.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intime365MemberType != 0) {
            tv_balance.setTextColor(Color.WHITE);
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_balance.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(data.tips)) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(data.tips);
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The channel is shown only when both name and logo are present. If either is missing, the
     * label falls back to the generic payment-method text and the icon is hidden.
     */
    private void renderChannel(String channelName, String logoUrl) {
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(logoUrl)) {
            tvChannelName.setText("付款方式");
            ivChannelIcon.setVisibility(View.GONE);
        } else {
            tvChannelName.setText(channelName);
            ivChannelIcon.setVisibility(View.VISIBLE);
            ivChannelIcon.setImageUrl(logoUrl);
        }
    }

    /**
     * Empty codes are ignored. The code becomes curPayCode and is added to payCodes, a list capped
     * at 10: adding an 11th removes the oldest, so after codes c1 to c11 the list holds c2 to c11.
     * The QR text is the code, the separator and the DES-encrypted userId_timestamp. Example: code
     * 123 with userId u1 at time 1000 encrypts u1_1000 and yields 123_ followed by the cipher
     * text.
     */
    private void renderCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        this.curPayCode = code;

        //缓存最近的付款码
        synchronized (payCodes) {
            // payCodes is also read by the Timer-thread query that joins the codes, so both the
            // change here and that join lock on the list itself.
            payCodes.add(code);

            if (payCodes.size() > 10) {
                payCodes.removeFirst();
            }
        }

        //条形码
        curPayBarCodeBitmap = QRCodeUtil.createBarcodeBitmapNoText(this, code, ScreenUtil.dpToPx(270), ScreenUtil.dpToPx(70));

        String userId = "";
        String encryptUserId = "";

        // The timestamp makes each QR different even when the pay code repeats; without a userId,
        // the text to encrypt stays empty.
        if (!TextUtils.isEmpty(aliPayInfo.alipay.userId)) {
            userId = (aliPayInfo.alipay.userId + SPILT_CHAR + System.currentTimeMillis());
        }
        // If encryption throws, encryptUserId stays empty and the QR text is the code followed
        // only by the separator.
        try {
            encryptUserId = DESEncrypt.encrypt(userId, DESEncrypt.DEFAULT_SECRET_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //二维码
        curPayQrCodeBitmap = QRCodeUtil.createQRCodeBitmap(code + SPILT_CHAR + encryptUserId, ScreenUtil.dpToPx(400), ScreenUtil.dpToPx(400));

        ivQrCode.setImageBitmap(curPayQrCodeBitmap);
    }

    //每秒轮询查询是否支付成功
    public class Task extends TimerTask {
        /**
         * Runs on the Timer's own background thread once per second. It does nothing unless the
         * user is authorized, a code has been generated and the page is active. Otherwise it
         * advances count, ages the push code while it is still usable, regenerates the code when
         * count reaches 60, then queries the payment result and the confirm-pending orders.
         */
        @Override
        public void run() {
            //授权了，并且生成二维码成功了
            if (!(hasAuth && hasGenerateCodeSuccess && activing)) {
                return;
            }

            count++;
            // pushQueryCount only advances while isPushCodeUseful holds. Starting from 1, it
            // reaches 61 on the 60th such tick, after which queryPay falls back to curPayCode;
            // that gives the push code 59 ticks as the preferred query.
            if (isPushCodeUseful()) {
                pushQueryCount++;
            }
            // Example: count starts at 1, so the 59th active tick raises it to 60 and triggers a
            // new code. Codes generated elsewhere (onResume, the menu, an expired query) do not
            // reset this counter.
            if (count >= 60) {

                count = 1;

                //每60s重新生成一次付款码
                generateCode();
            }

            //双通道查询结果。Push和List都会每秒触发
            queryPay();

            //使用List中的payCode查询正在确认中的订单
            queryLastWait4ConfirmOrderAndCheckRisk();
        }
    }

    /**
     * The push code counts only while the MEMBER_CODE_USE_PUSH_PAYCODE config is 1 (the default),
     * pushQueryCount lies in 1..60, and the code is one of the last 10 codes in payCodes. A push
     * code for a code not rendered on this screen, or one left after payCodes was cleared, is
     * therefore ignored.
     */
    private boolean isPushCodeUseful(){
        return "1".equals(OrangeConfigUtil.getConfig("MEMBER_CODE_USE_PUSH_PAYCODE", "1"))
        && pushQueryCount <= 60 && pushQueryCount > 0 && !TextUtils.isEmpty(pushPayCode) && payCodes.contains(pushPayCode);
    }

    /**
     * Prefers the push code over curPayCode while it is usable. query_code_9000 only clears the
     * push code. query_code_9005 clears it, shows the unauthorized panel and a re-authorize toast,
     * and through hasAuth this also stops the Task. query_code_9002 and query_code_9007 clear it
     * and request a fresh code without a message. Other results change nothing, so the same code
     * is queried again on the next tick.
     */
    private void queryPay() {
        String payCode = curPayCode;
        if (isPushCodeUseful()) { //优先使用push推过来的
            payCode = pushPayCode;
        }

        if (TextUtils.isEmpty(payCode)) {
            return;
        }

        if (alipayInsideManager == null) {
            return;
        }

        alipayInsideManager.queryPay(payCode, new AlipayInsideManager.OperationResultListener() {
            @Override
            public void onFinished(AlipayInsideManager.MyOperationResult info) {
                if ("query_code_9000".equals(info.code)) {
                    //支付全部成功
                    resetPushPayCode();

                } else if ("query_code_9005".equals(info.code)) {
                    //授权过期
                    resetPushPayCode();

                    renderAuthStatus(false);
                    Toast.makeText(MemberCodeActivity.this, "授权过期，请重新授权", Toast.LENGTH_SHORT).show();
                } else if ("query_code_9002".equals(info.code) || "query_code_9007".equals(info.code)) {
                    //过期或者取消
                    resetPushPayCode();

                    // 不需要提示，直接再生成一个就可以
                    generateCode();
                }
            }
        });
    }

    // 重置Push付款码
    private void resetPushPayCode() {
        // Returns the push channel to its unarmed state; isPushCodeUseful then fails on both the
        // null code and the count until the next CheckoutSuccessEvent.
        pushPayCode = null;
        pushQueryCount = -1;
    }

    //查询是否有等待确认的订单
    private void queryLastWait4ConfirmOrderAndCheckRisk() {
        //查询等待确认的订单、同时判断该帐号是否有风险
        if (payCodes == null || payCodes.size() == 0) {
            // Nothing to ask about before the first code is rendered, or after the list was
            // cleared on a confirm-pending hit.
            return;
        }

        // Joins the recent codes with commas in insertion order under the list lock, so [A, B, C]
        // becomes A,B,C. The server is asked about every code that may still be in use, not only
        // the current one.
        StringBuilder authCodes = new StringBuilder();
        synchronized (payCodes) {
            for (int i = 0; i < payCodes.size(); i++) {
                authCodes.append(payCodes.get(i));
                if (i < payCodes.size() - 1) {
                    authCodes.append(",");
                }
            }
        }

        final LastWait4ConfirmOrderAndCheckRiskRequest request = new LastWait4ConfirmOrderAndCheckRiskRequest();
        request.authCodes = authCodes.toString();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        JSONObject data = JSON.parseObject(jsonString);
                        if (data == null || data.getJSONObject("data") == null) {
                            return;
                        }

                        // Walks data.model.order4ConfResp. A missing model object throws, and
                        // that, like any other parse error, ends in the empty catch without any UI
                        // change.
                        JSONObject order4ConfResp = data.getJSONObject("data").getJSONObject("model").getJSONObject("order4ConfResp");
                        if (order4ConfResp == null) {
                            return;
                        }

                        String tradeStatus = order4ConfResp.getString("tradeStatus");
                        String tradeNo = order4ConfResp.getString("tradeNo");
                        // Only WAIT_FOR_CONFIRM with a trade number leads anywhere. Clearing
                        // payCodes stops further confirm queries and drops the push code. The
                        // quick-pay page opens with ?fromCode=1 and the trade number appended to
                        // QUICK_PAY_URL.
                        if ("WAIT_FOR_CONFIRM".equals(tradeStatus) && !TextUtils.isEmpty(tradeNo)) {
                            activing = false; //避免弹出quickpay后，页面退出前继续生成code了。
                            synchronized (payCodes) {
                                payCodes.clear();
                            }

                            String forwardUrl = CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null);
                            forwardUrl += "?fromCode=1&tradeNo=" + tradeNo;
                            NavUtil.startWithUrl(MemberCodeActivity.this, forwardUrl);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }

    /**
     * Binds views and wires clicks. It must run before any render method, because those use the
     * bound fields without null checks; only the two error renderers check panelUnAuth first.
     */
    private void initView() {
        //顶部topbar
        this.tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.member_code_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTitle("会员码");
        tBarBusiness.setBackgroundColor(Color.parseColor("#1D1D1D"));
        tBarBusiness.setIconBtnColor(Color.parseColor("#ffffff"));
        tBarBusiness.setTopBarItemVisible(true, false, false, false, true);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCodeActivity.this.finish();
            }
        });
        // The right button opens the menu, whose items depend on hasAuth at the moment it is
        // opened.
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_more);
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });

        //全局背景
        bgFrameLayout = (FrameLayout) findViewById(R.id.bg_frameLayout);

        //未授权面板
        panelUnAuth = (LinearLayout) findViewById(R.id.panel_unAuth);
        //已经授权面板
        panelHasAuth = (LinearLayout) findViewById(R.id.panel_hasAuth);

        rlGuiderScan = (RelativeLayout) findViewById(R.id.rl_guider_scan);

        tvUnAnthTip = (TextView) findViewById(R.id.tv_unanth_tip);
        btnAuth = (Button) findViewById(R.id.btn_auth);
        btnOpen = (Button) findViewById(R.id.btn_open);
        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind URL is the environment base followed directly by the mall id and a
                // fixed tip parameter, so mall id 42 gives the base, then 42&tip=... The base
                // therefore has to end where the mall id value belongs.
                long mallId = PersonalModel.getInstance().getLastVisitMallId();
                String memberBingUrl = CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null);
                memberBingUrl += mallId;
                memberBingUrl += "&tip=开通会员尊享优惠和特权";

                NavUtil.startWithUrl(MemberCodeActivity.this, memberBingUrl);
            }
        });

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuiderScan.setVisibility(View.GONE);
            }
        });

        ivHeadPic = (CircleImageView) findViewById(R.id.iv_head);
        tvGuiderScanMsg = (TextView) findViewById(R.id.tv_guider_scan_msg);
        tvFocusGuider = (TextView) findViewById(R.id.tv_focus_guider);
        tvFocusGuider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs only the id from the last scan event; followUser flips the label
                // at once and reverts it if the request fails.
                if (operatorUserId != null) {
                    followUser(operatorUserId);
                }
            }
        });

        // 365标识，在初始化的时候控制显示
        ivIntime365Member = (ImageView) findViewById(R.id.iv_intime365_member);
        //条形码、二维码、订单编号
        ivBarcode = (ImageView) findViewById(R.id.iv_barcode);

        tvPayCode = (TextView) findViewById(R.id.tv_paycode);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrcode);
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });
        //当前渠道
        LinearLayout btnChannel = (LinearLayout) findViewById(R.id.btn_Channel);
        btnChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChannel();
            }
        });

        ivChannelIcon = (MJUrlImageView) findViewById(R.id.iv_channel_icon);
        tvChannelName = (TextView) findViewById(R.id.tv_channel_name);

        //去会员中心
        iv2memberCenterArrow = (ImageView) findViewById(R.id.iv_2member_center_arrow);
    }

    /**
     * Builds a bottom-aligned full-screen dialog. It lists four items when authorized (refresh,
     * stop member code, info, cancel) and two otherwise (info, cancel). Items from the
     * two-argument MenuItem constructor have an empty icon, so their icon views are hidden. The
     * last row drops its bottom divider, and because it is the cancel item of type 0, it shows its
     * top divider instead.
     */
    private void showMenuDialog() {
        List<MenuItem> mListItems = new ArrayList<>();

        if (hasAuth) {
            mListItems.add(new MenuItem("刷新付款码", MENU_REFRESH_CODE_ITEM));
            mListItems.add(new MenuItem("停用会员码", MENU_UNAUTH_ITEM));
            mListItems.add(new MenuItem("会员码说明", MENU_MEMBER_INFO_ITEM));
            mListItems.add(new MenuItem("取消", MENU_CANCEL_ITEM));
        } else {
            mListItems.add(new MenuItem("会员码说明", MENU_MEMBER_INFO_ITEM));
            mListItems.add(new MenuItem("取消", MENU_CANCEL_ITEM));
        }

        View customView = LayoutInflater.from(this).inflate(R.layout.activity_membercode_full_dialog, null, false);

        LinearLayout panel = (LinearLayout) customView.findViewById(R.id.panel);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScrreenDialog.dismiss();
            }
        });

        panel.setGravity(Gravity.BOTTOM);

        for (int i = 0; i < mListItems.size(); i++) {
            final MenuItem menuItem = mListItems.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.activity_membercode_menu_item, null, false);
            ImageView iconIv = (ImageView) itemView.findViewById(R.id.icon);
            TextView nameTv = (TextView) itemView.findViewById(R.id.text);
            View bottomDio = itemView.findViewById(R.id.divider);

            if (TextUtils.isEmpty(menuItem.getIcon())) {
                iconIv.setVisibility(View.GONE);
            } else {
                Drawable drawable = ImageUtils.getDrawableByName(this, menuItem.getIcon());
                iconIv.setImageDrawable(drawable);
            }

            nameTv.setText(menuItem.getText());

            if (i == mListItems.size() - 1) {
                bottomDio.setVisibility(View.GONE);
                if (menuItem.getType() == 0) {
                    itemView.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every action dismisses first. The unauth item starts the server call, the
                    // info item clears activing to pause polling and opens the JS_WEEX_PAGE_URL
                    // base plus a fixed query, and refresh requests a new code right away.
                    if (fullScrreenDialog != null) {
                        fullScrreenDialog.dismiss();
                        if (menuItem.getType() == MENU_UNAUTH_ITEM) {
                            unAuth();
                        } else if (menuItem.getType() == MENU_MEMBER_INFO_ITEM) {
                            activing = false;
                            String url = "meeting-main&wh_weex=true&id=6238&mallId=777";
                            String memberCodeInfo = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, null);
                            memberCodeInfo += url;
                            NavUtil.startWithUrl(MemberCodeActivity.this, memberCodeInfo);
                        } else if (menuItem.getType() == MENU_REFRESH_CODE_ITEM) {
                            generateCode();
                        }
                    }
                }
            });
            panel.addView(itemView);
        }

        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {
                return customView;
            }
        };
        fullScrreenDialog.show();
    }

    /**
     * hasAuth is cleared before the request so the Task stops polling at once. The server returns
     * a sign string under data.model, which is passed to the manager. logout_9000 shows the
     * unauthorized panel, logout_9001 and logout_9002 restore the authorized panel with the
     * message, and a parse error restores it through runOnUiThread. A failed request only shows a
     * toast.
     */
    private void unAuth() {
        hasAuth = false;

        //调用取消授权接口
        final AlipayUnAuthSignRequest request = new AlipayUnAuthSignRequest();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        JSONObject data = JSON.parseObject(jsonString);
                        if (data == null || data.getJSONObject("data") == null) {
                            return;
                        }

                        String unAuthInfo = data.getJSONObject("data").getString("model");
                        if (!TextUtils.isEmpty(unAuthInfo)) {
                            if (alipayInsideManager == null) {
                                return;
                            }
                            alipayInsideManager.unAuth(unAuthInfo, new AlipayInsideManager.OperationResultListener() {
                                @Override
                                public void onFinished(AlipayInsideManager.MyOperationResult info) {
                                    if ("logout_9000".equals(info.code)) {
                                        renderAuthStatus(false);
                                    } else if ("logout_9001".equals(info.code)
                                            || "logout_9002".equals(info.code)) {
                                        renderAuthStatus(true);
                                        Toast.makeText(MemberCodeActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                        }
                    } catch (Exception e) {
                        runOnUiThread(() -> renderAuthStatus(true));
                        MJLogUtil.logE("HasAlipayAccountRequest", e.toString());
                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(MemberCodeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show());
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }


    /**
     * Posts to the UI thread, so network callbacks can call it directly. It shows the unauthorized
     * panel with the not-yet-a-member text and only the open button, which leads to the bind page
     * built in initView. The panelUnAuth check covers views that were never bound.
     */
    private void renderErrorWithNeedOpenInTimeMember() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MemberCodeActivity.this.panelUnAuth == null) {
                    return;
                }
                MemberCodeActivity.this.panelUnAuth.setVisibility(View.VISIBLE);
                MemberCodeActivity.this.panelHasAuth.setVisibility(View.GONE);

                MemberCodeActivity.this.tvUnAnthTip.setText("您还没有开通银泰电子会员");

                btnAuth.setVisibility(View.GONE);
                btnOpen.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same panel as the open-membership case, but with the caller's message and both buttons
     * hidden; nothing here retries the failed request.
     */
    private void renderErrorStatus(String errorTip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MemberCodeActivity.this.panelUnAuth == null) {
                    return;
                }
                MemberCodeActivity.this.panelUnAuth.setVisibility(View.VISIBLE);
                MemberCodeActivity.this.panelHasAuth.setVisibility(View.GONE);

                MemberCodeActivity.this.tvUnAnthTip.setText(errorTip);

                btnAuth.setVisibility(View.GONE);
                btnOpen.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Writes the hasAuth field shared with the Task and the menu before switching panels, so the
     * unauthorized state also stops the polling ticks. The unauthorized branch shows the standard
     * tip and the auth button, and tags the monitoring procedure with a separate page name.
     */
    private void renderAuthStatus(boolean hasAuth) {
        this.hasAuth = hasAuth;

        if (hasAuth) {
            panelUnAuth.setVisibility(View.GONE);
            panelHasAuth.setVisibility(View.VISIBLE);
        } else {
            panelUnAuth.setVisibility(View.VISIBLE);
            panelHasAuth.setVisibility(View.GONE);

            tvUnAnthTip.setText(getString(R.string.txt_member_code_unanth_tip));

            btnOpen.setVisibility(View.GONE);
            btnAuth.setVisibility(View.VISIBLE);
            ProcedureManagerProxy.PROXY.getActivityProcedure(MemberCodeActivity.this).addProperty("pageName", "MemberCodeActivity_unAuth");
        }

    }

    /**
     * Lets the manager pick another payment channel. On switch_channel_9000 the returned JSON
     * supplies the new name and logo for renderChannel, and unreadable data shows a retry toast.
     * Any other code toasts the manager's message.
     */
    private void switchChannel() {
        if (alipayInsideManager == null) {
            return;
        }
        alipayInsideManager.switchChannel(new AlipayInsideManager.OperationResultListener() {
            @Override
            public void onFinished(AlipayInsideManager.MyOperationResult info) {
                if ("switch_channel_9000".equals(info.code)) {
                    JSONObject json = parseObject(info.data);
                    if (json == null) {
                        Toast.makeText(MemberCodeActivity.this, "切换失败，请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String channelFullName = json.getString("channelFullName");
                    String logoUrl = json.getString("logoUrl");

                    renderChannel(channelFullName, logoUrl);
                } else {
                    Toast.makeText(MemberCodeActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Wraps fastjson parsing so bad input yields null instead of an exception; callers have to
     * null-check the result.
     */
    public JSONObject parseObject(String str) {
        try {
            return JSON.parseObject(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Works in two steps: the server issues a sign string under data.result, then the manager runs
     * authorization with it. auth_9000 shows the authorized panel and generates a code, which lets
     * the Task resume. 9001, 9002 and 9004 stay unauthorized with the manager's message, and 9003
     * stays unauthorized with a re-login hint. Missing data, a failed call or a parse error give
     * the generic retry toast.
     */
    private void auth() {
        final AlipayAuthSignRequest request = new AlipayAuthSignRequest();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        JSONObject data = JSON.parseObject(jsonString);
                        if (data == null || data.getJSONObject("data") == null) {
                            runOnUiThread(() -> Toast.makeText(MemberCodeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show());
                            return;
                        }

                        String authInfo = data.getJSONObject("data").getString("result");

                        if (!TextUtils.isEmpty(authInfo)) {
                            if (alipayInsideManager == null) {
                                return;
                            }
                            alipayInsideManager.auth(authInfo, new AlipayInsideManager.OperationResultListener() {
                                @Override
                                public void onFinished(AlipayInsideManager.MyOperationResult info) {
                                    if ("auth_9000".equals(info.code)) {
                                        Log.d(TAG, "auth result.code = " + info.data);
                                        renderAuthStatus(true);

                                        generateCode();
                                    } else if ("auth_9001".equals(info.code)
                                            || "auth_9002".equals(info.code)
                                            || "auth_9004".equals(info.code)) {
                                        renderAuthStatus(false);
                                        Toast.makeText(MemberCodeActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    } else if ("auth_9003".equals(info.code)) {
                                        renderAuthStatus(false);
                                        Toast.makeText(MemberCodeActivity.this, "授权失败，请尝试重新登录后再重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        runOnUiThread(() -> Toast.makeText(MemberCodeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show());
                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(MemberCodeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show());
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }

    // 远程拉取会员信息，如果本地未成会员，并且远程成会员，则继续获取支付宝信息
    private void remoteCorrectMemberStatus() {
        // Fetches member info and applies it in two independent parts. With no intimeMember value,
        // the open-membership panel is shown. Otherwise a user not yet marked as a member becomes
        // one, the account chain starts with checkAliPayInfo, and the flag is cached. Separately,
        // an intime365 block can raise the 365 type, restyle the page, reload promotions and cache
        // the type. Errors show the network panel only for non-members.
        final MtopIntimeMemberInfoGetRequest request = new MtopIntimeMemberInfoGetRequest();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        String jsonString = new String(response.getBytedata());
                        final MtopIntimeMemberInfoGetResponse intime365MemberGetResponse = JSON.parseObject(
                                JSON.parseObject(jsonString).getString("data"),
                                MtopIntimeMemberInfoGetResponse.class);
                        if (intime365MemberGetResponse == null || intime365MemberGetResponse.getData() == null || intime365MemberGetResponse.getData().intimeMember == null) {
                            MemberCodeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    renderErrorWithNeedOpenInTimeMember();
                                }
                            });
                        } else {
                            MemberCodeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isIntimeMember) {
                                        boolean isMemberForSureHasData = intime365MemberGetResponse.getData().intimeMember != null;
                                        if (!isMemberForSureHasData) {
                                            renderErrorWithNeedOpenInTimeMember();
                                        } else {
                                            isIntimeMember = true;
                                            checkAliPayInfo();
                                            //做缓存
                                            SharePreferenceHelper.getInstance().saveOfflineCodeIntimeMemberInfo(isIntimeMember);
                                        }
                                    }
                                }
                            });

                        }

                        if (intime365MemberGetResponse == null || intime365MemberGetResponse.getData() == null || intime365MemberGetResponse.getData().intime365 == null) {
                        } else {
                            MemberCodeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MtopIntimeMemberInfoGetResponseData.Intime365MemberModel intime365MemberModel = intime365MemberGetResponse.getData().intime365;
                                    // Example: remainDays 10 with showLevel 2 gives type 2, and
                                    // remainDays 10 with another level gives type 1. remainDays 0
                                    // leaves the previous value, so a cached 1 or 2 is never
                                    // lowered here.
                                    if (intime365MemberModel.remainDays > 0) {
                                        intime365MemberType = 1;
                                        if (intime365MemberModel.showLevel == 2) {
                                            intime365MemberType = 2;
                                        }
                                    }
                                    if (intime365MemberType != 0) {
                                        render365MemberStatusBg();
                                        // Promotions may already have loaded from
                                        // getAlipayInfoSuccess; loading them again re-renders the
                                        // button and tips with the new type.
                                        fetchPromotion();
                                        SharePreferenceHelper.getInstance().saveOfflineCodeIntime365MemberInfo(intime365MemberType);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        if (!isIntimeMember) {
                            renderErrorStatus("网络异常，请检查后重试");
                        }
                    }
                } else {
                    if (!isIntimeMember) {
                        renderErrorStatus("网络异常，请检查后重试");
                    }
                }
            }
        });

        mtopBuilder.useWua();
        mtopBuilder.asyncRequest();
    }

    /**
     * Shows the warning about not sharing the code at most once per stored preferences. The
     * HasNoticeMemberCode flag is written with commit as soon as the dialog opens, and every later
     * successful generation returns at the first check. The dialog object is reused, and the
     * isShowing check avoids reconfiguring it while it is visible.
     */
    private void showTips() {
        if (sharedPreferences.getBoolean("HasNoticeMemberCode", false)) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this);
            noticeDialog.addNoticeButton("我知道了");
        }

        if (!noticeDialog.isShowing()) {
            noticeDialog.setNoticeTitle("温馨提示");
            noticeDialog.setCanceledOnTouchOutside(true);
            noticeDialog.setNoticeText("该二维码具有支付功能，请勿截图或拍照提供给他人，谨防诈骗！");
            noticeDialog.setListener(new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                }
            });
            noticeDialog.show();
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putBoolean("HasNoticeMemberCode", true);
            mEditor.commit();
        }
    }

    // 码值上传
    private void uploadPayCodeInfo(String memberCode) {
        // Sends each new code with isScreenShots false and the device position. The request is
        // built now but sent only inside the location callback, after a single result, since
        // isNeedCallMoreTimes returns false. The response is ignored, so upload failures never
        // change the screen.
        if (TextUtils.isEmpty(memberCode)) {
            return;
        }
        final SyncMemberCodeInfoRequest request = new SyncMemberCodeInfoRequest();
        request.memberCode = memberCode;
        request.isScreenShots = false;

        LocationManager locationManager = LocationManager.getInstance();
        locationManager.init(this);

        boolean forceLocate = "1".equals(OrangeConfigUtil.getConfig("MEMBERCODE_LOCATION_FOCE", "1"));
        locationManager.startOutdoorLocating(new LocationManager.LocatedCallback() {
            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    //如果成功了，填上位置信息，没成功，用0填充
                    request.posX = aMapLocation.getLongitude();
                    request.posY = aMapLocation.getLatitude();
                } else {
                    request.posX = 0d;
                    request.posY = 0d;
                }

                //定位完成后，开始请求
                Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
                MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
                mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                    }
                });

                mtopBuilder.useWua();
                mtopBuilder.asyncRequest();
            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });
    }

    /**
     * Row model for showMenuDialog: text is the label, type is one of the MENU_ constants, and
     * icon is a drawable name for ImageUtils.getDrawableByName, with empty meaning no icon.
     */
    public class MenuItem {
        private String icon = "";
        private String text;
        private int type;

        public MenuItem(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public MenuItem(String icon, String text, int type) {
            this.icon = icon;
            this.text = text;
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * ******************************** 关注导购部分代码 ********************************
     */
    private void updateGuiderScanInfo(OnGuiderScanMemberCodeEvent event) {
        // Fills the scan strip from the event: the follow label from isFollow, the avatar from the
        // profile photo URL, and the description text.
        if (event == null) {
            return;
        }
        tvFocusGuider.setText(event.isFollow() ? "已关注" : "关注导购");

        ivHeadPic.setImageUrl(event.getProfilePhoto());
        tvGuiderScanMsg.setText(event.getDescription());
    }

    /**
     * Changes only the label; it does nothing when the view was never bound.
     */
    private void updateFollowState(boolean isFollow) {
        if (tvFocusGuider != null) {
            tvFocusGuider.setText(isFollow ? "已关注" : "关注导购");
        }
    }

    /**
     * Follows optimistically. The label switches to followed before the request, a successful
     * reply changes nothing, and a failure reverts the label and shows a toast on the UI thread.
     * The key sent is the operator user id from the last scan event.
     */
    private void followUser(String conversationKey) {
        FollowUserRequest request = new FollowUserRequest();
        request.setConnectionKey(conversationKey);

        updateFollowState(true);

        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        MtopBuilder mtopBuilder = mtop.build(request, Constant.TTID);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    return;
                }

                MemberCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("关注失败");
                        updateFollowState(false);
                    }
                });
            }
        });
        mtopBuilder.asyncRequest();
    }
}
