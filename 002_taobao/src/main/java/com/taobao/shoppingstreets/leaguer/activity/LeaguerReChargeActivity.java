/*
 * Recharge screen for one card. It reads the card number, adds an amount picker header and asks
 * the presenter to price each chosen amount. A positive templateId from refreshInfos makes
 * confirmBtn show a two-button dialog, charge only or go to the upgrade page; otherwise it charges
 * at once. When the presenter returns signed order info, callAlipay starts the payment app and
 * registers a local receiver, whose result leads to an order query, a cancel or the failure
 * dialog. paySuccess posts a charge event, opens MiaoCardActivationActivity with a success message
 * and closes this screen.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerTopUpInfoService;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment_;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerReCharePresenter;
import com.taobao.shoppingstreets.leaguer.presenter.LeaguerReCharePresenterImpl;
import com.taobao.shoppingstreets.leaguer.presenter.LeaguerReChareView;
import com.taobao.quatavio.leaguer.view.LeaguerReChargeHeaderView;
import com.taobao.quatavio.leaguer.view.LeaguerReChargeHeaderView_;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardActivationActivity;
import com.taobao.shoppingstreets.miaocard.eventbus.ChargeSuccessEvent;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardTopUpInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class LeaguerReChargeActivity extends BaseActivity implements LeaguerReChareView, LeaguerReChargeHeaderView.PriceChangeListener {

    public static final String PACKAGE_NAME = "com.taobao.quatavio";

    public static final String CARD_NO = "CARDNO";
    public String cardNo;
    public TopBar topBar;
    public View blankView;
    LeaguerReChargeHeaderView headerView;
    LeaguerReCharePresenter presenter;

    /**
     * 0 means no template: failGetInfos resets it to 0, and confirmBtn then skips the dialog.
     */
    private long templateId;
    private long mMallId;
    MiaoCardTopUpInfo model;
    /**
     * Last amount reported by the header; every presenter call sends price * 100, so 50 goes out
     * as 5000, while the success text shows 50.
     */
    int price;

    LeaguerDialogFragment dialogFragment;
    NoticeDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeaguerNavUrls.handleLeaguerReChareIntent(getIntent());
        processExtraData();
        new LeaguerReCharePresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregistered here for the case where the screen closes before a payment result
        // arrives.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The dialog is dismissed only while it is still attached.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    private void processExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(CARD_NO)) {
                // If the key is absent, cardNo stays null, and the header and every presenter call
                // receive null.
                cardNo = extras.getString(CARD_NO);
            }
        }
    }

    protected void initViews() {
        initTopBar();
        initHeader();
    }

    @Override
    public void setPresenter(LeaguerReCharePresenter impl) {
        presenter = impl;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void successGetInfos(LeaguerTopUpInfoService.LeaguerTopUpInfoModel infoModel) {
        headerView.bind(infoModel);
        // Kept for the dialog's second button, which navigates only when this id is non-zero.
        mMallId = infoModel.mallId;
    }

    @Override
    public void refreshInfos(long templateId) {
        this.templateId = templateId;
    }

    @Override
    public void failGetInfos() {
        ViewUtil.showToast("加载失败");
        this.templateId = 0;
    }

    @Override
    public void priceChange(int price) {
        this.price = price;
        // Each amount change sends a new info request, so templateId follows the latest amount
        // once refreshInfos answers.
        presenter.getInfos(cardNo, price * 100);
    }

    private void initTopBar() {
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle(getString(R.string.leaguer_charge_title));
    }

    private void initHeader() {
        headerView = LeaguerReChargeHeaderView_.build(this);
        ((ViewGroup) findViewById(R.id.content)).addView(headerView);
        headerView.setListener(this);
        headerView.setCardNo(cardNo);
    }

    protected void confirmBtn() {
        // With a template the user chooses in the dialog; when templateId is 0 the charge starts
        // at once.
        if (templateId > 0) {
            confirmRecharge(cardNo, mMallId);
        } else {
            doCharge();
        }
    }

    private void confirmRecharge(final String cardNo, final long mallId) {
        noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // Index 0 is the first button added, which charges; index 1 is the second, which
                // opens the store privilege page for this mall, card and template.
                switch (index) {
                    case 0:
                        doCharge();
                        break;
                    case 1:
                        // mMallId stays 0 until successGetInfos runs, and until then this button
                        // does nothing.
                        if (mallId != 0) {
                            String url = "miaojie://membership/storePrivilege?mallId=" + mallId + "&cardNo=" + cardNo + "&templateId=" + templateId;
                            NavUtil.startWithUrl(thisActivity, url);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        noticeDialog.setNoticeText("本次充值金额可以升级档位\n获得更棒的高级特权");
        noticeDialog.addNoticeButton("仅充值");
        noticeDialog.addNoticeButton("去升级档位");
        noticeDialog.show();
    }

    private void doCharge() {
        // The tracking event is sent right after the charge request, before any result comes back.
        presenter.charge(cardNo, price * 100);

        TBSUtil.ctrlClicked(this, "ConfirmMoney", getCommonProperties());
    }

    @Override
    public void callAlipay(MiaoCardTopUpInfo topUpInfo) {
        // Stored because the receiver later needs its tradeNo to query the order.
        this.model = topUpInfo;

        TBSUtil.ctrlClicked(this, "ConfirmMoneyDone", getCommonProperties());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // Unregistering first keeps a repeated callAlipay from leaving the same receiver
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        Intent alipayPay = new Intent();
        // The fixed package limits the pay intent to that app; the signed order string travels in
        // the order_info extra.
        alipayPay.setPackage(PACKAGE_NAME);
        alipayPay.setAction("com.alipay.mobilepay.android");
        alipayPay.putExtra("order_info", topUpInfo.sign);
        startActivity(alipayPay);
    }

    @Override
    public void extraToast(String msg) {
        dismissProgress();
        toast(msg);
    }

    @Override
    public void payFail() {
        dismissProgress();
        showErrorDialog();
    }

    @Override
    public void paySuccess(final String tradeNo) {
        dismissProgress();
        // Subscribers to ChargeSuccessEvent learn which card was charged before this screen
        // finishes.
        EventBus.getDefault().post(new ChargeSuccessEvent(cardNo));
        Intent intent = new Intent(this, MiaoCardActivationActivity.class);
        intent.putExtra("key_member_rights", "恭喜您\n成功充值" + price + "元");
        intent.putExtra("key_member_title", "充值成功");
        intent.putExtra("key_member_type", 1);
        intent.putExtra("key_member_cardNo", cardNo);
        intent.putExtra("key_member_tradeNo", tradeNo);
        startActivity(intent);
        finish();
    }

    private void showErrorDialog() {
        // An earlier dialog is dismissed first, so a repeated failure replaces the old dialog
        // instead of stacking a second one.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = LeaguerDialogFragment_.builder().build().setSuccess(false).setContent("充值失败").setBtnText("知道了").setCallBack(new LeaguerDialogFragment.CallBack() {
            @Override
            public void doConfirm() {
                // Confirming the failure dialog closes the recharge screen.
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager());
    }

    private Properties getCommonProperties() {
        Properties properties = new Properties();
        // Concatenating with an empty string stores a null cardNo as the text "null" instead of a
        // null value.
        properties.put("cardNo", cardNo + "");
        return properties;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Any action other than the failed one counts as success: it queries the order by
                // tradeNo and logs status success.
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    // Status 8000 also queries the order, 6001 only closes the progress dialog and
                    // logs cancel, and any other status, including a missing one, since
                    // TextUtils.equals accepts null, ends in payFail.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        presenter.queryOrderInfo(model.tradeNo);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        dismissProgress();

                        Properties properties = getCommonProperties();
                        properties.put("status", "cancel");
                        TBSUtil.ctrlClicked(this, "PayCheckStatus", properties);
                    } else {
                        payFail();

                        Properties properties = getCommonProperties();
                        properties.put("status", "failed");
                        TBSUtil.ctrlClicked(this, "PayCheckStatus", properties);
                    }
                } else {
                    presenter.queryOrderInfo(model.tradeNo);

                    Properties properties = getCommonProperties();
                    properties.put("status", "success");
                    TBSUtil.ctrlClicked(this, "PayCheckStatus", properties);
                }
                // The receiver removes itself after the first result, so one callAlipay handles
                // one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    public void onEvent(CardPaySucessEvent event){
        // Closes the screen when a card payment event reaches this subscriber method.
        finish();
    }

    @Override
    public String getUTPageName() {
        // Page name under which this screen is tracked.
        return "Page_MbrCardRechage";
    }
}
