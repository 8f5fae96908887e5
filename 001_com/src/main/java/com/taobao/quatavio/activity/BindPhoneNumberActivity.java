/*
 * Shows the signed-in user's bound phone number or lets them bind a new one, switching between a
 * display mode and an input mode kept in mIsBinding. In input mode, two text watchers enable the
 * get-code and bind buttons only when the number and six-character code look valid. Clicks start
 * business requests that report back through mHandler, which dismisses the progress dialog and
 * updates the views. A countdown helper locks the get-code button after each request, and
 * mIsCountingDown stops the number watcher from unlocking it early.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.taobao.quatavio.business.RequestSMSVerifiedCodeBusiness;
import com.taobao.quatavio.business.SMSVerifiedCodeBusiness;
import com.taobao.quatavio.business.datatype.VerifySMSCodeParam;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CountDownButtonHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * 手机号码绑定Activity
 *
 */
public class BindPhoneNumberActivity extends ScrollActivity implements View.OnClickListener{
    /**绑定phone的手机号码*/
    private EditText mEtPhoneNumber;

    /**绑定 phone 的验证码*/
    private EditText mIdentifyCode;

    /**已绑定手机号码*/
    private TextView mTvPhoneNumber;

    /**限制绑定时间倒计时按钮*/
    private Button mBtnGetIdentifyCode;

    /**限制绑定时间倒计时器*/
    private CountDownButtonHelper mBtnHelper;

    /**输入手机号码后显示绑定按钮，否则显示更改绑定按钮*/
    private Button mBtnBind;

    /**
     * Holds the number and code inputs; shown only in input mode.
     */
    private LinearLayout mBindAgainLayout;

    /**
     * Holds the already bound number; shown only in display mode.
     */
    private LinearLayout mBindHistoryLayout;
    
    /** 绑定业务*/
    private SMSVerifiedCodeBusiness mSMSVerifiedCodeBusiness;
    
    /** 请求验证码业务*/
    private RequestSMSVerifiedCodeBusiness mRequestSMSVerifiedCodeBusiness;
    
    private BaseTopBarBusiness tBarBusiness;
    
    /**是否在绑定手机号码*/
    private boolean mIsBinding = false;

    /**是否在限制绑定时间倒计时*/
    private boolean mIsCountingDown = false;

    /**
     * Receives results from both business objects; the no-argument Handler runs on the thread that
     * creates the activity, so the views can be touched here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every handled code starts by closing the progress dialog opened in onClick; unlisted
            // codes only close the dialog.
            if (msg == null) return ;
            dismissProgressDialog();
            MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data = null;
            switch (msg.what) {
                case 11037:
                    ViewUtil.showToast(getString(R.string.verify_identify_code_failed));
                    break;
                case 11036:
                    ViewUtil.showToast(getString(R.string.bind_phone_number_success));
                    mIsBinding = false;
                    // The number is read before the field is cleared two lines below, otherwise an
                    // empty string would be saved and shown.
                    String number = mEtPhoneNumber.getText().toString();
                    mBindAgainLayout.setVisibility(View.GONE);
                    mBindHistoryLayout.setVisibility(View.VISIBLE);
                    // Clearing both fields fires the text watchers, which disable the bind button,
                    // so the enable states are set again afterwards.
                    mEtPhoneNumber.setText("");
                    mIdentifyCode.setText("");
                    PersonalModel.getInstance();
                    PersonalModel.getInstance().setPhone(number);
                    mTvPhoneNumber.setText(number);
                    mBtnBind.setText(getString(R.string.alter_phone_number));
                    mBtnHelper.cancel();
                    mIsCountingDown = false;
                    mBtnGetIdentifyCode.setText(getString(R.string.get_identify_code));
                    setBtnGetIdentifyCodeEnable(false);
                    // Must run after the fields are cleared: the watchers have just set the bind
                    // button disabled, and this re-enables it as the change-number button for
                    // display mode.
                    setBtnBindEnable(true);
                    break;
                case 11034:
                    ViewUtil.showToast(getString(R.string.identify_code_has_send));
                    break;
                case 11035:
                    // The response object may be missing; its own message is preferred, with a
                    // generic failure text as fallback.
                    data = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData)msg.obj;
                    if (data != null && data.message != null) {
                        ViewUtil.showToast(data.message);
                    } else {
                        ViewUtil.showToast(getString(R.string.get_identify_failed));
                    }
                    break;
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        initViews();
    }

    /**
     * Builds the top bar and picks the starting mode from the stored phone; must run after
     * setContentView so findViewById finds the views.
     */
    private void initViews() {
        /**  顶部*/
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.topbar,BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false,false);

