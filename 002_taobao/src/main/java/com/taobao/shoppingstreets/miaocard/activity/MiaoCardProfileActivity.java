/*
 * Shows and submits the member profile for one card whose number arrives in the launching intent.
 * onCreate builds the views, reads the card number, prepares the month-day picker and then asks
 * MiaoCardGetProfileBusiness for the stored profile. Replies come back as messages on mHandler,
 * which fills the form through initUserProfile. Edits to the text fields, the gender sheet, the
 * date picker and the phone binding screen all lead to settingUpdateButton, which makes the
 * confirm button clickable only when every required field has text. Confirm builds an update
 * request from the on-screen values; a successful reply opens the card detail screen, posts an
 * EventBus event and closes this screen.
 */
package com.taobao.shoppingstreets.miaocard.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.activity.BindPhoneNumberActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardGetProfileBusiness;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardUpdateProfileBusiness;
import com.taobao.shoppingstreets.miaocard.eventbus.OpenMiaoCardSuccessEvent;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetProfileInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardUpdateProfileInfo;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile.MtopTaobaoXlifeCardinstanceUpdateProfileRequest;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.ui.view.ActionSheet;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pickerview.TimePickerView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>miaocard userinfo activity</p>
 */
public class MiaoCardProfileActivity extends ScrollActivity implements ActionSheet.MenuItemClickListener{
    private TopBar topBar;
    private TextView miaoCardMallTip;
    private EditText miaoCardUserFamilyName;
    private TextView miaoCardUserPhone;
    private RelativeLayout miaoCardUserGenderArea;
    private TextView miaoCardUserGender;
    private RelativeLayout miaoCardUserBirthDayArea;
    private TextView miaoCardUserBirthDay;
    private TextView miaoCardQuestion;
    private EditText miaoCardAnswer;
    private Button miaoCardUserProfileConfirm;

    /**
     * Card number from the MIAOCARD_NO extra. It is used for the profile query, the update
     * request, the tracking properties and the detail screen extras. It stays null when the intent
     * has no extras.
     */
    private String miaocardNo;

    /**
     * Gender code sent with the update: 0 when the gender text is 男 and 1 when it is 女. For any
     * other text it keeps its last value, which is 0 by default.
     */
    private int miaoCardGender;
    /**
     * These hold the last birthday, family name and phone, taken from the server profile or from
     * the form at submit time. The phone value is the fallback shown after returning from the
     * phone binding screen.
     */
    private String miaoCardBirthDay;
    private String miaoCardFamilyName;
    private String miaoCardMobilePhone;

    /**
     * At most one instance of each business object is kept: a new request destroys the previous
     * one, and onDestroy destroys both.
     */
    private MiaoCardGetProfileBusiness miaoCardGetProfileBusiness;
    private MiaoCardUpdateProfileBusiness miaoCardUpdateProfileBusiness;


    /**
     * Shared Timer that delays button refreshes after typing. The text watchers create it on first
     * use, and onDestroy cancels and clears it.
     */
    private Timer setUpdateButtonTimer = null;

