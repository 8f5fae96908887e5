/*
 * Runs the purchase flow for one card template: a before-sign request loads the price, a checked
 * agreement gates the confirm button, and confirm sends a sign-and-top-up request. A valid sign
 * from that reply goes as order_info to an external payment activity, while a local broadcast
 * receiver registered just before waits for the result. A success result starts order polling that
 * retries up to a fixed budget, and a finished trade opens either an activation screen or a
 * membership card URL, depending on needSurvey and cardState. Every business request reports back
 * through mHanlder by msg.what, sharing model, beforeSignInfoModel and queryCount.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerActivationActivity_;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardBeforeSignBusiness;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardQueryOrderAfterPaidBusiness;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardSignAndTopUpBusiness;
import com.taobao.shoppingstreets.miaocard.eventbus.OpenMiaoCardSuccessEvent;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardBeforeSignInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardQueryOrderAfterPaidInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardSignAndTopUpInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class MiaoCardOpenActivity extends ScrollActivity {
    /**
     * Trade status values for the post-payment order query; only TRADE_SUCCESS and TRADE_FINISHED
     * are tested (case-insensitively), and any other status counts as unfinished and triggers
     * another poll.
     */
    public static final String WAIT_BUYER_PAY             = "WAIT_BUYER_PAY";
    public static final String TRADE_CLOSED               = "TRADE_CLOSED";
    public static final String TRADE_SUCCESS              = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED             = "TRADE_FINISHED";
    public static final String WAIT_FOR_CONFIRM           = "WAIT_FOR_CONFIRM";

    /**
     * Card state codes compared with cardState from responses: SYNCHRONIZED is required before
     * payment is launched, and PAY_SUCCESS or COMPLETE choose where to navigate after a finished
     * trade.
     */
    public static final int MIAOCARD_GENERATOR            = 10;
    public static final int MIAOCARD_SYNCHRONIZED         = 20;
    public static final int MIAOCARD_FAILED               = 30;
    public static final int MIAOCARD_PAY_SUCCESS          = 40;
    public static final int MIAOCARD_COMPLETE             = 50;
    public static final int MIAOCARD_REFUND_WAITING       = 60;
    public static final int MIAOCARD_REFUND_EXCEPTION     = 70;
    public static final int MIAOCARD_REFUND               = 80;

    /**
     * Package set on the payment intent in toCallAliPay, so the intent resolves only to an
     * activity inside that package.
     */
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    private TopBar topBar;
    /**
     * Read from the launch extras; stays 0 when there are none, and is sent in every request and
     * tracking event and matched in onEvent.
     */
    private long templateId;
    private TextView miaoCardBrand;
    private TextView miaoCardPrice;
    private View rightsSelectedLayout;
    private MJUrlImageView selectedIcon;
    private View agreementDetailLayout;
    private Button miaoCardConfirmPay;
    /**
     * Set to true in onCreate before initViews, so the agreement starts checked and the confirm
     * button starts enabled.
     */
    private boolean selectAgreement;
    /**
     * Set only by a successful sign-and-top-up reply; the receiver and the polling read its
     * cardNo, tradeNo and mallId, and the receiver is registered only after this field is set.
     */
    private MiaoCardSignAndTopUpInfo model;
    private String cardNo;
    /**
     * Null until the before-sign reply arrives; while null, the confirm request and the agreement
     * link both do nothing.
     */
    private MiaoCardBeforeSignInfo beforeSignInfoModel;
    /**
     * For each of these three request kinds, the previous instance is destroyed and replaced
     * before every new query, so at most one of each is held.
     */
    private MiaoCardBeforeSignBusiness miaoCardBeforeSignBusiness;
    private MiaoCardSignAndTopUpBusiness miaoCardSignAndTopUpBusiness;
    private MiaoCardQueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    private Context mContext = null;
    /**
     * Reset when a payment success result starts polling, so each payment attempt gets its own
     * retry budget.
     */
    private int queryCount = 0;

    public static final String TEMPLATE_ID = "template_id";
    public static final String TEMPLATE_TEXT = "template_text";
    private String templateText;

    /**
     * Registered only in toCallAliPay and removed after the first broadcast it handles, and again
     * in onDestroy in case no result ever arrived.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                String action = intent.getAction();
                // Only PAY_FAILED and PAY_SUCCESS are registered, so every action other than
                // PAY_FAILED is handled as success and starts the order polling with queryCount
                // reset to 0.
                if (action.equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    // A failure broadcast with resultStatus 8000 is neither tracked nor shown, yet
                    // the receiver still unregisters below, so no later result for that payment is
                    // handled.
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        // Status 6001 is tracked as cancel with no dialog; any other failure
                        // status is tracked as failed and shows the failure dialog.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Properties properties=new Properties();
                            properties.put("status","cancel");
                            properties.put("tmplId",templateId);
                            properties.put("cardNo",model.cardNo);
                            sendUserTrack("PayStatus",properties);
                        } else {
                            Properties properties=new Properties();
                            properties.put("status","failed");
                            properties.put("tmplId",templateId);
                            properties.put("cardNo",model.cardNo);
                            sendUserTrack("PayStatus",properties);
                            ViewUtil.showDialog(mContext, "充值失败", R.drawable.cry_cat, "知道了");
                        }
                    }
                } else {
                    Properties properties=new Properties();
                    properties.put("status","success");
                    properties.put("tmplId",templateId);
                    properties.put("cardNo",model.cardNo);
                    sendUserTrack("PayStatus",properties);
                    queryCount = 0;
                    // The first order query passes count 0.
                    queryOrderAfterPaid(model.tradeNo,queryCount);
                }
                // Runs after every non-null intent, whatever the outcome, so one payment launch
                // handles exactly one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * Built on the activity's construction thread, the main thread, so these callbacks may touch
     * views; each request showed a progress dialog, which is dismissed first for every message.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // before-sign query succeeded
                case 80262:
                {
                    MiaoCardBeforeSignInfo beforeSignInfo = (MiaoCardBeforeSignInfo) msg.obj;
                    if (beforeSignInfo != null) {
                        beforeSignInfoModel = beforeSignInfo;
                        initCard(beforeSignInfoModel);
                    }
                }
                    break;

                // before-sign query failed
                case 80264:
                {
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)){
                        toast(error);
                    }
                }
                    break;

                // network not available
                case 39313:
                    toast(getString(R.string.network_unvailable));
                    break;

                // sign and top-up succeeded
                case 80244:
                {
                    MiaoCardSignAndTopUpInfo signAndTopUpInfo = (MiaoCardSignAndTopUpInfo) msg.obj;
                    if (signAndTopUpInfo != null) {
                        model = signAndTopUpInfo;
                        // Payment starts only when the sign is non-empty and cardState is 20;
                        // otherwise the reply is kept in model but nothing else happens beyond
                        // dismissing the dialog.
                        if (!TextUtils.isEmpty(model.sign) && model.cardState == MIAOCARD_SYNCHRONIZED) {
                            Properties properties=new Properties();
                            properties.put("cardNo",model.cardNo);
                            // tmplId is put as a string here and in the confirm click, but as a
                            // long in the payment status events.
                            properties.put("tmplId",""+templateId);
                            sendUserTrack("ConfirmMoneyDone",properties);
                            toCallAliPay(model.sign);
                        }
                    }
                }
                    break;

                // sign and top-up failed
                case 80246:
                {
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)){
                        toast(error);
                    }
                }
                    break;

                // order query after payment succeeded
                case 80267:
                {
                    MiaoCardQueryOrderAfterPaidInfo queryOrderAfterPaidInfo = (MiaoCardQueryOrderAfterPaidInfo) msg.obj;
                    if (queryOrderAfterPaidInfo != null && queryOrderAfterPaidInfo.tradeStatus != null){
                        // A finished trade stops polling; for example, tradeStatus "trade_success"
                        // matches despite case, while WAIT_BUYER_PAY falls to the retry branch
                        // below.
                        if (queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)) {
                            Properties properties=new Properties();
                            properties.put("cardNo",model.cardNo);
                            properties.put("status","success");
                            properties.put("tmplId",templateId);
                            sendUserTrack("PayCheckStatus",properties);
                            LogUtil.logD("MiaoCardOpen", "needSurvey=" + queryOrderAfterPaidInfo.needSurvey + " queryOrderAfterPaidInfo.cardState=" + queryOrderAfterPaidInfo.cardState);
                            // With needSurvey, cardState 40 opens the activation screen and 50
                            // posts the paid event and opens the membership URL; without it, only
                            // 50 navigates. Any other cardState is just tracked and nothing opens.
                            if (queryOrderAfterPaidInfo.needSurvey) {
                                if (queryOrderAfterPaidInfo.cardState == MIAOCARD_PAY_SUCCESS) {
                                    LeaguerActivationActivity_.intent(MiaoCardOpenActivity.this).cardNo(model.cardNo).fromMember(true).templateId(templateId).start();
                                } else if (queryOrderAfterPaidInfo.cardState == MIAOCARD_COMPLETE) {
                                    EventBus.getDefault().post(new CardPaySucessEvent(model.cardNo,templateId));
                                    NavUtil.startWithUrl(thisActivity, "miaojie://membership/membershipCard?mallId=" + model.mallId);
                                }
                            } else {
                                if (queryOrderAfterPaidInfo.cardState == MIAOCARD_COMPLETE) {
                                    EventBus.getDefault().post(new CardPaySucessEvent(model.cardNo,templateId));
                                    NavUtil.startWithUrl(thisActivity, "miaojie://membership/membershipCard?mallId=" + model.mallId);
                                }
                            }
                        } else {
                            // The retry budget is shared by this branch and both query error
                            // cases. After the receiver sends count 0, each miss sends the current
                            // count and then increments it, so the counts sent are 0, 0, 1, …, 19.
                            // At 20 the failure is tracked and the dialog shown, after 21 queries
                            // in all.
                            if (queryCount < 20) {
                                queryOrderAfterPaid(model.tradeNo,queryCount);
                                queryCount++;
                            } else {
                                Properties properties=new Properties();
                                properties.put("cardNo",model.cardNo);
                                properties.put("status","failed");
                                properties.put("tmplId",templateId);
                                sendUserTrack("PayCheckStatus",properties);
                                ViewUtil.showDialog(mContext, "充值失败", R.drawable.cry_cat, "知道了");
                            }
                        }
                    }
                }
                    break;

                // order query after payment failed with a message
                case 80265:
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)){
                        toast(error);
                    }
                    // Same shared budget as the unfinished-trade branch, applied after the error
                    // text is toasted.
                    if (queryCount < 20) {
                        queryOrderAfterPaid(model.tradeNo,queryCount);
                        queryCount++;
                    } else {
                        Properties properties=new Properties();
                        properties.put("cardNo",model.cardNo);
                        properties.put("status","failed");
                        properties.put("tmplId",templateId);
                        sendUserTrack("PayCheckStatus",properties);
                        ViewUtil.showDialog(mContext, "充值失败", R.drawable.cry_cat, "知道了");
                    }
                    break;

                // order query after payment failed, retried silently
                case 80266:
                    // Same shared budget, with no message shown to the user before retrying.
                    if (queryCount < 20) {
                        queryOrderAfterPaid(model.tradeNo,queryCount);
                        queryCount++;
                    } else {
                        Properties properties=new Properties();
                        properties.put("cardNo",model.cardNo);
                        properties.put("status","failed");
                        properties.put("tmplId",templateId);
                        sendUserTrack("PayCheckStatus",properties);
                        ViewUtil.showDialog(mContext, "充值失败", R.drawable.cry_cat, "知道了");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before any reply reaches initCard or the toggle, since both use the
        // views it finds.
        setContentView(R.layout.activity_miaocard_open);
        mContext = this;
        selectAgreement = true;
        initViews();
        // Must precede the before-sign request, which sends templateId read from the extras.
        handlerIntentData();
        miaocardBeforeSignRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties=new Properties();
        // Refreshes the page tracking properties with the template id every time the page returns
        // to the foreground.
        properties.put("tmplId",""+templateId);
        TBSUtil.updatePageProperties(this,properties);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void miaocardSignAndTopUpRequest() {
        // Uses the loaded cardNo and templateAmount, so confirming before the before-sign reply
        // arrives sends nothing.
        if (beforeSignInfoModel != null) {
            showProgressDialog(getString(R.string.loading));
            if (miaoCardSignAndTopUpBusiness != null) {
                miaoCardSignAndTopUpBusiness.destroy();
                miaoCardSignAndTopUpBusiness = null;
            }
            miaoCardSignAndTopUpBusiness = new MiaoCardSignAndTopUpBusiness(mHanlder,this);
            miaoCardSignAndTopUpBusiness.query(templateId, beforeSignInfoModel.cardNo, beforeSignInfoModel.templateAmount);
        }
    }

    private void miaocardBeforeSignRequest() {
        showProgressDialog(getString(R.string.loading));
        if (miaoCardBeforeSignBusiness != null) {
            miaoCardBeforeSignBusiness.destroy();
            miaoCardBeforeSignBusiness = null;
        }
        miaoCardBeforeSignBusiness = new MiaoCardBeforeSignBusiness(mHanlder,this);
        miaoCardBeforeSignBusiness.query(templateId);
    }

    private void queryOrderAfterPaid(String tradeNo, int queryCount) {
        // An empty trade number sends nothing and no handler message follows, so polling ends
        // there without a failure dialog.
        if (!TextUtils.isEmpty(tradeNo)) {
            showProgressDialog(getString(R.string.loading));
            if (mQueryOrderAfterPaidBusiness != null) {
                mQueryOrderAfterPaidBusiness.destroy();
                mQueryOrderAfterPaidBusiness = null;
            }
            mQueryOrderAfterPaidBusiness = new MiaoCardQueryOrderAfterPaidBusiness(mHanlder,this);
            mQueryOrderAfterPaidBusiness.query(tradeNo, queryCount);
        }
    }

    private void handlerIntentData() {
        // Bundle.getLong returns 0 for a missing key, so a launch without TEMPLATE_ID queries with
        // template id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            templateId = bundle.getLong(TEMPLATE_ID);
            templateText = bundle.getString(TEMPLATE_TEXT);
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.miaocard_open_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("喵卡");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        miaoCardBrand = (TextView) findViewById(R.id.miaocard_brand);
        miaoCardPrice = (TextView) findViewById(R.id.miaocard_price);
        rightsSelectedLayout = findViewById(R.id.rigths_selected_layout);
        selectedIcon = (MJUrlImageView) findViewById(R.id.rights_selected_icon);
        // Toggles selectAgreement and restyles the button; the confirm click checks
        // selectAgreement itself, so an unchecked agreement makes confirm a no-op.
        rightsSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAgreement) {
                    selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanze));
                    selectAgreement = false;
                    miaoCardConfirmPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_darkgray));
                    miaoCardConfirmPay.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
                } else {
                    selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                    selectAgreement = true;
                    miaoCardConfirmPay.setClickable(true);
                    miaoCardConfirmPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_red));
                    miaoCardConfirmPay.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        agreementDetailLayout = findViewById(R.id.agreement_detail_layout);
        agreementDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page only after the before-sign reply supplied a non-empty
                // protocol link.
                if (beforeSignInfoModel != null && !TextUtils.isEmpty(beforeSignInfoModel.protocolLink)) {
                    Intent intent = new Intent();
                    intent.setClass(MiaoCardOpenActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key", beforeSignInfoModel.protocolLink);
                    intent.putExtra("title_key", "协议");
                    startActivity(intent);
                }

            }
        });
        miaoCardConfirmPay = (Button) findViewById(R.id.miaocard_confirm_money);
        miaoCardConfirmPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while the agreement is unchecked; otherwise tracks the click and sends
                // the sign-and-top-up request.
                if (selectAgreement) {
                    Properties properties=new Properties();
                    properties.put("tmplId",""+templateId);
                    sendUserTrack("ConfirmMoney",properties);
                    miaocardSignAndTopUpRequest();
                }
            }
        });

        // Sets the initial look from selectAgreement, which onCreate has already set to true, so
        // the checked branch is the one taken on first display.
        if (selectAgreement) {
            selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
            miaoCardConfirmPay.setClickable(true);
            miaoCardConfirmPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_red));
            miaoCardConfirmPay.setTextColor(getResources().getColor(R.color.white));
        } else {
            selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanze));
            miaoCardConfirmPay.setClickable(false);
            miaoCardConfirmPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_darkgray));
            miaoCardConfirmPay.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
        }
    }

    private void toCallAliPay(String sign) {
        // The sign string from the server is passed unchanged as the order_info extra.
        String orderInfo = sign;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // Unregistering first keeps repeated confirms from registering the same receiver twice.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,filter);

        Intent intent = new Intent();
        // Pins the payment intent to PACKAGE_NAME together with the action string, so only an
        // activity in that package can receive the order info.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", orderInfo);
        startActivity(intent);
    }

    private void initCard(MiaoCardBeforeSignInfo beforeSignInfoModel) {
        if (beforeSignInfoModel != null) {
            // Card text comes from the launch extras, not from the reply; the price is set only
            // when templateAmount is zero or more, and a negative amount leaves the layout's text.
            miaoCardBrand.setText(templateText);
            if (beforeSignInfoModel.templateAmount >= 0) {
                miaoCardPrice.setText("" + UIUtils.transferElement(beforeSignInfoModel.templateAmount));
            }
        }
    }

    /**
     * Closes this page when another screen reports success for the same template id, unless it is
     * already finishing.
     */
    public void onEvent(OpenMiaoCardSuccessEvent event) {
        if (!isFinishing()) {
            if (templateId == event.templateId) {
                finish();
            }
        }
    }

    /**
     * Sends a named control-click event with the given properties to tracking for this page.
     */
    private void sendUserTrack(String actionName,Properties properties){
        TBSUtil.ctrlClicked(this,actionName,properties);
    }

    /**
     * Fixed page name used when reporting this activity's tracking events.
     */
    public String getUTPageName() {
        return "Page_McardPurchase";
    }

}