        /**返回按钮监听*/
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(BindPhoneNumberActivity.this, "GoBack", new Properties());
                hideInputMethod();
                finish();
            }
        });

        tBarBusiness.setTitle(getString(R.string.bind_phone_number));
        
        PersonalModel.getInstance();
        String phone = PersonalModel.getInstance().getPhone();
        // Input mode is chosen when no usable phone is stored: an empty phone or one of length 10
        // gives true, an 11-character phone gives display mode.
        mIsBinding = TextUtils.isEmpty(phone) || phone.length() != 11;
        mBtnBind = (Button) findViewById(R.id.btn_bind);
        mBtnBind.setOnClickListener(this);
        // In display mode the button starts enabled so it can switch to input mode; in input mode
        // it stays disabled until the watchers find valid input.
        setBtnBindEnable(!mIsBinding);

        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mEtPhoneNumber.setOnClickListener(this);
        mEtPhoneNumber.addTextChangedListener(mPhoneNumberWatcher);
        mEtPhoneNumber.requestFocus();
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mIdentifyCode = (EditText) findViewById(R.id.identify_code);
        mIdentifyCode.setOnClickListener(this);
        mIdentifyCode.addTextChangedListener(mIdentifyCodeWatcher);

        mBtnGetIdentifyCode = (Button) findViewById(R.id.get_identify_code);
        mBtnGetIdentifyCode.setOnClickListener(this);
        setBtnGetIdentifyCodeEnable(false);
        // The countdown helper drives the get-code button's label with the resend text; its finish
        // listener is set on each code request.
        mBtnHelper = new CountDownButtonHelper(mBtnGetIdentifyCode,getString(R.string.after_seconds_resend),60,1);

        mBindAgainLayout = (LinearLayout) findViewById(R.id.bind_again);
        mBindAgainLayout.setVisibility(mIsBinding?View.VISIBLE:View.GONE);
        mBindHistoryLayout = (LinearLayout) findViewById(R.id.bind_history);
        mBindHistoryLayout.setVisibility(mIsBinding?View.GONE:View.VISIBLE);
        if (!mIsBinding) {
            mTvPhoneNumber.setText(phone);
        }
        mBtnBind.setText(mIsBinding?getString(R.string.bind_phone_number):getString(R.string.alter_phone_number));
    }
    
    /**
     * Dispatches clicks on the two buttons and the two input fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_identify_code:
                hideInputMethod();
                if (mRequestSMSVerifiedCodeBusiness != null) {
                    mRequestSMSVerifiedCodeBusiness.destroy();
                    mRequestSMSVerifiedCodeBusiness = null;
                }
                // Any earlier request object is destroyed first, so at most one code request is
                // held at a time.
                mRequestSMSVerifiedCodeBusiness = new RequestSMSVerifiedCodeBusiness(mHandler, this);
                mRequestSMSVerifiedCodeBusiness.query(PersonalModel.getInstance().getCurrentUserId(), mEtPhoneNumber.getText().toString().trim());
                // The finish listener is replaced on every click; when the countdown ends it
                // restores the label and re-enables the button only if the current number still
                // passes isPhoneNO.
                mBtnHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        mBtnGetIdentifyCode.setText(getString(R.string.get_identify_code));
                        setBtnGetIdentifyCodeEnable(isPhoneNO(mEtPhoneNumber.getText().toString()));
                        mIsCountingDown = false;
                    }
                });
                // The button is locked and the countdown started right away, before the request's
                // result arrives, so repeated taps cannot send several requests.
                setBtnGetIdentifyCodeEnable(false);
                mIsCountingDown = true;
                mBtnHelper.start();
                showProgressDialog("");
                break;
            case R.id.btn_bind:
                // The same button has two roles: in display mode it only switches the layout to
                // input mode, and in input mode it submits the code.
                if (!mIsBinding) { // 跳转到绑定手机号码界面
                    mIsBinding = true;
                    mBindAgainLayout.setVisibility(View.VISIBLE);
                    mBindHistoryLayout.setVisibility(View.GONE);
                    setBtnBindEnable(false);
                    setBtnGetIdentifyCodeEnable(false);
                    mBtnBind.setText(getString(R.string.bind_phone_number));
                    mEtPhoneNumber.requestFocus();
                    showInputMethod();
                } else { // 绑定情况下 验证验证码
                    // Number, user id and code are trimmed and sent together; the result comes
                    // back to mHandler.
                    hideInputMethod();
                    VerifySMSCodeParam param = new VerifySMSCodeParam();
                    param.phone = mEtPhoneNumber.getText().toString().trim();
                    param.userId = PersonalModel.getInstance().getCurrentUserId();
                    param.code = mIdentifyCode.getText().toString().trim();
                    if (mSMSVerifiedCodeBusiness != null) {
                        mSMSVerifiedCodeBusiness.destroy();
                        mSMSVerifiedCodeBusiness = null;
                    }
                    mSMSVerifiedCodeBusiness = new SMSVerifiedCodeBusiness(mHandler, this);
                    mSMSVerifiedCodeBusiness.query(param);
                    showProgressDialog("");
                }
                break;
            // Tapping a field makes it focusable in touch mode before requesting focus, so it can
            // take keyboard input.
            case R.id.et_phone_number:
                mEtPhoneNumber.setFocusableInTouchMode(true);
                mEtPhoneNumber.requestFocus();
                break;
            case R.id.identify_code:
                mIdentifyCode.setFocusableInTouchMode(true);
                mIdentifyCode.requestFocus();
                break;
        }
    }

    /**
     * Destroys any pending request objects and stops the countdown so no callback reaches this
     * activity after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSMSVerifiedCodeBusiness != null) {
            mSMSVerifiedCodeBusiness.destroy();
            mSMSVerifiedCodeBusiness = null;
        }
        if (mRequestSMSVerifiedCodeBusiness != null) {
            mRequestSMSVerifiedCodeBusiness.destroy();
            mRequestSMSVerifiedCodeBusiness = null;
        }
        mBtnHelper.cancel();
    }

    /**
     * 设置绑定按钮边框
     * @param enable 是否可用
     */
    private void setBtnBindEnable(boolean enable) {
        // Enabled gives a red background with white text; disabled gives a white background with
        // hint-coloured text.
        mBtnBind.setBackgroundResource(enable ? R.drawable.bg_btn_click_red : R.color.white);
        
        int color = enable ? R.color.white : R.color.bind_phone_text_color_hint;
        mBtnBind.setTextColor(getResources().getColor(color));
        mBtnBind.setEnabled(enable);
    }

    /**
     * 设置手机号码后验证码按钮是否可用
     * @param enable 是否可用
     */
    private void setBtnGetIdentifyCodeEnable(boolean enable) {
        // Only the text colour changes here: red when enabled, hint colour when disabled.
        int color = enable ? R.color.red : R.color.bind_phone_text_color_hint;
        mBtnGetIdentifyCode.setTextColor(getResources().getColor(color));

        mBtnGetIdentifyCode.setEnabled(enable);
    }
    
    /**
     * Recomputes both buttons whenever the number changes.
     */
    TextWatcher mPhoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNumber = mEtPhoneNumber.getText().toString();
            // Bind needs both inputs valid, for example a code of length 6 and a number of 11
            // characters starting with 1; a 5-character code keeps it disabled.
            setBtnBindEnable(mIdentifyCode.getText().toString().length() == 6 && isPhoneNO(phoneNumber));
            // While the countdown runs the get-code button stays locked even if the number becomes
            // valid.
            if (mIsCountingDown) return ;
            setBtnGetIdentifyCodeEnable(isPhoneNO(phoneNumber));
        }
    };
    
    /**
     * Only the bind button depends on the code, so the get-code button is left alone here.
     */
    TextWatcher mIdentifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            String identifyCode = mIdentifyCode.getText().toString();
            setBtnBindEnable(identifyCode.length() == 6 && isPhoneNO(mEtPhoneNumber.getText().toString()));
        }
    };
    
    /**
     * A valid number is non-empty, starts with "1" and is 11 characters long: "13800000000"
     * passes, "23800000000" and "1380000000" fail; other characters are not checked.
     */
    private boolean isPhoneNO(String phone) {
        return !TextUtils.isEmpty(phone) && phone.startsWith("1") && phone.length() == 11;
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (imm != null && imm.isActive() && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    
    /**
     * 显示软键盘
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (imm != null && v != null) {
            // SHOW_FORCED asks the keyboard to open even though the focus change came from code
            // rather than a tap.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }
}
