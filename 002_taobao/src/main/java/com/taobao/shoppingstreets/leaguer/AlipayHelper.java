/*
 * Runs a card-level purchase for one card and mall on behalf of an activity. buyCardLevel asks the
 * server for a signed order, toCallAliPay hands the signature to the payment app through an
 * intent, and a one-shot local broadcast receiver catches the pay result. On success, pollResult
 * and handleMessage query the order status up to 20 times, and onConfirmSuccess picks the next
 * screen from needSurvey and the card state. The isRunning flag blocks a second purchase while one
 * is in flight. tradeNo, queryCount and the poll handler are shared across the polling steps, and
 * onDestory cancels pending polls, the query object and the receiver.
 */
package com.taobao.shoppingstreets.leaguer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.leaguer.activity.LeaguerActivationActivity_;
import com.taobao.quatavio.leaguer.business.datamanager.UpgradeTopupService;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardActivationActivity;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardQueryOrderAfterPaidBusiness;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardQueryOrderAfterPaidInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class AlipayHelper {
    /**
     * Used for dialogs, strings, starting screens and as the broadcast manager context.
     */
    BaseActivity thisActivity;


    /**
     * The cardNo and mallId given here drive the success event, the activation screen and the
     * membership URL. The card number passed to buyCardLevel is used only for the order request.
     */
    public AlipayHelper(BaseActivity activity, String cardNo, long mallId) {
        this.thisActivity = activity;
        this.cardNo = cardNo;
        this.mallId = mallId;
    }

    /**
     * 等待买家付款
     */
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    /**
     * 买家付款成功,等待商家确认
     */
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";

    /**
     * 交易成功
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";

    /**
     * 交易成功
     */
    public static final String TRADE_FINISHED = "TRADE_FINISHED";

    /**
     * 交易关闭
     */
    public static final String TRADE_CLOSED = "TRADE_CLOSED";

    /**
     * 支付成功广播
     */
    public static final String ACTION_PAY_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";

    /**
     * 支付失败广播
     */
    public static final String ACTION_PAY_FAILED = "com.alipay.android.app.pay.ACTION_PAY_FAILED";
    String cardNo;
    long mallId;
    private BroadcastReceiver receiver;
    /**
     * While true, buyCardLevel returns at once. The request callback and the pay-result handler
     * clear it.
     */
    boolean isRunning = false;
    /**
     * Kept by buyCardLevel only to build the purchased-level text on the activation screen.
     */
    long price;
    /**
     * Kept for the payment event and the activation page after a successful purchase.
     */
    private long templateId;

    /**
     * Passing null to removeCallbacksAndMessages drops every pending poll runnable, so no query
     * starts after this call. The query object and receiver are released and nulled, so calling
     * this twice does nothing more.
     */
    public void onDestory() {
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (mQueryOrderAfterPaidBusiness != null) {
            mQueryOrderAfterPaidBusiness.destroy();
            mQueryOrderAfterPaidBusiness = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(thisActivity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Returns quietly if a purchase is already running. The request carries the cardNo argument
     * and templateId, while price and templateId are stored for the success screens.
     */
    public void buyCardLevel(long templateId, String cardNo, long price) {
        if (isRunning) {
            return;
        }
        this.price = price;
        this.templateId = templateId;
        isRunning = true;
        thisActivity.showProgressDialog(thisActivity.getString(R.string.loading));
        UpgradeTopupService.UpgradeTopupRequest request = new UpgradeTopupService.UpgradeTopupRequest();
        request.cardNo = cardNo;
        request.templateId = templateId;
        // onRequestComplete clears the busy flag and the progress dialog, and a failed response
        // only shows a toast. callBack launches payment only when the model has a non-empty sign
        // and card state 50; in any other case nothing further happens.
        UpgradeTopupService.buyCardLevel(request, UpgradeTopupService.UpgradeTopupResponse.class, new CallBack(thisActivity) {
            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> map, MtopResponse mtopResponse) {
                AlipayHelper.this.isRunning = false;
                AlipayHelper.this.thisActivity.dismissProgressDialog();
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                ViewUtil.showToast("购买失败");
            }

            public void callBack(ResponseParameter responseParameter) {
                // Do not launch payment from an activity that is already closing.
                if (AlipayHelper.this.thisActivity.isFinishing()) {
                    return;
                }
                UpgradeTopupService.UpgradeTopUpInfo model = ((UpgradeTopupService.UpgradeTopupResponse) responseParameter.getMtopBaseReturn().getData()).model;
                // 有签名且卡状态为50时拉起支付宝
                if (model != null && !TextUtils.isEmpty(model.sign) && model.cardState == 50) {
                    // Marked busy again because payment is now pending; the pay-result receiver
                    // clears it.
                    AlipayHelper.this.isRunning = true;
                    AlipayHelper.this.toCallAliPay(model.tradeNo, model.sign);
                }
            }
        });
    }

    /**
     * tradeNo is saved for polling after payment. The receiver is registered before startActivity
     * so that a result broadcast cannot arrive before anything is listening.
     */
    private void toCallAliPay(final String tradeNo, String sign) {
        this.tradeNo = tradeNo;
        addAlipayCallBack();
        Intent intent = new Intent();
        // The intent is limited to one package and action, and carries the server-signed order
        // string as the order_info extra.
        intent.setPackage("com.taobao.quatavio");
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", sign);
        thisActivity.startActivity(intent);
    }

    /**
     * Keeps at most one receiver: any earlier one is unregistered before the new one takes its
     * place.
     */
    private void addAlipayCallBack() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(thisActivity).unregisterReceiver(receiver);
        }
        // 监听支付宝调用状态
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onAlipyCallBack(intent);
                // Unregisters itself after the first pay broadcast, so later broadcasts go
                // unhandled until the next payment registers a new receiver.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                receiver = null;
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY_FAILED);
        filter.addAction(ACTION_PAY_SUCCESS);
        LocalBroadcastManager.getInstance(thisActivity).registerReceiver(receiver, filter);
    }

    /**
     * The filter admits only the failed and success actions, so any action other than the failed
     * one counts as success and starts polling. The busy flag is cleared in both cases.
     */
    private void onAlipyCallBack(Intent intent) {
        isRunning = false;
        if (intent != null) {
            if (intent.getAction().equals(AlipayHelper.ACTION_PAY_FAILED)) {
                String resultStatus = intent.getStringExtra("resultStatus");
                if (!TextUtils.equals(resultStatus, "8000")) {
                    if (TextUtils.equals(resultStatus, "6001")) {
                    }
                }
            } else {
                // 支付成功后查询订单状态
                onAlipaySuccess();
            }
        }
    }

    /**
     * Resetting the counter makes the first query run without delay and restarts the 20-query
     * limit for this trade.
     */
    private void onAlipaySuccess() {
        queryCount = 0;
        pollResult(tradeNo);
    }


    /**
     * Number of queries already run for the current trade. It is incremented inside the posted
     * runnable, not when the runnable is posted.
     */
    int queryCount;
    String tradeNo;
    /**
     * Replaced on every poll, and the old object is destroyed before the new one is made.
     */
    MiaoCardQueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    /**
     * Created lazily on the first poll. The no-argument Handler binds to the looper of the calling
     * thread, and the runnables run on that thread.
     */
    private Handler pollHandler;

    /**
     * 轮询订单状态，最多20次
     *
     * @param tradeNo 交易号
     * @return tradeNo为空或已达轮询上限时返回false
     */
    private boolean pollResult(final String tradeNo) {
        // Example: after the 20th query has run, queryCount is 20, so this returns false and the
        // caller shows the failure dialog.
        if (TextUtils.isEmpty(tradeNo) || queryCount >= 20) {
            return false;
        }

        // 首次立即查询，之后每次间隔1.5s
        final long seconds = queryCount == 0 ? 0 : 1500;
        if (pollHandler == null) {
            pollHandler = new Handler();
        }
        // One query runs at once and each later one waits 1.5 s after the previous result, so 20
        // queries add at least 28.5 s of delay.
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                thisActivity.showProgressDialog(thisActivity.getString(R.string.loading));
                if (mQueryOrderAfterPaidBusiness != null) {
                    mQueryOrderAfterPaidBusiness.destroy();
                    mQueryOrderAfterPaidBusiness = null;
                }
                // The inner Handler forwards every result message to handleMessage together with
                // this trade number.
                mQueryOrderAfterPaidBusiness = new MiaoCardQueryOrderAfterPaidBusiness(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        AlipayHelper.this.handleMessage(msg, tradeNo);
                    }
                }, thisActivity);
                mQueryOrderAfterPaidBusiness.query(tradeNo, queryCount);
                // Incremented after query is issued, so the first query is sent with count 0.
                queryCount++;

            }
        }, seconds);

        return true;
    }

    /**
     * Every result dismisses the progress dialog. Code 39313 shows the network string and stops
     * polling. Code 80265 shows any error text, and codes 80265 and 80266 then poll again. Code
     * 80267 carries the order info. Whenever pollResult refuses to poll because tradeNo is empty
     * or the limit is reached, the failure dialog appears. Other codes do nothing.
     */
    private void handleMessage(Message msg, String tradeNo) {
        thisActivity.dismissProgressDialog();
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 39313: {
                ViewUtil.showToast(thisActivity.getString(R.string.network_unvailable));

                break;
            }
            case 80265: {
                String errMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errMsg)) {
                    ViewUtil.showToast(errMsg);
                }
                if (!pollResult(tradeNo)) {
                    ViewUtil.showDialog(thisActivity, "交易失败", R.drawable.cry_cat, "知道了");
                }
                break;
            }
            case 80266: {
                if (!pollResult(tradeNo)) {
                    ViewUtil.showDialog(thisActivity, "交易失败", R.drawable.cry_cat, "知道了");
                }
                break;
            }
            case 80267: {
                MiaoCardQueryOrderAfterPaidInfo info = (MiaoCardQueryOrderAfterPaidInfo) msg.obj;
                // A null info or status ends polling with no dialog. TRADE_SUCCESS or
                // TRADE_FINISHED, in any letter case, confirms the purchase. Every other status,
                // such as WAIT_BUYER_PAY, queues another poll.
                if (info != null && info.tradeStatus != null) {
                    if (info.tradeStatus.equalsIgnoreCase(AlipayHelper.TRADE_SUCCESS) || info.tradeStatus.equalsIgnoreCase(AlipayHelper.TRADE_FINISHED)) {
                        onConfirmSuccess(tradeNo, info.needSurvey, info.cardState);
                    } else {
                        if (!pollResult(tradeNo)) {
                            ViewUtil.showDialog(thisActivity, "交易失败", R.drawable.cry_cat, "知道了");

                        }
                    }

                }
            }
            break;
        }
    }

    /**
     * With needSurvey, state 40 opens the activation page and closes this activity, and state 50
     * posts the pay event and opens the membership card URL for mallId. Without needSurvey, only
     * state 50 acts: it posts the event and opens the activation screen. Any other combination
     * does nothing.
     */
    private void onConfirmSuccess(String tradeNo, boolean needSurvey, int state) {
        if (needSurvey) {
            if (state == 40) {
                LeaguerActivationActivity_.intent(thisActivity).cardNo(cardNo).fromMember(true).templateId(templateId).start();
                thisActivity.finish();
            } else if (state == 50) {
                EventBus.getDefault().post(new CardPaySucessEvent(cardNo, templateId));
                NavUtil.startWithUrl(thisActivity, "miaojie://membership/membershipCard?mallId=" + mallId);
            }
        } else {
            if (state == 50) {
                EventBus.getDefault().post(new CardPaySucessEvent(cardNo, templateId));
                Intent intent = new Intent(thisActivity, MiaoCardActivationActivity.class);
                // The rights text embeds price as formatted by FormatUtil.formatMony. Type 2 and
                // the trade number are passed along with the card number.
                intent.putExtra("key_member_rights", "成功购买" + "¥" + FormatUtil.formatMony(Long.valueOf(price)) + "喵卡档位");
                intent.putExtra("key_member_title", "激活会员高级特权");
                intent.putExtra("key_member_type", 2);
                intent.putExtra("key_member_cardNo", cardNo);
                intent.putExtra("key_member_tradeNo", tradeNo);
                thisActivity.startActivity(intent);
            }
        }
    }


}