    /**
     * Built in initPvTime after initViews. It is only used from the birthday click listener, so it
     * exists before any tap can reach it.
     */
    TimePickerView timePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because the picker callback and the profile reply write into
        // its views. The profile query runs last because it needs miaocardNo from
        // handlerIntentData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_profile);
        initViews();
        handlerIntentData();
        initPvTime();
        miaocardGetProfileRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Properties is a Hashtable and rejects null values, so a missing miaocardNo is sent as
        // the text "null".
        properties.put("cardNo",""+miaocardNo);
        // Attached on every resume, so the page properties carry the card number each time the
        // screen returns to the front.
        TBSUtil.updatePageProperties(MiaoCardProfileActivity.this, properties);
    }

    private void initPvTime(){
        // The picker lets the user choose only a month and a day. It opens on today's date, does
        // not wrap past the ends of its lists, and can be dismissed.
        timePickerView = new TimePickerView(this, TimePickerView.Type.MONTH_DAY);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, boolean hasToday) {
                // The birthday is a required field, so the button state is rechecked right after
                // the text changes.
                miaoCardUserBirthDay.setText(getTime(date));
                settingUpdateButton();
            }
        });
    }

    /**
     * 处理上页面传来的参数
     */
    private void handlerIntentData() {
        LeaguerNavUrls.handleLeaguerActivationIntent(getIntent());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Null when the extra is absent. The update request then sends nothing, because it
            // requires a non-empty card number.
            miaocardNo = bundle.getString(MIAOCARD_NO);
        }
    }

    //格式化时间
    public static String getTime(Date isuueDate) {
        // The pattern puts MM at indexes 5 and 6 and dd at indexes 8 and 9, so substring(5, 10)
        // gives MM-dd. month takes the first two characters and day everything after the dash. A
        // month of 3 and a day of 7 therefore become 03月07日, with the leading zeros kept.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String info = formatter.format(isuueDate);
        info = info.substring(5, 10);
        String month = info.substring(0, 2);
        String day = info.substring(3, info.length()) ;
        return month + "月" + day+ "日";
    }

    private void initViews(){
        topBar = (TopBar)findViewById(R.id.miaocard_profile_topbar);
        topBar.setTopBarItemVisible(true,false,false,false,false);
        topBar.setTitle("个人资料");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiaoCardProfileActivity.this.finish();
            }
        });

        miaoCardMallTip = (TextView)findViewById(R.id.miaocard_mall_tip);

        miaoCardUserFamilyName = (EditText)findViewById(R.id.miaocard_user_familyname);
        miaoCardUserFamilyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules its own SettingUpdateButtonTimerTask 500 ms later on the
                // shared Timer; earlier tasks are not cancelled, so every edit leads to its own
                // refresh. The task only posts NOTE_SET_BUTTON, which leaves the view changes to
                // mHandler.
                try {
                    if (null != setUpdateButtonTimer) {
                        setUpdateButtonTimer.schedule(new SettingUpdateButtonTimerTask(), 500l);
                    } else {
                        setUpdateButtonTimer = new Timer();
                        setUpdateButtonTimer.schedule(new SettingUpdateButtonTimerTask(), 500l);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        miaoCardUserPhone = (TextView)findViewById(R.id.miaocard_user_mphone);
        // The phone is not typed here. Tapping opens BindPhoneNumberActivity, and onActivityResult
        // reads the new number back under BIND_PHONE_NUMBER.
        miaoCardUserPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MiaoCardProfileActivity.this, BindPhoneNumberActivity.class);
                startActivityForResult(intent, BIND_PHONE_NUMBER);
            }
        });

        miaoCardUserGenderArea = (RelativeLayout)findViewById(R.id.miaocard_user_gender_area);
        miaoCardUserGender = (TextView)findViewById(R.id.miaocard_user_gender);
        miaoCardUserGenderArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus and the keyboard are dropped before the sheet opens. The theme is then
                // switched before showActionSheet constructs the sheet.
                hideKeyboard();
                setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
            }
        });

        miaoCardUserBirthDayArea = (RelativeLayout)findViewById(R.id.miaocard_user_birthday_area);
        miaoCardUserBirthDay = (TextView)findViewById(R.id.miaocard_user_birthday);
        miaoCardUserBirthDayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                timePickerView.show();
            }
        });

        // The question is display-only text filled from the server. The answer is editable and
        // watched the same way as the family name.
        miaoCardQuestion = (TextView)findViewById(R.id.miaocard_question);
        miaoCardAnswer = (EditText)findViewById(R.id.miaocard_answer);
        miaoCardAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same delayed refresh as for the family name, because the answer is also required
                // before the button becomes clickable.
                try {
                    if (null != setUpdateButtonTimer) {
                        setUpdateButtonTimer.schedule(new SettingUpdateButtonTimerTask(), 500l);
                    } else {
                        setUpdateButtonTimer = new Timer();
                        setUpdateButtonTimer.schedule(new SettingUpdateButtonTimerTask(), 500l);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        miaoCardUserProfileConfirm = (Button)findViewById(R.id.miaocard_user_profile_confirm);
        miaoCardUserProfileConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("cardNo",""+miaocardNo);
                // The tap is tracked as ConfirmInfo before the update request is attempted. The
                // request is sent only if its own field checks pass.
                sendUserTrack("ConfirmInfo",properties);
                miaocardUpdateProfileRequest();
            }
        });
    }

    /**
     * Items are added as 男 then 女, so onItemClick receives position 0 for 男 and position 1 for 女.
     */
    public void showActionSheet(){
        ActionSheet menu = new ActionSheet(this);
        menu.setCancelButtonTitle("取消");
        menu.addItems("男","女");
        menu.setItemClickListener(this);
        menu.setCancelableOnTouchMenuOutside(true);
        menu.showMenu();
    }

    private void miaocardGetProfileRequest() {
        // mHandler dismisses this dialog on whatever reply message arrives first.
        showProgressDialog(getString(R.string.loading));
        // Any earlier query object is destroyed first, so only one is kept.
        if(miaoCardGetProfileBusiness != null){
            miaoCardGetProfileBusiness.destroy();
            miaoCardGetProfileBusiness = null;
        }
        miaoCardGetProfileBusiness = new MiaoCardGetProfileBusiness(mHandler, this);
        // The reply arrives later as a message on mHandler. The query is started even when
        // miocardNo is null.
        miaoCardGetProfileBusiness.query(miaocardNo);
    }


    /**
     * The checks are nested, so the request is sent only when card number, family name, phone,
     * birthday, gender text and answer are all non-empty. The question is added when present but
     * is not required. If any check fails, nothing is sent and no message is shown. Values are
     * copied into the fields as each check passes.
     */
    private void miaocardUpdateProfileRequest(){
        MtopTaobaoXlifeCardinstanceUpdateProfileRequest request = new MtopTaobaoXlifeCardinstanceUpdateProfileRequest();
        if(!TextUtils.isEmpty(miaocardNo)){
            request.cardNo = miaocardNo;
            if(!TextUtils.isEmpty(miaoCardUserFamilyName.getText().toString())) {
                miaoCardFamilyName = miaoCardUserFamilyName.getText().toString();
                request.familyName = miaoCardFamilyName;
                if(!TextUtils.isEmpty(miaoCardUserPhone.getText().toString())){
                    miaoCardMobilePhone = miaoCardUserPhone.getText().toString();
                    request.mobilePhone = miaoCardMobilePhone;
                    if(!TextUtils.isEmpty(miaoCardUserBirthDay.getText().toString())){
                        miaoCardBirthDay = miaoCardUserBirthDay.getText().toString();
                        request.birthday = miaoCardBirthDay;
                        if(!TextUtils.isEmpty(miaoCardUserGender.getText().toString())){
                            if(miaoCardUserGender.getText().toString().equalsIgnoreCase("男")){
                                miaoCardGender = 0;
                            }else if (miaoCardUserGender.getText().toString().equalsIgnoreCase("女")){
                                miaoCardGender = 1;
                            }
                            request.gender = miaoCardGender;
                            if(!TextUtils.isEmpty(miaoCardQuestion.getText().toString())){
                                request.question = miaoCardQuestion.getText().toString();
                            }
                            if(!TextUtils.isEmpty(miaoCardAnswer.getText().toString())){
                                request.answer = miaoCardAnswer.getText().toString();
                                // The dialog appears only once the request is certain to be sent,
                                // and mHandler dismisses it on the reply.
                                showProgressDialog(getString(R.string.loading));
                                if(miaoCardUpdateProfileBusiness != null){
                                    miaoCardUpdateProfileBusiness.destroy();
                                    miaoCardUpdateProfileBusiness = null;
                                }
                                miaoCardUpdateProfileBusiness = new  MiaoCardUpdateProfileBusiness(mHandler, this);
                                miaoCardUpdateProfileBusiness.query(request);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The Handler is created without a Looper argument, so it is bound to the thread that
     * constructs the activity, which is the main thread. Timer tasks post here so that view
     * updates run on that thread. Every message, including a button refresh, dismisses the
     * progress dialog before the switch runs.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                int type = msg.what;
                MiaoCardProfileActivity.this.dismissProgressDialog();
                switch (type){
                    // Profile reply: obj holds a MiaoCardGetProfileInfo. A null payload leaves the
                    // form unchanged.
                    case 80241:
                        MiaoCardGetProfileInfo miaoCardGetProfileInfo = (MiaoCardGetProfileInfo)msg.obj;
                        if(miaoCardGetProfileInfo != null){
                            initUserProfile(miaoCardGetProfileInfo);
                        }
                        break;
                    case 80243:
                        // obj holds a message string, which is shown as a toast only when
                        // non-empty.
                        String uploaderror = (String)msg.obj;
                        if(!TextUtils.isEmpty(uploaderror)){
                            toast(uploaderror);
                        }

                        break;
                    case 80250:
                        // Update reply. On success the tap is tracked and the detail screen opens
                        // with the card number, mall id and template id. EventBus subscribers then
                        // receive OpenMiaoCardSuccessEvent, and this screen closes. On failure,
                        // errMsg is shown as a toast.
                        MiaoCardUpdateProfileInfo miaoCardUpdateProfileInfo = (MiaoCardUpdateProfileInfo)msg.obj;
                        if(miaoCardUpdateProfileInfo != null){
                            if(miaoCardUpdateProfileInfo.success){
                                Properties properties = new Properties();
                                properties.put("cardNo",""+miaocardNo);
                                sendUserTrack("PurchaseDone",properties);

                                Intent intent = new Intent(MiaoCardProfileActivity.this,MiaoCardDetailActivity.class);
                                intent.putExtra("cardNo",miaocardNo);
                                intent.putExtra("mall_id_key",miaoCardUpdateProfileInfo.mallId);
                                intent.putExtra(TEMPLATE_ID,miaoCardUpdateProfileInfo.templateId);
                                startActivity(intent);

                                EventBus.getDefault().post(new OpenMiaoCardSuccessEvent(miaocardNo,miaoCardUpdateProfileInfo.templateId,miaoCardUpdateProfileInfo.mallId));

                                finish();
                            }else{
                                toast(miaoCardUpdateProfileInfo.errMsg);
                            }
                        }
                        break;
                    case 80252:
                        // Another string payload, shown as a toast only when non-empty.
                        String updateerror = (String)msg.obj;
                        if(!TextUtils.isEmpty(updateerror)){
                            toast(updateerror);
                        }
                        break;
                    case 39313:
                        // This message has no payload; only the network-unavailable text is shown.
                        toast(getString(R.string.network_unvailable));
                        break;
                    // Sent from the Timer thread by SettingUpdateButtonTimerTask.
                    case NOTE_SET_BUTTON:
                        // 刷新提交按钮状态
                        settingUpdateButton();
                        break;
                    default:break;
                }
            }
        };
    };

    /**
     * Required fields are family name, phone, gender, birthday and answer. The question and the
     * card number are not checked here, although the update request also needs the card number.
     */
    private boolean isPersonalDataComplete() {
        if (TextUtils.isEmpty(miaoCardUserFamilyName.getText().toString())
                || TextUtils.isEmpty(miaoCardUserPhone.getText().toString())
                || TextUtils.isEmpty(miaoCardUserGender.getText().toString())
                || TextUtils.isEmpty(miaoCardUserBirthDay.getText().toString())
                || TextUtils.isEmpty(miaoCardAnswer.getText().toString())) {
            // 只要有一个资料为空，返回假
            return false;
        }
        return true;
    }

    /**
     * Only clickability, background and text color change. The click listener stays registered, so
     * the same button becomes usable again once all fields are filled.
     */
    private void settingUpdateButton() {
        if (isPersonalDataComplete()) {
            miaoCardUserProfileConfirm.setClickable(true);
            miaoCardUserProfileConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_red));
            miaoCardUserProfileConfirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            miaoCardUserProfileConfirm.setClickable(false);
            miaoCardUserProfileConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_darkgray));
            miaoCardUserProfileConfirm.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
        }
    }

    /**
     * Each text field takes the server value when it is non-empty; otherwise it keeps its text and
     * shows the input hint. The stored fields are updated only from non-empty values.
     */
    private void initUserProfile(MiaoCardGetProfileInfo miaoCardGetProfileInfo) {
        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.mallName)){
            miaoCardMallTip.setText("填写资料，成为" + miaoCardGetProfileInfo.mallName + "会员，享有专属特权");
        }

        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.familyName)){
            miaoCardFamilyName = miaoCardGetProfileInfo.familyName;
            miaoCardUserFamilyName.setText(miaoCardFamilyName);
        }else{
            miaoCardUserFamilyName.setHint(R.string.input_button_tip);
        }

        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.mobilePhone)){
            miaoCardMobilePhone = miaoCardGetProfileInfo.mobilePhone;
            miaoCardUserPhone.setText(miaoCardMobilePhone);
        }else{
            miaoCardUserPhone.setHint(R.string.input_button_tip);
        }

        // Gender 0 shows 男, while 1 and any other value show 女. The gender field therefore always
        // has text after loading.
        if(miaoCardGetProfileInfo.gender == 0){
            miaoCardUserGender.setText("男");
        }else if(miaoCardGetProfileInfo.gender == 1){
            miaoCardUserGender.setText("女");
        }else{
            miaoCardUserGender.setText("女");
        }

        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.birthday)){
            miaoCardBirthDay = miaoCardGetProfileInfo.birthday;
            miaoCardUserBirthDay.setText(miaoCardBirthDay);
        }else{
            miaoCardUserBirthDay.setHint(R.string.input_button_tip);
        }

        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.question)){
            miaoCardQuestion.setText(miaoCardGetProfileInfo.question);
        }

        if(!TextUtils.isEmpty(miaoCardGetProfileInfo.answer)){
            miaoCardAnswer.setText(miaoCardGetProfileInfo.answer);
        }else{
            miaoCardAnswer.setHint(R.string.input_button_tip);
        }

        // The button state is computed once the whole form is filled. setText on the EditTexts
        // also triggers the watchers' delayed refresh.
        settingUpdateButton();
    }

    /**
     * The what value that SettingUpdateButtonTimerTask posts and mHandler handles. It must differ
     * from the reply codes in the same switch.
     */
    final public static int NOTE_SET_BUTTON = 13;
    /**
     * Request code for the phone binding screen, matched in onActivityResult.
     */
    final public static int BIND_PHONE_NUMBER = 3;
    /**
     * Extra key read by handlerIntentData for the card number. Callers must put the number under
     * this key.
     */
    final public static String MIAOCARD_NO = "miaocard_no";
    /**
     * Extra key for the template id passed to MiaoCardDetailActivity.
     */
    final public static String TEMPLATE_ID = "templateId";

    /**
     * Runs on the Timer's background thread, so it only posts a message and never touches views.
     */
    class SettingUpdateButtonTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(NOTE_SET_BUTTON);
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Positions follow the order of addItems in showActionSheet. Any other position leaves the
        // text as it is, but the button state is still rechecked.
        if(itemPosition == 0){
            miaoCardUserGender.setText("男");
        }else if(itemPosition == 1){
            miaoCardUserGender.setText("女");
        }
        settingUpdateButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Whenever the binding screen returns, the phone shown comes
        // from PersonalModel, or falls back to the last known phone when that is empty.
        switch (requestCode) {
            case BIND_PHONE_NUMBER:
                String phoneNumber = PersonalModel.getInstance().getPhone();
                miaoCardUserPhone.setText(TextUtils.isEmpty(phoneNumber) ? miaoCardMobilePhone : phoneNumber);

                settingUpdateButton();

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer discards its scheduled tasks. Both business objects are destroyed
        // afterwards.
        cancelTimer();
        if(miaoCardGetProfileBusiness != null){
            miaoCardGetProfileBusiness.destroy();
            miaoCardGetProfileBusiness = null;
        }
        if(miaoCardUpdateProfileBusiness != null){
            miaoCardUpdateProfileBusiness.destroy();
            miaoCardUpdateProfileBusiness = null;
        }
    }

    private void cancelTimer() {
        // Any exception while cancelling is only printed. The field is cleared so that a later
        // edit would build a fresh Timer.
        try {
            if (null != setUpdateButtonTimer) {
                setUpdateButtonTimer.cancel();
                setUpdateButtonTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendUserTrack(String title,Properties properties){
        TBSUtil.ctrlClicked(MiaoCardProfileActivity.this,title,properties);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // With no focused view nothing happens. Otherwise focus is cleared and the keyboard is
        // hidden using that view's window token.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String getUTPageName() {
        return "Page_McardUserInfo";
    }
}
