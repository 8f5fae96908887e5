/*
 * Shows the refund details for one membership card and walks the user through returning it.
 * onCreate reads cardNo and mallId and creates the presenter, which this class reaches only
 * through setPresenter. Once views are bound, initView builds the reason picker and refresh asks
 * the presenter for details. The presenter answers through the view callbacks: getDetailSuccess
 * chooses between a pay path and a direct return path, while returnCardSuccess and
 * directToReturnMoneyPage open the money screen with request code 11. onActivityResult turns that
 * screen's outcome into result 10 and finishes; back, the top-bar arrow and cancel set their own
 * results.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.quatavio.leaguer.eventbus.ReturnCardEvent;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.shoppingstreets.leaguer.presenter.LeaguerReturnDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerReturnDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerReturnDetailView;
import com.taobao.shoppingstreets.leaguer.view.ReasonPickerView;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class LeaguerReturnActivity extends BaseActivity implements LeaguerReturnDetailView, ReasonPickerView.SelectReasonListener{

    /**
     * Intent extra keys; the subclass's injectExtras_ reads the same strings.
     */
    public static final String CARD_NO = "cardNo";
    public static final String MALL_ID = "mallId";

    String cardNo;
    long mallId;

    TextView payText;
    View contentLayout;
    TopBar topBar;
    ViewGroup payLayout;
    View payBtn;
    TextView valueText;
    View returnBtn;
    View reasonLayout;
    View errorView;
    TextView returnHintText;
    View introduceLayout;
    TextView reasonText;

    private NoticeDialog confirmDialog;

    private LeaguerReturnDetailPresenter returnDetailPresenter;

    /**
     * Holds the last details from getDetailSuccess; payDetail and introduce read it, so they only
     * make sense after a successful load.
     */
    private GetReturnInfoService.GetReturnInfoResponseData responseData;
    private boolean needPay;
    /**
     * Stays null until the picker reports a choice, and confirmClick will not proceed while it is
     * empty.
     */
    private String reason = null;
    private ReasonPickerView pickerView;
    /**
     * Guards initView so that a later rebinding of views does not rebuild the picker or fetch
     * again.
     */
    private boolean hasInit = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent goes to handleLeaguerReturnIntent before its extras are read.
        LeaguerNavUrls.handleLeaguerReturnIntent(getIntent());
        processExtraData();
        // The instance is not kept here. returnDetailPresenter is set only through setPresenter,
        // and refresh dereferences it, so it must be assigned before initView runs.
        new LeaguerReturnDetailPresenterImpl(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently shown dialog is held in confirmDialog, so only that one is
        // dismissed.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets the same result 10 as the top-bar arrow, so the caller sees one code for
            // leaving this screen.
            setResult(10);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11, the money screen started by toNextPage, is handled here; -1 is
        // Activity.RESULT_OK. On OK, the return event is posted with mallId and the detail screen
        // opens, then this screen finishes with 10. On 10 it simply finishes with 10, passing the
        // code up. Any other result keeps the screen open.
        if (requestCode == 11 && (resultCode == -1 || resultCode == 10)) {
            if (resultCode == -1) {
                EventBus.getDefault().post(new ReturnCardEvent(mallId));
                Intent intent = new Intent(this, LeaguerDetailActivity.class);
                intent.putExtra("mall_id_key", mallId);
                startActivity(intent);
            }
            setResult(10);
            finish();
        }
    }

    private void processExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Missing keys leave the defaults: cardNo null and mallId 0.
        if (bundle != null) {
            if (bundle.containsKey(CARD_NO)) {
                cardNo = bundle.getString(CARD_NO);
            }
            if (bundle.containsKey(MALL_ID)) {
                mallId = bundle.getLong(MALL_ID);
            }
        }
    }

    void initView() {
        if (!hasInit) {
            pickerView = new ReasonPickerView(this, this);
            initTopBar();
            // Runs after pickerView exists, because a successful load fills the picker with
            // reasons.
            refresh();
            hasInit = true;
        }
    }

    private void refresh() {
        // Both panels stay hidden while loading. If cardNo is empty, no request is made and both
        // remain hidden.
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(cardNo)) {
            returnDetailPresenter.getReturnDetail(cardNo);
        }
    }

    private void initTopBar() {
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setResult(10);
                finish();
            }
        });
        topBar.setTitle("申请退款");
    }

    void chooseReason() {
        TBSUtil.ctrlClicked(this, "ReasonSelect", getProperties());
        pickerView.show();
    }

    void payDetail() {
        TBSUtil.ctrlClicked(this, "LiquidateInfo", getProperties());
        // Hands the cached responseData to the pay-detail screen together with the card number.
        LeaguerReturnPayDetailActivity_.intent(this).cardNo(cardNo).responseData(responseData).start();
    }

    void confirm() {
        confirmClick(true);
    }

    void cancel() {
        // 0 is Activity.RESULT_CANCELED, which differs from the 10 used by back and the top-bar
        // arrow.
        setResult(0);
        finish();
    }

    void errorClick() {
        refresh();
    }

    void introduce() {
        TBSUtil.ctrlClicked(this, "RefundRule", getProperties());
        // Only reachable once getDetailSuccess has shown introduceLayout, which requires a
        // non-empty refundInstructionsUrl.
        NavUtil.startWithUrl(this, responseData.refundInstructionsUrl);
    }

    void returnCardOrPay() {
        TBSUtil.ctrlClicked(this, "LiquidatePay", getProperties());
        confirmClick(false);
    }

    public void onSelectReason(String reason) {
        Properties props = getProperties();
        props.put("reason", reason);
        TBSUtil.ctrlClicked(this, "ReasonSelectDone", props);

        this.reason = reason;
        reasonText.setText(this.reason);
        // The pay row and the return button become enabled only once a reason has been picked, and
        // later picks keep them enabled.
        payLayout.setEnabled(true);
        returnBtn.setEnabled(true);
    }

    private void needPay(float value) {
        // value arrives already divided by 100. For example, totalClearFee 250 gives 2.5, so the
        // pay row, pay button and hint show and the return button hides. A value of 0 gives the
        // opposite.
        needPay = value > 0.0f;
        if (needPay) {
            payLayout.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.VISIBLE);
            returnBtn.setVisibility(View.GONE);
            returnHintText.setVisibility(View.VISIBLE);
            payText.setText(getString(R.string.leaguer_return_pay_text, value));
            return;
        }
        payLayout.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        returnBtn.setVisibility(View.VISIBLE);
        returnHintText.setVisibility(View.GONE);
    }

    private void returnCardOrGetPayOrder() {
        returnDetailPresenter.returnCardOrGetPayOrder(cardNo, reason);
    }

    private void confirmClick(boolean showDialog) {
        // With no reason chosen, a one-button notice appears whose listener does nothing, so
        // neither the dialog nor the presenter call happens.
        if (TextUtils.isEmpty(reason)) {
            confirmDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                public void onClick(View view, int whichClick) {
                }
            });
            confirmDialog.addNoticeButton(getString(R.string.confirm));
            confirmDialog.setNoticeTitle(null);
            // Gravity value 1 is Gravity.CENTER_HORIZONTAL, the same as in showConfirmDialog.
            confirmDialog.getContentText().setGravity(1);
            confirmDialog.setNoticeText(getString(R.string.return_reason_content_text));
            confirmDialog.show();
        } else if (showDialog) {
            showConfirmDialog();
        } else {
            returnCardOrGetPayOrder();
        }
    }

    private void showConfirmDialog() {
        confirmDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            public void onClick(View view, int whichClick) {
                Properties props = getProperties();
                // Index 0 submits the return through the presenter; index 1 finishes this screen
                // without setting a result here.
                if (whichClick == 1) {
                    finish();
                    TBSUtil.ctrlClicked(this, "RefundDialogConfirm", props);
                } else if (whichClick == 0) {
                    returnCardOrGetPayOrder();
                    TBSUtil.ctrlClicked(this, "RefundDialogCancel", props);
                }
            }
        });

        confirmDialog.addNoticeButton(getString(R.string.return_text));
        confirmDialog.addNoticeButton(getString(R.string.cancel_return_text));
        confirmDialog.setNoticeTitle(null);
        confirmDialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
        confirmDialog.setNoticeText(getString(R.string.return_content_text));
        confirmDialog.show();
    }

    public Activity getContext() {
        return this;
    }

    public void setPresenter(LeaguerReturnDetailPresenter presenter) {
        this.returnDetailPresenter = presenter;
    }

    public void showProgress() {
        showProgressDialog("");
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void getDetailSuccess(GetReturnInfoService.GetReturnInfoResponseData data) {
        contentLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        responseData = data;
        // Server amounts are divided by 100 before display; for example, a balance of 1999 reaches
        // the format string as 19.99.
        needPay(((float) data.totalClearFee)/100.0f);
        valueText.setText(getString(R.string.leaguer_return_value_text, ((float) data.balance)/100.0f));
        if (TextUtils.isEmpty(data.refundInstructionsUrl)) {
            introduceLayout.setVisibility(View.GONE);
        } else {
            introduceLayout.setVisibility(View.VISIBLE);
        }
        // A null or empty reason list hides the chooser, and the early return leaves the picker
        // holding whatever list it had before.
        if (data.refundReason == null || data.refundReason.size() <= 0) {
            reasonLayout.setVisibility(View.GONE);
            return;
        }
        reasonLayout.setVisibility(View.VISIBLE);
        pickerView.setList(data.refundReason);
    }

    public void directToReturnMoneyPage(GetReturnInfoService.GetReturnInfoResponseData data) {
        // Skips the detail form and opens the money screen with the balance from the response.
        toNextPage(cardNo, data.balance);
    }

    public void getDetailError() {
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void returnCardSuccess(String cardNo, float value, long mall_id) {
        // Adopts the mall id from the result, so the event posted in onActivityResult carries that
        // id.
        mallId = mall_id;
        toNextPage(cardNo, value);
    }

    public void returnCardError(int errorCode, String errorMsg) {
        // A null or empty server message is replaced by a fixed text.
        ViewUtil.showToast(TextUtils.isEmpty(errorMsg) ? "当前网络不稳定" : errorMsg);
    }

    public void returnCardCancel() {
    }

    private void toNextPage(String cardNo, float value) {
        // Request code 11 is the one onActivityResult matches.
        LeaguerReturnMoneyActivity_.intent(this).value(value).cardNo(cardNo).startForResult(11);
    }

    private Properties getProperties() {
        Properties props = new Properties();
        // Concatenation turns a null cardNo into the text "null"; Properties is a Hashtable and
        // rejects null values.
        props.put("cardNo", cardNo + "");
        return props;
    }
}
