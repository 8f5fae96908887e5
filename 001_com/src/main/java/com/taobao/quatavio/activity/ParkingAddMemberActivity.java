/*
 * Lets a user attach a parking membership to a parking charge by entering a member card number, a
 * phone number, or both. It then asks the server whether that membership earns a discount and
 * hands the updated charge back to the calling screen. The mode read from the launch extras picks
 * which of three input layouts is shown and which branch the top bar's complete button takes.
 * Every server call is a business object that posts its outcome to the shared handler, which
 * dismisses the progress dialog and routes on message.what. In phone mode, a number that differs
 * from the one cached in shared preferences must pass SMS code verification before the discount
 * query runs; a successful verification caches that number so later visits skip the code step.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.DiscountByMemberBusiness;
import com.taobao.quatavio.business.GetDiscountRuleByTypeBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.taobao.quatavio.business.RequestSMSVerifiedCodeBusiness;
import com.taobao.quatavio.business.SMSVerifiedCodeBusiness;
import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;
import com.taobao.quatavio.business.datatype.VerifySMSCodeParam;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CountDownButtonHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * The screen finishes with result code 11 and the extra park_charge_param only when the discount
 * query reports canUse. Backing out through the top bar's left item just finishes without setting
 * a result.
 */
public class ParkingAddMemberActivity extends ScrollActivity {
    public static final String TAG = "ParkingBusiness";
    public static final String ADD_MEMBER_STATE="add_member_state"; //1,2,3分状态 1:输入会员号;2:输入手机号;3:输入会员号同时有手机号的
    /**
     * Key of the phone extra; its value prefills both phone fields and is sent with every discount
     * query, whatever the mode.
     */
    public static final String ADD_MEMBER_PHONE="add_member_phone"; //手机号
    public static final String ADD_MEMBER_CARDID="add_member_cardid"; //会员号
    public static final int state_memberId=1;
    public static final int state_phone=2;
    public static final int state_memberid_phone=3;
    private TopBar topBar;
    private RelativeLayout memberMemberIdLayout;
    private ImageView memberIcon;
    private EditText memberCardId;

    private RelativeLayout memberPhoneNumberLayout;
    private ImageView memberPhoneIcon;
    private EditText memberPhoneNumber;

    private RelativeLayout memberidAndPhoneLayout;
    private ImageView memberPhoneMemberIdIcon;
    private ImageView memberPhonePhoneIcon;
    private EditText memberphoneMemberId;
    private EditText memberphonePhoneNumber;

    private LinearLayout discountRuleLayout;
    private RelativeLayout discountRuleTitle;
    private TextView feeRuleDetails;

    /**
     * Shared-preferences key for the last phone number that passed SMS verification. A typed
     * number equal to this entry lets phone mode skip the code step; nothing is written here until
     * a verification succeeds.
     */
    private static final String cachedPhoneNumberKey = "cachedPhoneNumberOfMember";


    private LinearLayout inputCodeLayout;
    private EditText inputCodeEdt;
    private Button getCodeTv;
    /**
     * One instance is reused for every verify call. Its phone field is also what the success
     * branch writes to the cache, so the cached value is the trimmed number.
     */
    private VerifySMSCodeParam verifySMSCodeParam = new VerifySMSCodeParam();

    private RequestSMSVerifiedCodeBusiness mRequestSMSVerifiedCodeBusiness;
    private CountDownButtonHelper mBtnHelper;
    /**
     * True from a get-code tap until the countdown finishes or a verify result arrives. While it
     * is true, the phone watcher leaves the get-code button disabled even for a valid number.
     */
    private boolean mIsCountingDown = false;

    private SMSVerifiedCodeBusiness mSMSVerifiedCodeBusiness;
    private GetDiscountRuleByTypeBusiness mDiscountRuleByTypeBusiness;
    private DiscountByMemberBusiness mDiscountByMemberBusiness;


    /**
     * memberPhoneStr and cardIdStr start from the launch extras and are overwritten from the
     * visible fields on each complete tap, or in the verify-success branch, before the discount
     * query reads them.
     */
    private String memberPhoneStr;
    private String cardIdStr;
    /**
     * Holds one of state_memberId, state_phone or state_memberid_phone. It stays 0 when the intent
     * has no extras; then initViews changes no layout visibility and a complete tap matches no
     * branch.
     */
    private int addmemberSate;

