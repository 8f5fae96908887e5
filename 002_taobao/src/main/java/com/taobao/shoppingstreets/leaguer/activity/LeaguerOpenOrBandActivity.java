/*
 * Opens or binds a mall membership with a phone number and an SMS verification code. onCreate
 * reads the mall id and find-car flag, builds the BindDialogHelper that shows errors and results,
 * and creates the presenter, which hands itself back through setPresenter. initViews is called
 * once the subclass has looked up the view fields; it wires the clear buttons, the text watchers
 * that enable the code and open buttons, and the resend countdown. getAuthCode and confirm check
 * that the phone number holds only digits before calling the presenter; confirm also requires that
 * a code was sent successfully. The presenter reports back through successGetCode, failGetCode,
 * successBind, failBind and failBindSupport.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.leaguer.BindDialogHelper;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerOpenOrBindPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerOpenOrBindPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerOpenOrBindView;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CountDownButtonHelper;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class LeaguerOpenOrBandActivity extends BaseActivity implements LeaguerOpenOrBindView {

    public static final String MALL_ID = "MALLID";
    public static final String IS_FROM_FINDCAR_PAGE = "IS_FROM_FINDCAR_PAGE";

    /**
     * These package-private view fields are set by the subclass's onViewChanged and stay null
     * until a layout is set.
     */
    EditText mPhoneNumberText;
    TopBar mTopBar;
    ImageButton mAuthCleanButton;
    View mPhoneNumberCleanLayout;
    Button mAuthGetButton;
    ImageButton mPhoneNumberCleanBtn;
    View mAuthCleanLayout;
    EditText mAuthText;
    Button mOpenButton;

    private LeaguerOpenOrBindPresenter presenter;
    private BindDialogHelper bindDialogHelper;
    long mallId;
    boolean isShowFindCarBtn;
    /**
     * Matches strings made only of digits, the empty one included: "13800" passes, while "+86
     * 13800" fails on the plus and the space.
     */
    private final String PHONE_NUMBER_FORMART = "^[0-9]*$";
    private CountDownButtonHelper mBtnHelper;
    /**
     * While true, the phone watcher leaves the code button alone, so typing cannot re-enable it
     * during the countdown.
     */
    private boolean mIsCountingDown = false;
    /**
     * Set by successGetCode and never cleared here, so confirm stops checking it once any code has
     * been sent.
     */
    private boolean isGetCodeSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeaguerNavUrls.handleLeaguerOpenOrBindIntent(getIntent());
        processExtraData();
        // processExtraData has to run first, because the helper is built with mallId.
        bindDialogHelper = new BindDialogHelper(this, mallId);
        // the presenter registers itself through setPresenter
        new LeaguerOpenOrBindPresenterImpl(this);
    }

    /**
     * Keys are read only when present; otherwise mallId stays 0 and isShowFindCarBtn stays false.
     */
    private void processExtraData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey(MALL_ID)) {
                mallId = mBundle.getLong(MALL_ID);
            }
            if(mBundle.containsKey(IS_FROM_FINDCAR_PAGE)){
                isShowFindCarBtn = mBundle.getBoolean(IS_FROM_FINDCAR_PAGE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button once the page is destroyed.
        if(mBtnHelper != null){
            mBtnHelper.cancel();
        }
        bindDialogHelper.destory();
    }

    void initViews() {
        initTopBar();
        //输入框添加删除按钮
        setCleanBtnOfText();
        mPhoneNumberText.requestFocus();

        mBtnHelper = new CountDownButtonHelper(mAuthGetButton,
                getString(R.string.after_seconds_resend), 60, 1);
        // When the countdown ends, the button gets its normal label back and typing controls it
        // again.
        mBtnHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            public void finish() {
                mAuthGetButton.setText(getString(R.string.get_identify_code));
                mAuthGetButton.setEnabled(true);
                mIsCountingDown = false;
            }

        });
    }

    private void initTopBar() {
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaguerOpenOrBandActivity.this.finish();
            }
        });
        mTopBar.setTitle(getString(R.string.leaguer_bind_title));
    }

    void cleanPhoneNumber() {
        mPhoneNumberText.setText("");
        mPhoneNumberText.requestFocus();
    }

    void cleanAuth() {
        mAuthText.setText("");
        mAuthText.requestFocus();
    }

    void getAuthCode() {
        String phoneNumber = getPhoneText();
        // A non-digit number shows the error dialog and no code is requested.
        if (!Pattern.matches(PHONE_NUMBER_FORMART, phoneNumber)) {
            bindDialogHelper.showError(getString(R.string.leaguer_bind_confirm_dialog));
            return;
        }
        mAuthText.requestFocus();
        doGetAuthCode(phoneNumber);
    }

    void confirm() {
        String phoneNumber = getPhoneText();
        if (!Pattern.matches(PHONE_NUMBER_FORMART, phoneNumber)) {
            bindDialogHelper.showError(getString(R.string.leaguer_bind_confirm_dialog));
            return;
        }
        // The number is checked again because it can be edited after the code was sent.
        if (!isGetCodeSuccess){
            bindDialogHelper.showError(getString(R.string.leaguer_code_confirm_dialog));
            return;
        }
        doBind();
    }

    private void doGetAuthCode(String phoneNumber) {
        presenter.getAuthCode(phoneNumber);
    }

    private void doBind() {
        String phoneNumber = getPhoneText();
        String authCode = getAuthCodeText();
        presenter.openOrBind(mallId, phoneNumber, authCode);
    }

    private void setCleanBtnOfText() {
        mPhoneNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mPhoneNumberCleanLayout.setVisibility(View.VISIBLE);
                } else {
                    mPhoneNumberCleanLayout.setVisibility(View.GONE);
                }
                // Outside a countdown, the code button is enabled exactly when the phone field has
                // text.
                if (!mIsCountingDown) {
                    if (s.length() > 0) {
                        mAuthGetButton.setEnabled(true);
                    } else {
                        mAuthGetButton.setEnabled(false);
                    }
                }
                confirmBtnAble();
            }
        });
        mAuthText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mAuthCleanLayout.setVisibility(View.VISIBLE);
                } else {
                    mAuthCleanLayout.setVisibility(View.GONE);
                }
                confirmBtnAble();
            }
        });
    }

    /**
     * Both fields are trimmed, so a code field of only spaces keeps the open button disabled.
     */
    private void confirmBtnAble() {
        String phoneNumber = getPhoneText();
        String authCode = getAuthCodeText();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(authCode)) {
            mOpenButton.setEnabled(true);
        } else {
            mOpenButton.setEnabled(false);
        }
    }

    private String getPhoneText() {
        return mPhoneNumberText.getText().toString().trim();
    }

    private String getAuthCodeText() {
        return mAuthText.getText().toString().trim();
    }

    @Override
    public void setPresenter(LeaguerOpenOrBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void successGetCode() {
        isGetCodeSuccess = true;
        ViewUtil.showToast(getString(R.string.leaguer_get_code_success));
        mAuthGetButton.setEnabled(false);
        mIsCountingDown = true;
        mBtnHelper.start();

    }

    @Override
    public void failGetCode(String code) {
        // Shows the presenter's message when there is one, otherwise the generic failure text.
        if (!TextUtils.isEmpty(code)) {
            bindDialogHelper.showError(code);
        } else {
            bindDialogHelper.showError(getResources().getString(R.string.leaguer_get_code_fail));
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(getResources().getString(R.string.leaguer_loading));
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void successBind(String message) {
        // Announces the opening on the event bus as a JSON action; for mallId 42 the payload is
        // {"action":"open_member_success", "data":{"mallId":42}}.
        H5MsgEvent event = new H5MsgEvent("{\"action\":\"open_member_success\", \"data\":{\"mallId\":" + mallId + "}}");
        EventBus.getDefault().post(event);
        bindDialogHelper.successBind(message,true);
    }

    @Override
    public void failBind(int errcode, String message) {
        bindDialogHelper.failBind(errcode,message);
    }

    @Override
    public void failBindSupport(int errcode, String message, String tip) {
        bindDialogHelper.failBindSupport(errcode,message,tip);
    }

    @Override
    public void finish() {
        super.finish();
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
