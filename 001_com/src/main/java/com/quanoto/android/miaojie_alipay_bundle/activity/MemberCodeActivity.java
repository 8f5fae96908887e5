/*
 * Shows a member payment code screen. onCreate binds the views and calls getAlipayInfoSuccess,
 * which builds an IPay (TrilateralAlipayManager), asks it for a pay code and starts a Timer whose
 * Task ticks every second. renderCode draws each code as a barcode and a QR image on a single
 * background thread and hands the bitmaps back to the UI thread. While the page is active, Task
 * polls the payment state and pending orders, and it asks for a fresh code after a fixed number of
 * ticks. Network and IPay callbacks switch between the authorized panel (panelHasAuth) and the
 * unauthorized or error panel (panelUnAuth). Member-status responses set intime365MemberType,
 * which restyles the page, and event-bus handlers react to guider scans and web-page messages.
 */
package com.quanoto.android.miaojie_alipay_bundle.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.TidHelper;
import com.quanoto.android.miaojie_compat.Subscribe;
import com.amap.api.location.AMapLocation;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.miaojie_alipay_bundle.R;
import com.quanoto.android.miaojie_alipay_bundle.business.FollowUserRequest;
import com.quanoto.android.miaojie_alipay_bundle.business.MtopTaobaoTaojieHasAlipayAccountRequest;
import com.quanoto.android.miaojie_alipay_bundle.etc.Constant;
import com.quanoto.android.miaojie_alipay_bundle.eventbus.OnGuiderScanMemberCodeEvent;
import com.quanoto.android.miaojie_alipay_bundle.member_code.TrilateralAlipayManager;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.AliPayInfo;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.ExtraInfoBean;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.LastWait4ConfirmOrderAndCheckRiskRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberInfoGetRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberInfoGetResponse;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberInfoGetResponseData;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberPromotionActivityGetRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberPromotionGetResponseData;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.MtopIntimeMemberPromotionResponse;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.SyncMemberCodeInfoRequest;
import com.quanoto.android.miaojie_alipay_bundle.trilateral.IPay;
import com.quanoto.android.miaojie_alipay_bundle.trilateral.OperatorCallback;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.quanoto.android.miaojie_alipay_bundle.utils.MaskUtils;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.ScreenUtil;
import com.quanoto.android.miaojie_alipay_bundle.view.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.view.MJUrlImageView;
import com.quanoto.android.miaojie_alipay_bundle.view.NoticeDialog;
import com.quanoto.android.miaojie_compat.location.LocationManager;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtime.utils.DESEncrypt;
import com.quanoto.android.runtime.utils.QRCodeUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class MemberCodeActivity extends AppCompatActivity {
    static final String TAG = "MemberCodeActivity";

    /**
     * Key-value store read under the "ali_pay_bizcode" bucket for the keys "aliPayAccount" and
     * "HasNoticeMemberCode". It is created in onCreate before any method that reads it can run.
     */
    private MegaKVStorage kvStorage;
    /**
     * Gates the polling in Task. It is true while the page is in the foreground and is set false
     * in onPause. It is also set false just before navigating to a web page, so no code is
     * regenerated or queried while the user is away.
     */
    private boolean activing = true;

    /**
     * Created in getAlipayInfoSuccess, which onCreate reaches through checkIntimeMember. onResume,
     * showMenuDialog, auth, renderAuthStatus and Task.run dereference it without a null check, so
     * they rely on that order.
     */
    private IPay iPay;
    /**
     * Set only by the guider-scan event. It stays null until such an event arrives, so the follow
     * button does nothing before then.
     */
    private String operatorUserId;

    private LinearLayout panelUnAuth;
    private LinearLayout panelHasAuth;
    private RelativeLayout rlGuiderScan;
    private TextView tvUnAnthTip;
    private Button btnAuth;
    private Button btnOpen;

    private TextView tvChannelName;
    private TextView tvPayCode;
    private ImageView ivQrCode;
    private ImageView ivBarcode;
    private MJUrlImageView ivChannelIcon;
    private ImageView ivBack;
    private ImageView ivMore;

    private CircleImageView ivHeadPic;
    private TextView tvFocusGuider;
    private TextView tvGuiderScanMsg;

    private ImageView iv2memberCenterArrow;

    /**
     * Filled only by the network branch of checkAliPayInfo. auth falls back to its account number
     * when the authorization result carries no "openId".
     */
    private AliPayInfo aliPayInfo;

    private ImageView ivClose;

    /**
     * Holds up to the 10 most recent pay codes, oldest first. renderCode appends to it and
     * queryLastWait4ConfirmOrderAndCheckRisk joins it and clears it. Access is synchronized on the
     * list itself because Task runs on the Timer thread.
     */
    private LinkedList<String> payCodes = new LinkedList<>();

    /**
     * The single TimerTask instance, scheduled once in getAlipayInfoSuccess. A cancelled TimerTask
     * cannot be scheduled again, and onDestroy cancels it and nulls it.
     */
    private Task task = new Task();
    private Timer timer;
    /**
     * Counts active Task ticks toward regeneration. Starting at 1, each active tick increments it,
     * and the tick that makes it 60 resets it to 1 and requests a new code. A fresh code therefore
     * comes every 59 active seconds, and paused time is not counted.
     */
    private int count = 1;
    /**
     * Starts false and is set true only by remoteCorrectMemberStatus when member info is returned.
     * While it is false, failed promotion or member requests replace the code panel with an error
     * message.
     */
    private boolean isIntimeMember;

    private NoticeDialog noticeDialog;
    private ImageView ivIntime365Member;

    private FrameLayout bgFrameLayout;

    /**
     * Derived in remoteCorrectMemberStatus from remainDays and showLevel. render365MemberStatusBg,
     * renderActionBtn and renderBalanceAndTips read it to choose their colors.
     */
    private int intime365MemberType = 0; //0不是,1普通会员,2优享会员

    /**
     * The latest rendered code, set by renderCode on the calling thread. queryPay reads it from
     * the Timer thread.
     */
    private String curPayCode;
    /**
     * Both bitmaps are assigned together on the UI thread after the background render finishes.
     * They stay null until the first render completes, so showQrCode and showBrCode return early
     * before then.
     */
    private Bitmap curPayQrCodeBitmap;
    private Bitmap curPayBarCodeBitmap;

    /**
     * A single thread, so renders run in submission order and the bitmaps of the last requested
     * code are the ones left on screen. onDestroy shuts it down with shutdownNow.
     */
    private final ExecutorService codeRenderExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the most recently created full-screen dialog. Click handlers read this field at click
     * time, so they dismiss whichever dialog was created last.
     */
    private FullScreenDialog fullScrreenDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        TrilateralAlipayManager.prepare();
        setContentView(R.layout.alp_activity_member_code);
        getWindow().addFlags(8192);
        // Raises this window's brightness to the maximum so the code on screen is easier to scan.
        setScreenLight();

        // Must exist before checkIntimeMember runs, because getAlipayInfoSuccess leads to
        // refreshAccountInfo, which reads "aliPayAccount" from this store.
        kvStorage = MegaKVStorage.createInstance();

        // Views must be bound before checkIntimeMember, because that call renders the code, the
        // channel and the account label into them.
        initView();
        checkIntimeMember();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        activing = true;
        // Requests a fresh code each time the page returns to the foreground, but only if an
        // earlier generation succeeded and the user is authorized. Otherwise the panel chosen by
        // the last callback stays as it is.
        if (iPay.hasGenerateCodeSuccess() && iPay.hasAuth()) {
            //生成付款码
            generateCode();
        }
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        // Cleared before super.onPause so that Task ticks stop polling and stop counting toward
        // regeneration while the page is hidden.
        activing = false;
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    private void initView() {
        bgFrameLayout = findViewById(R.id.bg_frameLayout);
        panelUnAuth = findViewById(R.id.panel_unAuth);
        panelHasAuth = findViewById(R.id.panel_hasAuth);
        rlGuiderScan = findViewById(R.id.rl_guider_scan);

        tvUnAnthTip = findViewById(R.id.tv_unanth_tip);
        btnAuth = findViewById(R.id.btn_auth);
        btnOpen = findViewById(R.id.btn_open);

        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the member-bind page URL from the environment host and the current
                // guider's mallId. The tip text is appended as it is; the cast assumes the guider
                // data is a UserAccountGuider.
                String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                UserAccountGuider guiderData = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
                String mallId = guiderData.mallId;

                String url = host + "/clmj/member/bind.html?mallId=";
                url += mallId + "&tip=开通会员尊享优惠和特权";

                NavUtil.startWithUrl(MemberCodeActivity.this, url);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the guider-scan banner. A later scan event shows it again.
                rlGuiderScan.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivHeadPic = findViewById(R.id.iv_head);
        tvGuiderScanMsg = findViewById(R.id.tv_guider_scan_msg);
        tvFocusGuider = findViewById(R.id.tv_focus_guider);

        tvFocusGuider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operatorUserId is set only by a guider-scan event, so a click before any scan
                // sends no request.
                if (operatorUserId != null) {
                    followUser(operatorUserId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivIntime365Member = findViewById(R.id.iv_intime365_member);
        tvPayCode = findViewById(R.id.tv_paycode);
        ivQrCode = findViewById(R.id.iv_qrcode);

        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showQrCode shows an enlarged copy of the current QR bitmap, or does nothing if
                // none has been rendered yet.
                showQrCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout btnChannel = findViewById(R.id.btn_Channel);
        btnChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchChannel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ivChannelIcon = findViewById(R.id.iv_channel_icon);
        tvChannelName = findViewById(R.id.tv_channel_name);

        iv2memberCenterArrow = findViewById(R.id.iv_2member_center_arrow);

        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Follows the scanning guider optimistically. The label shows "followed" before the request is
     * sent, and it is reverted on the UI thread only when the API reports failure; a successful
     * response leaves the label as it is.
     */
    private void followUser(String connectionKey) {
        FollowUserRequest request = new FollowUserRequest();
        request.setConnectionKey(connectionKey);
        updateFollowState(true);

        Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                MtopResponse response = event.getMtopResponse();
                if (!response.isApiSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.showToast("关注失败");
                            updateFollowState(false);
                        }
                    });
                }
            }
        }).asyncRequest();
    }

    /**
     * Null-guarded, unlike updateGuiderScanInfo, because the failure path runs later from a
     * network callback.
     */
    private void updateFollowState(boolean isFollow) {
        if (tvFocusGuider != null) {
            tvFocusGuider.setText(isFollow ? "已关注" : "关注导购");
        }
    }

    /**
     * Fills the banner from the scan event: the follow label from isFollow, the guider's photo URL
     * and the description text.
     */
    private void updateGuiderScanInfo(OnGuiderScanMemberCodeEvent event) {
        if (event != null) {
            tvFocusGuider.setText(event.isFollow() ? "已关注" : "关注导购");
            ivHeadPic.setImageUrl(event.getProfilePhoto());
            tvGuiderScanMsg.setText(event.getDescription());
        }
    }

    /**
     * Delegates straight to getAlipayInfoSuccess without any network check, so isIntimeMember
     * stays false until remoteCorrectMemberStatus changes it.
     */
    private void checkIntimeMember() {
        getAlipayInfoSuccess();
    }

    /**
     * Loads promotion data for the member card. The OrangeConfigUtil switch defaults to "1", so
     * the request is sent unless the config explicitly holds another value. tbUserId must be a
     * decimal number, because Long.parseLong runs before the request is built and outside the
     * callback's try block.
     */
    private void fetchPromotion() {
        String openMemberCodePromotion = OrangeConfigUtil.getConfig("OPEN_MEMBER_CODE_PROMOTION", "1");
        //促销配置关闭，直接退出
        if (!"1".equals(openMemberCodePromotion)) {
            return;
        }
        MtopIntimeMemberPromotionActivityGetRequest request = new MtopIntimeMemberPromotionActivityGetRequest();
        request.userId = Long.parseLong(((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId);
        UserAccountGuider guiderData = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
        request.mallId = guiderData.mallId;

        Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        mtop.build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object object) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                // The body is parsed twice: its top-level "data" field is read as
                                // a string, and that string is parsed into
                                // MtopIntimeMemberPromotionResponse, whose own getData holds what
                                // gets rendered.
                                String data = new String(response.getBytedata());
                                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(data);
                                final String dataStr = jsonObject.getString("data");
                                MtopIntimeMemberPromotionResponse promotionResponse = JSONObject.parseObject(dataStr, MtopIntimeMemberPromotionResponse.class);
                                if (promotionResponse != null && promotionResponse.getData() != null) {
                                    //渲染
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            render365MemberStatus(promotionResponse.getData());
                                        }
                                    });
                                } else {
                                    // The error panel is shown only for non-members. A known
                                    // member keeps the code panel even when promotion data is
                                    // missing.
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
                })
                .useWua()
                .asyncRequest();
    }

    /**
     * Re-checks membership after a web page reports "open-member-success". Member info, when
     * present, marks the user a member and reloads the account. 365 info, when present, sets the
     * member level and restyles the page. Any failure shows the error panel only for non-members.
     */
    private void remoteCorrectMemberStatus() {
        Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        MtopIntimeMemberInfoGetRequest request = new MtopIntimeMemberInfoGetRequest();
        mtop.build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object object) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                String data = new String(response.getBytedata());
                                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(data);
                                String dataStr = jsonObject.getString("data");
                                final MtopIntimeMemberInfoGetResponse intime365MemberGetResponse = JSONObject.parseObject(dataStr, MtopIntimeMemberInfoGetResponse.class);
                                if (intime365MemberGetResponse != null && intime365MemberGetResponse.getData() != null && intime365MemberGetResponse.getData().intimeMember != null) {
                                    //是会员，修正错误的数据
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Acts only on the first switch to member. Setting
                                            // isIntimeMember true and calling checkAliPayInfo
                                            // rebuilds iPay and the code through
                                            // getAlipayInfoSuccess.
                                            if (!isIntimeMember) {
                                                boolean hasFininshCodeOperator = intime365MemberGetResponse.getData().intimeMember != null;
                                                if (!hasFininshCodeOperator) {
                                                    renderErrorWithNeedOpenInTimeMember();
                                                } else {
                                                    isIntimeMember = true;
                                                    checkAliPayInfo();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //不是会员，直接报错
                                            renderErrorWithNeedOpenInTimeMember();
                                        }
                                    });
                                }

                                // Evaluated independently of the member-info branch above, so a
                                // response can post both runnables to the UI thread.
                                if (intime365MemberGetResponse != null && intime365MemberGetResponse.getData() != null
                                        && intime365MemberGetResponse.getData().intime365 != null) {
                                    //是365会员，修改状态
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MtopIntimeMemberInfoGetResponseData.Intime365MemberModel member = intime365MemberGetResponse.getData().intime365;
                                            // Example: remainDays 30 with showLevel 2 gives a
                                            // level of 2, and remainDays 30 with showLevel 1 gives
                                            // 1. With remainDays 0 the field is not touched, so a
                                            // level set earlier stays in place.
                                            if (member.remainDays > 0) {
                                                intime365MemberType = 1;
                                                if (member.showLevel == 2) {
                                                    //1为普通会员，2为优享365会员
                                                    intime365MemberType = 2;
                                                }
                                            }
                                            if (intime365MemberType != 0) {
                                                render365MemberStatusBg();
                                                // The promotion request is made only for a nonzero
                                                // level, after the member background has been
                                                // applied.
                                                fetchPromotion();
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
                })
                .useWua()
                .asyncRequest();
    }

    /**
     * Shows the guider-scan banner when a valid scan event arrives and stores the guider's id for
     * the follow button. Failures while updating the views are only printed.
     */
    @Subscribe
    public void onEventMainThread(OnGuiderScanMemberCodeEvent onGuiderScanMemberCodeEvent) {
        if (onGuiderScanMemberCodeEvent != null && onGuiderScanMemberCodeEvent.isValid()) {
            try {
                rlGuiderScan.setVisibility(View.VISIBLE);
                operatorUserId = onGuiderScanMemberCodeEvent.getOperatorUserId();
                updateGuiderScanInfo(onGuiderScanMemberCodeEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the message data as JSON and compares "action" case-insensitively. Empty data returns
     * early, and malformed JSON is only printed.
     */
    @Subscribe
    public void onEventMainThread(H5MsgEvent msgEvent) {
        if (TextUtils.isEmpty(msgEvent.data)) {
            return;
        }
        try {
            org.json.JSONObject dataObject = new org.json.JSONObject(msgEvent.data);
            String action = dataObject.optString("action");
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("open-member-success")) {
                //开通会员成功后，刷新数据
                remoteCorrectMemberStatus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the cached "aliPayAccount" entry when present and skips the network call in that case.
     * Otherwise it fetches the account, whose top-level "data" is a JSON object. The fetched
     * AliPayInfo is kept only in aliPayInfo, and nothing here writes it to kvStorage.
     */
    private void checkAliPayInfo() {
        //有缓存数据时候，先展示缓存数据
        String aliPayInfoJson = (String) kvStorage.getItem("ali_pay_bizcode", "aliPayAccount").getData();
        if (!TextUtils.isEmpty(aliPayInfoJson)) {
            getAlipayInfoSuccess();
        } else {
            //没有数据，请求接口获取
            MtopTaobaoTaojieHasAlipayAccountRequest request = new MtopTaobaoTaojieHasAlipayAccountRequest();
            Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
            mtop.build(request, Constant.TTID)
                    .addListener(new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(MtopFinishEvent event, Object object) {
                            MtopResponse response = event.getMtopResponse();
                            if (response.isApiSuccess()) {
                                try {
                                    String data = new String(response.getBytedata());
                                    JSONObject jsonObject = JSONObject.parseObject(data);
                                    final String dataStr = jsonObject.getJSONObject("data").toJSONString();
                                    aliPayInfo = JSONObject.parseObject(dataStr, AliPayInfo.class);

                                    if (aliPayInfo != null && aliPayInfo.alipay != null) {
                                        // Posted to the UI thread because getAlipayInfoSuccess
                                        // updates views and creates the IPay. The error renderer
                                        // already posts on its own.
                                        runOnUiThread(() -> getAlipayInfoSuccess());
                                    } else {
                                        renderErrorStatus("获取会员信息失败，请返回重试");
                                    }
                                } catch (Exception e) {
                                    renderErrorStatus("网络异常，请检查后重试");
                                }
                            } else {
                                renderErrorStatus("网络异常，请检查后重试");
                            }
                        }
                    })
                    .useWua()
                    .asyncRequest();
        }
    }

    /**
     * 获取阿里账号
     */
    private void getAlipayInfoSuccess() {
        // Destroys any previous IPay before replacing it, so repeated calls do not leave two
        // managers alive. Task reads the iPay field on every tick and so uses the new instance.
        // The Timer is created only on the first call, and later calls reuse it.
        refreshAccountInfo();

        if (iPay != null) {
            iPay.destroy();
        }
        iPay = new TrilateralAlipayManager();
        iPay.init(this);

        //生成付款码
        generateCode();

        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 1000, 1000);
        }
    }

    /** 显示阿里账号信息 */
    private void refreshAccountInfo() {
        try {
            TextView tvAccount = findViewById(R.id.tv_account);
            ImageView ivLogo = findViewById(R.id.iv_logo);
            String alipayAccount = (String) kvStorage.getItem("ali_pay_bizcode", "aliPayAccount").getData();
            if (!TextUtils.isEmpty(alipayAccount)) {
                tvAccount.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.VISIBLE);
                tvAccount.setText("支付宝：" + betterAccountName(alipayAccount));
            } else {
                ivLogo.setVisibility(View.GONE);
                tvAccount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 完善账号名
     */
    private String betterAccountName(String accountNo) {
        if (TextUtils.isEmpty(accountNo)) {
            return "";
        }

        if (accountNo.contains("@")) {
            return MaskUtils.maskEmail(accountNo);
        } else {
            return MaskUtils.maskMobile(accountNo);
        }
    }

    /**
     * 显示菜单
     */
    private void showMenuDialog() {

        final List<MenuItem> menuItems = new ArrayList<>();
        if (iPay.hasAuth()) {
            menuItems.add(new MenuItem("刷新付款码", MENU_REFRESH_CODE_ITEM));
            menuItems.add(new MenuItem("停用会员码", MENU_UNAUTH_ITEM));
            menuItems.add(new MenuItem("会员码说明", MENU_MEMBER_INFO_ITEM));
            menuItems.add(new MenuItem("取消", MENU_CANCEL_ITEM));
        } else {
            menuItems.add(new MenuItem("会员码说明", MENU_MEMBER_INFO_ITEM));
            menuItems.add(new MenuItem("取消", MENU_CANCEL_ITEM));
        }

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.alp_activity_membercode_full_dialog, null, false);
        LinearLayout panel = dialogView.findViewById(R.id.panel);
        // Tapping the panel itself dismisses the sheet. Item rows have their own click listeners.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScrreenDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        panel.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            View menuDialogItem = LayoutInflater.from(this).inflate(R.layout.alp_activity_membercode_menu_item, null, false);
            ImageView imageView = menuDialogItem.findViewById(R.id.icon);
            TextView textView = menuDialogItem.findViewById(R.id.text);
            View divider = menuDialogItem.findViewById(R.id.divider);
            if (TextUtils.isEmpty(menuItem.getIcon())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageDrawable(ImageUtils.getDrawableByName(this, menuItem.getIcon()));
            }
            textView.setText(menuItem.getText());
            if (i == menuItems.size() - 1) {
                divider.setVisibility(View.GONE);
                if (menuItem.getType() == MENU_CANCEL_ITEM) {
                    menuDialogItem.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
                }
            }
            menuDialogItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every item dismisses the sheet first. Cancel has no branch of its own, so it
                    // only dismisses.
                    if (fullScrreenDialog != null) {
                        fullScrreenDialog.dismiss();
                        if (menuItem.getType() == MENU_UNAUTH_ITEM) {
                            unAuth();
                        } else if (menuItem.getType() == MENU_MEMBER_INFO_ITEM) {
                            // Set false before opening the info page so Task stops polling while
                            // that page covers this one.
                            activing = false;
                            String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                            String url = host + "/clmj/hybrid/miaojieWeex?pageName=meeting-main&wh_weex=true&id=6238&mallId=777";
                            NavUtil.startWithUrl(MemberCodeActivity.this, url);
                        } else if (menuItem.getType() == MENU_REFRESH_CODE_ITEM) {
                            generateCode();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            panel.addView(menuDialogItem);
        }

        // Created after the listeners are attached; the listeners read fullScrreenDialog at click
        // time, so they dismiss this dialog.
        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {
                return dialogView;
            }
        };
        fullScrreenDialog.show();
    }

    /**
     * Shows the current barcode enlarged on a white full-screen panel at 270x70 dp, the same size
     * used to render it, with tvPayCode's text below it. It returns early until a barcode has been
     * rendered.
     */
    private void showBrCode() {

        if (curPayBarCodeBitmap == null) {
            return;
        }

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.alp_activity_membercode_full_dialog, null, false);
        LinearLayout panel = dialogView.findViewById(R.id.panel);

        panel.setGravity(Gravity.CENTER);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScrreenDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        panel.setBackgroundColor(Color.parseColor("#ffffff"));
        panel.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 270), UIUtils.dip2px(this, 70));
        imageView.setImageBitmap(curPayBarCodeBitmap);
        imageView.setLayoutParams(layoutParams);

        TextView textView = new TextView(this);
        textView.setText(tvPayCode.getText());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams1);
        textView.setTextColor(Color.parseColor("#000000"));
        panel.addView(imageView);
        panel.addView(textView);

        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {

                return dialogView;
            }
        };
        fullScrreenDialog.show();
    }

    /**
     * Shows the current QR bitmap at 240x240 dp on a white full-screen panel, and a tap anywhere
     * dismisses it. The bitmap itself is rendered at 400 dp, so it is scaled down for display.
     */
    private void showQrCode() {

        if (curPayQrCodeBitmap == null) {
            return;
        }

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.alp_activity_membercode_full_dialog, null, false);
        LinearLayout panel = dialogView.findViewById(R.id.panel);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScrreenDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        panel.setBackgroundColor(Color.parseColor("#ffffff"));
        panel.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 240), UIUtils.dip2px(this, 240));
        imageView.setImageBitmap(curPayQrCodeBitmap);
        imageView.setLayoutParams(layoutParams);
        panel.addView(imageView);

        fullScrreenDialog = new FullScreenDialog(this) {
            @Override
            View getCustomView() {

                return dialogView;
            }
        };
        fullScrreenDialog.show();
    }

    /**
     * Shows the anti-fraud warning once. After it appears, "HasNoticeMemberCode" is stored as
     * "true", and any non-empty value suppresses it; unAuth clears the flag so the warning returns
     * after the next authorization.
     */
    private void showTips() {
        String isNoticed = (String) kvStorage.getItem("ali_pay_bizcode", "HasNoticeMemberCode").getData();
        if (!TextUtils.isEmpty(isNoticed)) {
            return;
        }
        // Created once and reused, so the button is added a single time and never duplicated on
        // later calls.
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
                public void onClick(View view, int i) {

                }
            });
            noticeDialog.show();
            kvStorage.setItem("ali_pay_bizcode", "HasNoticeMemberCode", "true");
        }
    }

    /**
     * 支付宝授权
     */
    private void auth() {
        TidHelper.clearTID();
        iPay.auth(this, new OperatorCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                renderAuthStatus(true);
                //生成付款码
                generateCode();
                if (result.containsKey("openId")) {
                    iPay.setAuthId(result.get("openId"));
                } else if (aliPayInfo != null && aliPayInfo.alipay != null) {
                    iPay.setAuthId(aliPayInfo.alipay.accountNo);
                }

                refreshAccountInfo();
            }

            @Override
            public void onFail(int type, String message) {
                renderAuthStatus(false);
                Toast.makeText(MemberCodeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 停用会员码
     */
    private void unAuth() {
        // Stops the member code. Success switches to the unauthorized panel, re-reads the cached
        // account label, resets the warning flag and clears the TID. Failure restores the
        // authorized panel and toasts a non-empty message.
        iPay.unAuth(new OperatorCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                renderAuthStatus(false);

                refreshAccountInfo();

                kvStorage.setItem("ali_pay_bizcode", "HasNoticeMemberCode", "");
                TidHelper.clearTID();
            }

            @Override
            public void onFail(int type, String message) {
                renderAuthStatus(true);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(MemberCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 生成付款码
     */
    private void generateCode() {
        iPay.generateCode(new OperatorCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                renderAuthStatus(true);
                showTips();

                String payCode = result.get("payCode");
                String channelName = result.get("channelFullName");
                String logoUrl = result.get("logoUrl");
                if (!TextUtils.isEmpty(payCode)) {
                    renderCode(result.get("payCode"));
                }

                renderChannel(channelName, logoUrl);

                //记录付款码
                if (ivQrCode != null && payCode != null) {
                    // Posted through ivQrCode, so the upload starts on the UI thread after the
                    // current work there.
                    ivQrCode.post(() -> uploadPayCodeInfo(payCode));
                }
            }

            @Override
            public void onFail(int type, String message) {
                if (type == 0) {
                    renderAuthStatus(true);
                } else if (type == 1) {
                    renderAuthStatus(false);
                }
                Toast.makeText(MemberCodeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports a shown code to the server. It asks for a single location fix, since
     * isNeedCallMoreTimes is false. A null location sends 0,0 for both coordinates, and the
     * response is not read.
     */
    private void uploadPayCodeInfo(String payCode) {

        if (TextUtils.isEmpty(payCode)) {
            return;
        }

        final SyncMemberCodeInfoRequest request = new SyncMemberCodeInfoRequest();
        request.memberCode = payCode;
        request.isScreenShots = false;

        LocationManager locationManager = LocationManager.getInstance();
        locationManager.init(this);
        String requireLocationDuringPage = OrangeConfigUtil.getConfig("MEMBERCODE_LOCATION_FOCE", "1");
        locationManager.startOutdoorLocating(new LocationManager.LocatedCallback() {
            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }

            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    request.posX = aMapLocation.getLongitude();
                    request.posY = aMapLocation.getLatitude();
                } else {
                    request.posX = 0d;
                    request.posY = 0d;
                }

                Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
                mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object object) {
                    }
                }).useWua().asyncRequest();
            }
        });
    }

    /**
     * 轮询是否授权和查询是否支付成功
     */
    private void queryPay() {
        // Copied into a local so that a renderCode call during this query cannot change which code
        // is checked.
        final String curPayCode = this.curPayCode;
        if (TextUtils.isEmpty(curPayCode)) {
            return;
        }
        if (iPay == null) {
            return;
        }
        iPay.queryPay(curPayCode, new OperatorCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
            }

            @Override
            public void onFail(int type, String message) {
                // Failure type 0 means authorization has expired, so the user is sent back to the
                // unauthorized panel; any other failure requests a new code.
                if (type == 0) {
                    Toast.makeText(MemberCodeActivity.this, "授权过期，请重新授权", Toast.LENGTH_SHORT).show();
                    renderAuthStatus(false);
                } else {
                    generateCode();
                }
            }
        });
    }

    /**
     * Asks whether any recently shown code has an order waiting for confirmation. Example: a
     * history of [A, B, C] is sent as "A,B,C". An empty history returns without a request.
     */
    private void queryLastWait4ConfirmOrderAndCheckRisk() {
        if (payCodes == null || payCodes.size() == 0) {
            return;
        }

        StringBuilder payCode = new StringBuilder();
        synchronized (payCodes) {
            for (int i = 0; i < payCodes.size(); i++) {
                payCode.append(payCodes.get(i));
                if (i < payCodes.size() - 1) {
                    payCode.append(",");
                }
            }
        }

        final LastWait4ConfirmOrderAndCheckRiskRequest request = new LastWait4ConfirmOrderAndCheckRiskRequest();
        request.authCodes = payCode.toString();
        Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                MtopResponse response = event.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(new String(response.getBytedata()));
                        if (jsonObject != null && jsonObject.getJSONObject("data") != null) {
                            // Walks data.model.order4ConfResp. A missing level in that path
                            // throws, and the catch below swallows it, so that tick simply finds
                            // nothing.
                            jsonObject = jsonObject.getJSONObject("data").getJSONObject("model").getJSONObject("order4ConfResp");
                            if (jsonObject != null) {
                                String tradeStatus = jsonObject.getString("tradeStatus");
                                String tradeNo = jsonObject.getString("tradeNo");
                                // On a pending order, polling stops and the history is cleared, so
                                // the following ticks send nothing until a new code is rendered.
                                // The user is then taken to the quick-pay page for that tradeNo.
                                if ("WAIT_FOR_CONFIRM".equals(tradeStatus) && !TextUtils.isEmpty(tradeNo)) {
                                    activing = false;
                                    synchronized (payCodes) {
                                        payCodes.clear();
                                    }
                                    String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
                                    String url = host + "/clmj/trade/quick_pay.html?fromCode=1&tradeNo=" + tradeNo;
                                    NavUtil.startWithUrl(MemberCodeActivity.this, url);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }).useWua().asyncRequest();
    }

    /**
     * 切换支付渠道
     */
    private void switchChannel() {
        if (iPay == null) {
            return;
        }
        iPay.switchChannel(new OperatorCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                renderChannel(result.get("channelFullName"), result.get("logoUrl"));
            }

            @Override
            public void onFail(int type, String message) {
                Toast.makeText(MemberCodeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the member-center button only when both jumpUrl and slogan are non-empty. The label is
     * black for 365 members and uses the non-member color otherwise, and a click stops polling
     * before navigating.
     */
    private void renderActionBtn(MtopIntimeMemberPromotionGetResponseData data) {
        LinearLayout btnBuy = findViewById(R.id.btn_toMemberCenter);
        if (TextUtils.isEmpty(data.jumpUrl) || TextUtils.isEmpty(data.slogan)) {
            btnBuy.setVisibility(View.GONE);
        } else {
            btnBuy.setVisibility(View.VISIBLE);
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activing = false;
                    NavUtil.startWithUrl(MemberCodeActivity.this, data.jumpUrl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView tvBuy = findViewById(R.id.tv_toMemberCenter);
            tvBuy.setText(data.slogan);
            if (intime365MemberType != 0) {
                tvBuy.setTextColor(Color.parseColor("#000000"));
            } else {
                tvBuy.setTextColor(Color.parseColor("#FDA065"));
            }
        }
    }

    /**
     * extraInfo is a JSON string parsed into ExtraInfoBean, and availableBalance goes through
     * Long.valueOf before formatting. If parsing throws, the balance visibility is left as it was.
     * 365 members get white balance text and no tips; others get black text and the tips when
     * present.
     */
    private void renderBalanceAndTips(MtopIntimeMemberPromotionGetResponseData data) {
        TextView tvTips = findViewById(R.id.tv_tips);
        TextView tvBalance = findViewById(R.id.tv_balance);
        try {
            if (!TextUtils.isEmpty(data.extraInfo)) {
                ExtraInfoBean extraInfo = JSONObject.parseObject(data.extraInfo, ExtraInfoBean.class);
                if (extraInfo != null) {
                    tvBalance.setVisibility(View.VISIBLE);
                    tvBalance.setText("银泰卡可用余额:" + FormatUtil.formatMony(Long.valueOf(extraInfo.availableBalance)) + "元");
                } else {
                    tvBalance.setVisibility(View.GONE);
                }
            } else {
                tvBalance.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intime365MemberType != 0) {
            tvBalance.setTextColor(Color.parseColor("#ffffff"));
            tvTips.setVisibility(View.GONE);
        } else {
            tvBalance.setTextColor(Color.parseColor("#000000"));
            if (!TextUtils.isEmpty(data.tips)) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(data.tips);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the promotion data, then the member background. The background call runs last and
     * sets the button text color again to the same value.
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
     * Chooses the badge, page background, button background, text color and arrow from
     * intime365MemberType. Level 0 restores the default non-member styling.
     */
    private void render365MemberStatusBg() {
        if (intime365MemberType != 0) {
            if (intime365MemberType == 1) {
                ivIntime365Member.setImageResource(R.drawable.alp_ic_intime365_member);
            } else if (intime365MemberType == 2) {
                ivIntime365Member.setImageResource(R.drawable.alp_ic_intime_super365_member);
            }
            ivIntime365Member.setVisibility(View.VISIBLE);
            bgFrameLayout.setBackgroundColor(Color.parseColor("#202020"));
            LinearLayout btnBuy = findViewById(R.id.btn_toMemberCenter);
            btnBuy.setBackgroundResource(R.drawable.alp_bg_tomember_center_btn);

            TextView tvBuy = findViewById(R.id.tv_toMemberCenter);
            tvBuy.setTextColor(Color.parseColor("#000000"));

            iv2memberCenterArrow.setImageResource(R.drawable.alp_ic_2member_center_arrow_365);
        } else {
            ivIntime365Member.setVisibility(View.GONE);
            bgFrameLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            LinearLayout btnBuy = findViewById(R.id.btn_toMemberCenter);
            btnBuy.setBackgroundResource(R.drawable.alp_bg_tomember_center_btn_1);

            TextView tvBuy = findViewById(R.id.tv_toMemberCenter);
            tvBuy.setTextColor(Color.parseColor("#FDA065"));

            iv2memberCenterArrow.setImageResource(R.drawable.alp_ic_2member_center_arrow);
        }
    }

    /**
     * 变换授权展示模式
     */
    private void renderAuthStatus(boolean isAuth) {
        if (isAuth) {
            panelUnAuth.setVisibility(View.GONE);
            panelHasAuth.setVisibility(View.VISIBLE);
        } else {
            iPay.setAuthId("");
            panelUnAuth.setVisibility(View.VISIBLE);
            panelHasAuth.setVisibility(View.GONE);
            tvUnAnthTip.setText("您未授权会员付款码\n请先完成授权");
            btnOpen.setVisibility(View.GONE);
            btnAuth.setVisibility(View.VISIBLE);

            ProcedureManagerProxy.PROXY.getActivityProcedure(this).addProperty("pageName", "MemberCodeActivity_unAuth");
        }
    }

    /**
     * 展示不是会员的错误信息，提示去开通
     */
    private void renderErrorWithNeedOpenInTimeMember() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (panelUnAuth == null) {
                    return;
                }
                panelUnAuth.setVisibility(View.VISIBLE);
                panelHasAuth.setVisibility(View.GONE);
                tvUnAnthTip.setText("您还没有开通银泰电子会员");
                btnAuth.setVisibility(View.GONE);
                btnOpen.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 展示会员信息失败的异常界面
     */
    private void renderErrorStatus(final String errorTip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (panelUnAuth == null) {
                    return;
                }
                panelUnAuth.setVisibility(View.VISIBLE);
                panelHasAuth.setVisibility(View.GONE);
                tvUnAnthTip.setText(errorTip);
                btnAuth.setVisibility(View.GONE);
                btnOpen.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 展示付款码数据
     */
    private void renderCode(String payCode) {
        if (TextUtils.isEmpty(payCode)) {
            return;
        }

        this.curPayCode = payCode;

        //记录付款码
        synchronized (payCodes) {
            payCodes.add(payCode);
            if (payCodes.size() > 10) {
                payCodes.removeFirst();
            }
        }

        String prefix = iPay.getPrefix();

        codeRenderExecutor.execute(() -> {
            //条码
            Bitmap brCodeBitmap = QRCodeUtil.createBarcodeBitmapNoText(this, payCode, ScreenUtil.dpToPx(270), ScreenUtil.dpToPx(70));

            // The QR content is prefix + payCode + "_" + enParam, where enParam is DESEncrypt
            // applied to tbUserId + "_" + the current time in milliseconds. Example: prefix "P",
            // code "123" and enParam "X" give "P123_X". If the user lookup fails, tbUserId is "".
            // If encryption fails, enParam stays "" and the content ends with "_".
            String enParam = "";
            String param;
            String tbUserId;
            try {
                tbUserId = ((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId;
            } catch (Exception e) {
                tbUserId = "";
                e.printStackTrace();
            }
            param = tbUserId + SPILT_CHAR + System.currentTimeMillis();

            try {
                enParam = DESEncrypt.encrypt(param, DESEncrypt.DEFAULT_SECRET_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //二维码
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(prefix).append(payCode).append(SPILT_CHAR).append(enParam);
            String codeString = stringBuilder.toString();
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(codeString, ScreenUtil.dpToPx(400), ScreenUtil.dpToPx(400));
            // Both bitmaps are assigned on the UI thread, so the enlarge dialogs always see a pair
            // from the same render.
            runOnUiThread(() -> {
                this.curPayBarCodeBitmap = brCodeBitmap;
                this.curPayQrCodeBitmap = qrCodeBitmap;
                if (ivQrCode != null) {
                    ivQrCode.setImageBitmap(qrCodeBitmap);
                }
            });
        });
    }

    /**
     * 展示通道数据
     */
    private void renderChannel(String channelName, String logoUrl) {

        if (!TextUtils.isEmpty(channelName)) {
            tvChannelName.setText(channelName);
        } else {
            tvChannelName.setText("付款方式");
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            ivChannelIcon.setVisibility(View.VISIBLE);
            ivChannelIcon.setImageUrl(logoUrl);
        } else {
            ivChannelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null on any parse failure instead of throwing.
     */
    public JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception ignore) {
        }
        return null;
    }

    private void setScreenLight() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.screenBrightness = 1.0f;
        getWindow().setAttributes(attr);
    }

    /**
     * Tears down in order: the IPay, then the Timer, then the Task, then the render executor.
     * Cancelling the Timer stops future ticks. shutdownNow interrupts a render that is still
     * running.
     */
    @Override
    protected void onDestroy() {
        if (iPay != null) {
            iPay.destroy();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        codeRenderExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Only adds trace hooks around the standard lifecycle calls.
     */
    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Runs on the Timer's background thread every second, starting one second after scheduling. It
     * acts only when iPay reports both authorization and a successful code, and only while
     * activing is true. Each active tick advances the regeneration count, then polls the current
     * code and the pending orders.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            if (iPay.hasAuth() && iPay.hasGenerateCodeSuccess()) {
                //查询订单是否支付成功
                if (activing) {
                    count++;
                    if (count >= 60) {
                        //生成一份新的付款码
                        count = 1;
                        generateCode();
                    }

                    //查询支付是否成功
                    queryPay();

                    //查询待确认订单
                    queryLastWait4ConfirmOrderAndCheckRisk();
                }
            }
        }
    }

    /**
     * A row of the bottom-sheet menu. type holds one of the MENU_* constants. The two-argument
     * constructor keeps icon as "", which hides the row's icon.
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
     * Full-screen dialog whose content comes from getCustomView. requestFeature must run before
     * setContentView, or the platform throws. The window is then given a transparent background
     * and stretched to match the parent in both directions.
     */
    public abstract class FullScreenDialog extends Dialog {

        public FullScreenDialog(Context context) {
            super(context);
        }

        abstract View getCustomView();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View viewContent = getCustomView();
            setContentView(viewContent);
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Menu type ids compared in showMenuDialog's click handler. Cancel (0) has no branch there, so
     * it only dismisses the sheet.
     */
    static final int MENU_CANCEL_ITEM = 0;
    static final int MENU_MEMBER_INFO_ITEM = 1;
    static final int MENU_UNAUTH_ITEM = 2;
    static final int MENU_REFRESH_CODE_ITEM = 3;
    /**
     * Separator used twice in renderCode: between tbUserId and the timestamp inside the encrypted
     * part, and between the pay code and the encrypted part.
     */
    static final String SPILT_CHAR = "_";
}
