/*
 * Screen for moving a card's remaining balance out, or for confirming that a card was returned
 * when nothing is left on it. The key fact is whether `value` is positive. If it is, the button
 * hands `cardNo` to the presenter. The presenter then reports back through the view methods, and
 * success shows a dialog whose dismissal finishes the activity with RESULT_OK. If `value` is zero
 * or less, the same button finishes with RESULT_OK straight away. Back and the top-bar arrow both
 * finish with result code 10.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.presenter.LeaguerVerifyReturnMoneyPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerVerifyReturnMoneyPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerVerifyReturnMoneyView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerReturnMoneyActivity extends BaseActivity implements LeaguerVerifyReturnMoneyView {
    /**
     * Card number from the launching intent. It is sent to the presenter and added to every
     * tracking event.
     */
    String cardNo;
    /**
     * Amount shown on screen after dividing by 100. For example, 1250 displays as 12.5 through the
     * format string.
     */
    float value;
    TopBar topBar;
    Button button;
    TextView valueText;
    TextView contentText;

    private LeaguerVerifyReturnMoneyPresenter presenter;
    private NoticeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not kept here. The `presenter` field is filled only when
        // `setPresenter` is called with it.
        new LeaguerVerifyReturnMoneyPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, so a held Back key does not call `finish()` again. The
        // result code 10 here is the same one the top-bar arrow uses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(10);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void initView() {
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(10);
                finish();
            }
        });
        // Zero or a negative amount picks the "card returned" title. A positive amount picks the
        // "transfer balance" title.
        if (value <= 0) {
            topBar.setTitle("退卡成功");
        } else {
            topBar.setTitle("转出余额");
        }
        valueText.setText(getString(R.string.return_money_value, value / 100.0f));
        // With nothing to transfer, the body text and button label change to a plain confirmation,
        // and `returnMoney` then just finishes.
        if (value <= 0) {
            contentText.setText(getString(R.string.return_money_text_1));
            button.setText("确定");
        }
    }

    @Override
    public void setPresenter(LeaguerVerifyReturnMoneyPresenter presenter) {
        this.presenter = presenter;
    }

    void returnMoney() {
        // Built before the branch but only used when `value` is positive.
        Properties properties = getProperties();
        if (value <= 0) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            TBSUtil.ctrlClicked(this, "BalanceTransfer", properties);
            presenter.verifyAndReturnMoney(cardNo);
        }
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
    public Context getContext() {
        return this;
    }

    @Override
    public void returnError(int code, String message) {
        // An empty or null server message falls back to a generic network-unstable toast. The code
        // is ignored.
        ViewUtil.showToast(TextUtils.isEmpty(message) ? "当前网络不稳定" : message);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void returnSuccess() {
        TBSUtil.ctrlClicked(this, "BalanceTransferDone", getProperties());
        showReturnSuccessDialog();
    }

    private void showReturnSuccessDialog() {
        // The button listener does nothing. Closing happens through the dismiss listener below.
        dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            public void onClick(View view, int position) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog in any way ends the screen with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.addNoticeButton(getString(R.string.known));
        dialog.setNoticeTitle(null);
        dialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
        // Shows the same /100 amount as the main screen.
        dialog.setNoticeText(getString(R.string.return_result_content_text, value / 100.0f));
        dialog.show();
    }

    private Properties getProperties() {
        Properties properties = new Properties();
        // Concatenating with an empty string stores the text "null" when `cardNo` is null.
        // Properties rejects null values, so this avoids an exception.
        properties.put("cardNo", "" + cardNo);
        return properties;
    }
}