    /**
     * Carries the mall id and car number into every query and is filled with the membership before
     * being returned. getIntentData replaces this initial instance.
     */
    private ParkChargeParam globalChargeParam = new ParkChargeParam();

    public static final int member_discount = 6;
    public static final int shopcode_discount = 7;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        NavUrls.parseParkingAddMemberIntent(intent);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_addmember);
        // Must run before initViews, which reads addmemberSate, memberPhoneStr and cardIdStr to
        // pick the layout and prefill the fields.
        getIntentData();
        initViews();
        // Loads the member discount rule text at once, under the progress dialog; the handler
        // shows or hides the rule section depending on the reply.
        getDiscountRule("member");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties for tracking hold the mall id plus one flag naming the current input
        // mode.
        Properties properties = new Properties();
        properties.put("mallId", "" + globalChargeParam.mallId);

        if (addmemberSate == state_memberId) {
            properties.put("needMemberCard", "true");
        }else if(addmemberSate == state_phone){
            properties.put("needMobilePhone", "true");
        }else if(addmemberSate == state_memberid_phone){
            properties.put("bothMemberIdentifier", "true");
        }
        TBSUtil.updatePageProperties(this,properties);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // This can be null when the extra is missing. The fallback below runs only when the intent
        // has extras.
        globalChargeParam = (ParkChargeParam)intent.getSerializableExtra("park_charge_param");
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            // Bundle.getInt returns 0 when the key is absent, which matches none of the three
            // states.
            addmemberSate=bundle.getInt(ADD_MEMBER_STATE);
            memberPhoneStr=bundle.getString(ADD_MEMBER_PHONE);
            cardIdStr=bundle.getString(ADD_MEMBER_CARDID);
            // no charge param passed: build one from the plain mall id and car number extras
            if(globalChargeParam==null){
                long mallId = bundle.getLong("mallId");
                String carNo = bundle.getString("carNo");
                globalChargeParam = new ParkChargeParam();
                globalChargeParam.mallId = mallId;
                globalChargeParam.carNo = carNo;
            }
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.addmember_topbar);
        topBar.setTopBarItemVisible(true, false, true, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("添加会员卡");
        topBar.setTvRightText("完成");
        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
        // Complete starts disabled. The text watchers and the prefill blocks below turn it on once
        // the visible fields are filled.
        topBar.getTvRightParent().setEnabled(false);
        topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // In card mode the tap is tracked even when the field is empty, but the query is
                // sent only for a non-empty card number.
                if (addmemberSate == state_memberId) {
                    cardIdStr = memberCardId.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMemberCard", "true");
                    sendUserTrack("MemberCardCheck", properties);
                    if (!TextUtils.isEmpty(cardIdStr)){
                        getMemberDiscount();
                    }
                }else if(addmemberSate == state_phone){
                    // In phone mode, a typed number equal to the cached verified number (ignoring
                    // case) goes straight to the discount query. Any other number is first sent
                    // for verification together with the entered code, and the handler's success
                    // branch then runs the query.
                    if (SharePreferenceHelper.getInstance().getSharedPreferences().getString(cachedPhoneNumberKey, "").
                            equalsIgnoreCase(memberPhoneNumber.getText().toString())){
                        memberPhoneStr = memberPhoneNumber.getText().toString();
                        Properties properties = new Properties();
                        properties.put("mallId", "" + globalChargeParam.mallId);
                        properties.put("needMobilePhone", "true");
                        sendUserTrack("MemberCardCheck",properties);
                        if (!TextUtils.isEmpty(memberPhoneStr)){
                            getMemberDiscount();
                        }
                    }else{
                        // An earlier verify request is destroyed and replaced, so the field always
                        // refers to the newest one.
                        if (mSMSVerifiedCodeBusiness != null) {
                            mSMSVerifiedCodeBusiness.destroy();
                            mSMSVerifiedCodeBusiness = null;
                        }
                        verifySMSCodeParam.phone = memberPhoneNumber.getText().toString().trim();
                        verifySMSCodeParam.userId = PersonalModel.getInstance().getCurrentUserId();
                        verifySMSCodeParam.code = inputCodeEdt.getText().toString().trim();
                        mSMSVerifiedCodeBusiness = new SMSVerifiedCodeBusiness(handler, ParkingAddMemberActivity.this);
                        mSMSVerifiedCodeBusiness.query(verifySMSCodeParam);
                    }
                }else if (addmemberSate == state_memberid_phone){
                    // Both mode requires both values to be non-empty before querying; the tap is
                    // still tracked when either is missing.
                    cardIdStr=memberphoneMemberId.getText().toString();
                    memberPhoneStr=memberphonePhoneNumber.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMemberCard", "true");
                    properties.put("needMobilePhone", "true");
                    sendUserTrack("MemberCardCheck",properties);
                    if (!TextUtils.isEmpty(cardIdStr) && !TextUtils.isEmpty(memberPhoneStr)){
                        getMemberDiscount();
                    }
                }

            }
        });

        memberMemberIdLayout = (RelativeLayout) findViewById(R.id.member_memberid_layout);
        memberIcon = (ImageView) findViewById(R.id.member_icon);
        memberCardId = (EditText) findViewById(R.id.member_cardId);
        memberCardId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In card mode, the complete button follows whether the card field has any text,
                // and the card icon switches between its plain and highlighted drawables.
                if (memberCardId.getText().toString().length() > 0) {
                    memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.parking_cards_orange));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                    topBar.getTvRightParent().setEnabled(true);
                } else {
                    memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.parting_cad));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }
            }
        });

        memberPhoneNumberLayout = (RelativeLayout) findViewById(R.id.member_phonenumber_layout);
        memberPhoneIcon = (ImageView) findViewById(R.id.memberphone_icon);
        memberPhoneNumber = (EditText) findViewById(R.id.member_phonenumber);
        inputCodeLayout = (LinearLayout) findViewById(R.id.input_code_ll);
        inputCodeEdt = (EditText) findViewById(R.id.code_edt);
        getCodeTv = (Button) findViewById(R.id.get_code_tv);

        // The watcher is attached before the cached number is written in, so this setText runs it
        // at once. The code row is hidden because the field equals the cache, and complete is
        // enabled if that number passes isPhoneNO.
        memberPhoneNumber.addTextChangedListener(inputPhoneNumberTextWatcher);
        String cachedPhoneNumber = SharePreferenceHelper.getInstance().getSharedPreferences().getString(cachedPhoneNumberKey, "");
        memberPhoneNumber.setText(cachedPhoneNumber);

        inputCodeEdt.addTextChangedListener(getCodeTextWatcher);
        // Drives the countdown label on the get-code button using the resend text. cancel is
        // called when a verify result arrives and in onDestroy.
        mBtnHelper = new CountDownButtonHelper(getCodeTv, getString(R.string.after_seconds_resend), 60, 1);
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code request for the trimmed number and starts the countdown right
                // away, without waiting for the reply. The finish listener is set again on each
                // tap and is the countdown's way back to resetGetCodeTv.
                if (mRequestSMSVerifiedCodeBusiness != null) {
                    mRequestSMSVerifiedCodeBusiness.destroy();
                    mRequestSMSVerifiedCodeBusiness = null;
                }
                mRequestSMSVerifiedCodeBusiness = new RequestSMSVerifiedCodeBusiness(handler, ParkingAddMemberActivity.this);
                mRequestSMSVerifiedCodeBusiness.query(PersonalModel.getInstance().getCurrentUserId(), memberPhoneNumber.getText().toString().trim());
                mBtnHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        resetGetCodeTv();
                    }
                });

                setGetCodeTvEnable(false);
                mIsCountingDown = true;
                mBtnHelper.start();
                // The dialog is closed by whichever handler message arrives next, success or
                // failure.
                showProgressDialog("");
            }
        });

        memberidAndPhoneLayout = (RelativeLayout) findViewById(R.id.memberid_and_phone);
        memberPhoneMemberIdIcon=(ImageView)findViewById(R.id.memberphone_memberid_icon);
        memberPhonePhoneIcon=(ImageView)findViewById(R.id.memberphone_phoneicon);
        memberphoneMemberId=(EditText)findViewById(R.id.memberphone_memberid);
        memberphonePhoneNumber=(EditText)findViewById(R.id.memberphone_phonenumber);
        memberphoneMemberId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In both mode, complete is enabled only when the card field and the phone field
                // both hold text. Each of the two watchers checks the other field, so editing
                // either one keeps this rule.
                if (memberphoneMemberId.getText().toString().length() > 0) {
                    memberPhoneMemberIdIcon.setImageDrawable(getResources().getDrawable(R.drawable.parking_cards_orange));
                    if (memberphonePhoneNumber.getText().toString().length()>0){
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                        topBar.getTvRightParent().setEnabled(true);
                    }else{
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                        topBar.getTvRightParent().setEnabled(false);
                    }
                } else {
                    memberPhoneMemberIdIcon.setImageDrawable(getResources().getDrawable(R.drawable.parting_cad));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }
            }
        });
        memberphonePhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (memberphonePhoneNumber.getText().toString().length() > 0) {
                    memberPhonePhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_orange));
                    if (memberphoneMemberId.getText().toString().length()>0){
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                        topBar.getTvRightParent().setEnabled(true);
                    }else{
                        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                        topBar.getTvRightParent().setEnabled(false);
                    }
                } else {
                    memberPhonePhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_gray));
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                }
            }
        });

        // Prefills the fields from the launch extras; the setText calls run the watchers above.
        // Each block ends by forcing complete on, so after these four blocks the button is enabled
        // whenever either extra was non-empty, whatever the watchers just decided for the visible
        // layout.
        if (!TextUtils.isEmpty(memberPhoneStr)){
            // This overwrites the cached number written earlier. The phone watcher runs again and
            // shows the code row if this number differs from the cache.
            memberPhoneNumber.setText(memberPhoneStr);
            memberPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        if (!TextUtils.isEmpty(cardIdStr)){
            memberCardId.setText(cardIdStr);
            memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.parking_cards_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        if (!TextUtils.isEmpty(cardIdStr)){
            memberphoneMemberId.setText(cardIdStr);
            memberIcon.setImageDrawable(getResources().getDrawable(R.drawable.parking_cards_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }
        if (!TextUtils.isEmpty(memberPhoneStr)){
            memberphonePhoneNumber.setText(memberPhoneStr);
            memberPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_orange));
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        }

        discountRuleLayout = (LinearLayout) findViewById(R.id.discout_rule_layout);
        discountRuleTitle = (RelativeLayout) findViewById(R.id.discout_rule_title);
        feeRuleDetails = (TextView) findViewById(R.id.fee_rule_details);

        // Shows only the layout of the current mode; the fields of the hidden layouts still
        // received the prefills above.
        if (addmemberSate == state_memberId) {
            memberMemberIdLayout.setVisibility(View.VISIBLE);
            memberPhoneNumberLayout.setVisibility(View.GONE);
            memberidAndPhoneLayout.setVisibility(View.GONE);
        }else if(addmemberSate == state_phone){
            memberMemberIdLayout.setVisibility(View.GONE);
            memberPhoneNumberLayout.setVisibility(View.VISIBLE);
            memberidAndPhoneLayout.setVisibility(View.GONE);
        }else if(addmemberSate == state_memberid_phone){
            memberMemberIdLayout.setVisibility(View.GONE);
            memberPhoneNumberLayout.setVisibility(View.GONE);
            memberidAndPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The enabled state and the label colour change together, so the right-hand label looks active
     * exactly when it is clickable.
     */
    private void setCompleteBtnEnable(boolean isEnable) {
        if (isEnable) {
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
        } else {
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
            topBar.getTvRightParent().setEnabled(false);
        }
    }

    private void setGetCodeTvEnable(boolean isEnable) {
        getCodeTv.setEnabled(isEnable);
    }

    /**
     * Restores the get-code label and re-enables the button only for a valid-looking number. It
     * then clears the countdown flag so the phone watcher drives the button again.
     */
    private void resetGetCodeTv() {
        getCodeTv.setText(getString(R.string.get_identify_code));
        setGetCodeTvEnable(isPhoneNO(memberPhoneNumber.getText().toString()));
        mIsCountingDown = false;
    }

    private TextWatcher getCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            // Example: code "123456" with the field "13800000000" enables complete, while a
            // five-character code or a ten-character number disables it. Unlike the phone watcher,
            // this check does not consult the cache.
            setCompleteBtnEnable((code.length() == 6) && isPhoneNO(memberPhoneNumber.getText().toString()));
        }
    };

    private TextWatcher inputPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit of the phone field, including the setText calls in initViews.
            String phoneNumber = s.toString();
            boolean isPhoneNo = isPhoneNO(phoneNumber);
            String cachedPhoneNumber = SharePreferenceHelper.getInstance().getSharedPreferences().getString(cachedPhoneNumberKey, "");

            // The code row is shown only when the number differs from the cached verified one.
            if (phoneNumber.equals(cachedPhoneNumber)) {
                inputCodeLayout.setVisibility(View.GONE);
            } else {
                inputCodeLayout.setVisibility(View.VISIBLE);
            }

            if(isPhoneNo){
                memberPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_orange));
            }else{
                memberPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_gray));
            }

            // With a cached match, a valid number alone enables complete; otherwise a
            // six-character code is needed too.
            if (phoneNumber.equals(cachedPhoneNumber)){
                setCompleteBtnEnable(isPhoneNo);
            }else {
                setCompleteBtnEnable(isPhoneNo && (inputCodeEdt.getText().toString().length() == 6));
            }

            // During a countdown the get-code button stays disabled, even if the number becomes
            // valid.
            if (!mIsCountingDown) {
                setGetCodeTvEnable(isPhoneNo);

            }
        }
    };


    /**
     * A number counts as valid when it is non-empty, starts with 1 and has exactly 11 characters;
     * the other characters are not checked. For example, "13800000000" passes, "1380000000" (10
     * characters) and "23800000000" fail, and "1abcdefghij" passes.
     */
    private boolean isPhoneNO(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        }

        if(phoneNo.startsWith("1") && phoneNo.length()==11){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls destroy on the discount query and clears the field; getMemberDiscount creates a
        // new one on the next tap. The SMS and rule requests are kept until onDestroy.
        if (mDiscountByMemberBusiness != null) {
            mDiscountByMemberBusiness.destroy();
            mDiscountByMemberBusiness = null;
        }
    }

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

        if (mDiscountRuleByTypeBusiness != null) {
            mDiscountRuleByTypeBusiness.destroy();
            mDiscountRuleByTypeBusiness = null;
        }
        // Removes every queued handler message, so no reply already posted is processed after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Stops the countdown so it no longer updates the button of a destroyed screen.
        mBtnHelper.cancel();
    }

    /**
     * Logs a control click with the given properties. Each complete tap sends MemberCardCheck with
     * the mall id and the flags of its mode.
     */
    private void sendUserTrack(String id, Properties properties) {
        TBSUtil.ctrlClicked(this, id, properties);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The progress dialog is dismissed before the switch, so even a message code not
            // listed here closes it.
            super.handleMessage(message);
            int eventId = message.what;
            dismissProgressDialog();
            switch (eventId) {
                case 11035:
                    // Shows the server message when the reply carries one, else a generic failure
                    // toast; the countdown keeps running either way.
                    MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData) message.obj;
                    if (data != null && data.message != null) {
                        ViewUtil.showToast(data.message);
                    } else {
                        ViewUtil.showToast(getString(R.string.get_identify_failed));
                    }
                    break;
                case 11034:
                    // Only shows the code-sent toast; the countdown started by the tap continues.
                    ViewUtil.showToast(getString(R.string.identify_code_has_send));
                    break;
                case 11036:
                    // Verification passed: the countdown stops and the trimmed number is cached,
                    // so the next visit skips the code step. The discount query then runs with the
                    // untrimmed field text as memberPhoneStr.
                    mBtnHelper.cancel();
                    resetGetCodeTv();
                    SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(cachedPhoneNumberKey, verifySMSCodeParam.phone).commit();
                    memberPhoneStr = memberPhoneNumber.getText().toString();
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("needMobilePhone", "true");
                    sendUserTrack("MemberCardCheck", properties);
                    if (!TextUtils.isEmpty(memberPhoneStr)){
                        getMemberDiscount();
                    }
                    break;
                case 11037:
                    // Verification failed: the countdown is stopped so that, for a valid number, a
                    // new code can be requested at once.
                    mBtnHelper.cancel();
                    resetGetCodeTv();
                    ViewUtil.showToast(getString(R.string.verify_identify_code_failed));
                    break;
                case 90047://查询规则成功
                    discountRuleLayout.setVisibility(View.VISIBLE);
                    discountRuleTitle.setVisibility(View.VISIBLE);
                    // The rule text is shown as received. The rule section becomes visible only in
                    // this branch and is hidden in the next one.
                    MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData result = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData) message.obj;
                    feeRuleDetails.setText(result.result);
                    break;
                case 90048:
                    // Hides the rule section and toasts the error string only when it is
                    // non-empty.
                    discountRuleTitle.setVisibility(View.GONE);
                    discountRuleLayout.setVisibility(View.GONE);
                    String resultError = (String) message.obj;
                    if (!TextUtils.isEmpty(resultError))
                        toast(resultError);
                    break;

                case 90013://根据会员ID查询优惠成功
                    MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData paystate = (MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData) message.obj;
                    // Only canUse decides the outcome. Each mode writes just the values it
                    // collected into the charge param, returns it with result code 11, and
                    // finishes; when canUse is false, the server's reason is toasted and the
                    // screen stays open for another try.
                    if (paystate.model.canUse) {
                        if(addmemberSate == state_memberId) { //输入会员号
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            globalChargeParam.memberCardId = cardIdStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();
                        }else if(addmemberSate == state_phone){//输入手机号
                            // Phone mode also posts a JSON event on the default EventBus, with
                            // action addParkMemberShip and the phone number as data, before the
                            // result is set.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("action", "addParkMemberShip");
                            jsonObject.put("data", memberPhoneStr);
                            H5MsgEvent event = new H5MsgEvent(jsonObject.toString());
                            EventBus.getDefault().post(event);
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            globalChargeParam.phoneNumber = memberPhoneStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();
                        }else if (addmemberSate == state_memberid_phone){//输入会员号同时有手机号
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            globalChargeParam.memberCardId = cardIdStr;
                            globalChargeParam.phoneNumber = memberPhoneStr;
                            bundle.putSerializable("park_charge_param", globalChargeParam);
                            intent.putExtras(bundle);
                            setResult(11,intent);
                            finish();

                        }
                    } else {
                        if (!TextUtils.isEmpty(paystate.model.reason))
                            toast(paystate.model.reason);
                    }
                    break;
                case 90014:
                    // The query failed: the error string is toasted when it is non-empty, and the
                    // fields stay as entered.
                    String membererror = (String) message.obj;
                    if (!TextUtils.isEmpty(membererror))
                        toast(membererror);
                    break;
                case 39313:
                    // Shows the no-network toast; any countdown already running is left to finish.
                    toast(getString(R.string.no_net));
                    break;
            }
        }
    };

    /**
     * Sends the mall id, current user id, memberPhoneStr, cardIdStr and car number whatever the
     * mode, so in card mode a phone value from the launch extras still goes out. Any previous
     * query object is destroyed and replaced first.
     */
    private void getMemberDiscount() {
        showProgressDialog(getString(R.string.is_loding));
        if (mDiscountByMemberBusiness != null){
            mDiscountByMemberBusiness.destroy();
            mDiscountByMemberBusiness = null;
        }
        mDiscountByMemberBusiness = new DiscountByMemberBusiness(handler, this);
        mDiscountByMemberBusiness.query(globalChargeParam.mallId, PersonalModel.getInstance().getCurrentUserId(), memberPhoneStr, cardIdStr, globalChargeParam.carNo);
    }

    /**
     * Called only with "member", from onCreate. The previous rule request is destroyed and
     * replaced, and the handler later fills or hides the rule section.
     */
    private void getDiscountRule(String ruleNo) {
        showProgressDialog(getString(R.string.is_loding));
        if (mDiscountRuleByTypeBusiness != null){
            mDiscountRuleByTypeBusiness.destroy();
            mDiscountRuleByTypeBusiness = null;
        }
        mDiscountRuleByTypeBusiness = new GetDiscountRuleByTypeBusiness(handler, this);
        mDiscountRuleByTypeBusiness.query(globalChargeParam.mallId, ruleNo);
    }
}
