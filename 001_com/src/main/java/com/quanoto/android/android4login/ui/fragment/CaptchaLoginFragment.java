/*
 * Runs SMS-code login in two steps: the user enters a phone number and asks for a code, then the
 * view switches to a code field and login starts by itself once six characters are typed. UI
 * events go to a CaptchaLoginPresenter bound in onViewCreated, and the presenter answers through
 * the IView callbacks. Those callbacks update the countdown, show toasts or alert dialogs, and
 * broadcast login results to the host. Requesting a code depends on the privacy-agreement state
 * held by RemoteLoginImpl; when it is off, an inline privacy dialog is shown instead. Subclasses
 * change only the layout through getLayoutContent, so every layout must contain the view ids
 * looked up here.
 */
package com.quanoto.android.android4login.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.android4login.contract.CaptchaLoginContract;
import com.quanoto.android.android4login.contract.presenter.CaptchaLoginPresenter;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.mjlauncher.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CaptchaLoginFragment extends Fragment implements CaptchaLoginContract.IView {

    /**
     * Subclasses override this to inflate another layout through onCreateView. Whatever layout it
     * returns must hold every id that initViews and onSendCodeSuccess look up.
     */
    protected int getLayoutContent() {
        return R.layout.a4login_fragment_captcha;
    }

    private static final String TAG = "CaptchaLoginFragment";
    private EditText etPhone;
    private EditText etCode;
    private TextView btnSendCode;
    private TextView btnLogin;
    private CaptchaLoginPresenter presenter;
    /**
     * Seconds left before another code may be requested; 0 means idle, and enableSendCode only
     * touches the button in that state.
     */
    private int countDown = 0;
    ImageView ivUserAgreeSelect;
    private TextView tvPhone;
    private View btnClose;
    private RelativeLayout mPrivacyDialog;
    private TextView mPrivacyTextInLogin;
    /**
     * Set when the six-character code starts a login; the success and failure logs subtract it
     * from the current time to report timeGap.
     */
    private long mStartLoginTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutContent(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is created each time the view is created, and it is bound before
        // listeners are attached because those listeners call into it.
        presenter = new CaptchaLoginPresenter();
        presenter.bind(this, getActivity());

        // Views must be found before initListeners runs, because it attaches handlers to these
        // fields.
        initViews(view);
        initListeners();

        // 埋点：打开手机验证码登录页
        LogKit.infoStructured(TAG, "打开手机验证码登录页", StructuredLog.builder()
                .module("Login")
                .point("LoginPagePre")
                .param("isCanAuthLogin", "false")
                .param("loginType", "phoneNo")
                .build());
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }



    private void initViews(View view) {
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        btnSendCode = view.findViewById(R.id.tv_re_send);
        btnLogin = view.findViewById(R.id.a4login_login_btn);
        ivUserAgreeSelect = view.findViewById(R.id.iv_user_agree_select);
        tvPhone = view.findViewById(R.id.tv_phone);
        btnClose = view.findViewById(R.id.iv_half_close);
        mPrivacyDialog = view.findViewById(R.id.privacy_dialog);
        // The privacy text appears twice, in the inline dialog and under the login form, and both
        // get the same clickable spans.
        TextView mPrivacyDialogTV = mPrivacyDialog.findViewById(R.id.a4login_privacy_desc_tv);
        setupPrivacyText(mPrivacyDialogTV);

        mPrivacyTextInLogin = view.findViewById(R.id.tvArgument);
        setupPrivacyText(mPrivacyTextInLogin);

        // Caps the phone field at 11 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        etPhone.setFilters(filters);

        // If this cap were below 6, the watcher's length check could never match and login would
        // never start.
        InputFilter[] codeFilter = {new InputFilter.LengthFilter(6)};
        etCode.setFilters(codeFilter);


    }

    private void initListeners() {
        // 自动监听验证码输入
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Login starts whenever the code reaches exactly six characters, for example on
                // typing the sixth digit. Deleting one character and retyping it starts another
                // attempt, and the agreement state is not checked here.
                if (s.length() == 6) {
                    String phone = etPhone.getText().toString();
                    String code = etCode.getText().toString();

                    // 记录登录开始时间
                    mStartLoginTime = System.currentTimeMillis();

                    // 埋点：发送登录请求
                    LogKit.infoStructured(TAG, "发送登录请求", StructuredLog.builder()
                            .module("Login")
                            .point("SMSStart")
                            .param("isCanAuthLogin", "false")
                            .param("loginType", "phoneNo")
                            .param("timestamp", "" + mStartLoginTime)
                            .build());

                    presenter.login(phone, code);
                }
            }
        };
        etCode.addTextChangedListener(watcher);

        // 点击发验证码
        btnSendCode.setOnClickListener(v -> {
            // Without agreement the dialog is shown instead of sending the code; the click is
            // reported to analytics on both paths.
            if (!RemoteLoginImpl.getInstance().getLoginUserAgreeState()) {
                mPrivacyDialog.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String phone = etPhone.getText().toString();
            presenter.sendCode(phone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The login button on the phone step also requests a code, with the same agreement check
        // as the send button; the actual login is started later by the code watcher.
        btnLogin.setOnClickListener(v -> {
            if (RemoteLoginImpl.getInstance().getLoginUserAgreeState()) {
                String phone = etPhone.getText().toString();
                presenter.sendCode(phone);
            } else {
                mPrivacyDialog.setVisibility(View.VISIBLE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //隐私协议选择状态改变
        ivUserAgreeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Boolean written by CommonFunc.changeAgreeState; the state is
                // toggled and saved, then the icon is redrawn.
                boolean isChecked = (boolean) ivUserAgreeSelect.getTag();
                RemoteLoginImpl.getInstance().saveLoginUserAgreeStateForMemory(!isChecked);
                CommonFunc.changeAgreeState(!isChecked, ivUserAgreeSelect);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not change this fragment; it only broadcasts a cancel action for
                // the host to handle.
                LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView mAgreeTV = mPrivacyDialog.findViewById(R.id.a4login_privacy_agree_tv);
        TextView mCancelTV = mPrivacyDialog.findViewById(R.id.a4login_privacy_cancel_tv);
        ImageView mCloseTV = mPrivacyDialog.findViewById(R.id.a4login_privacy_close_tv);

        // The dialog is shown only while agreement is off, so the simulated checkbox click turns
        // it on before the dialog hides.
        mAgreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意后点击一次勾选
                ivUserAgreeSelect.performClick();
                mPrivacyDialog.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel and close both just hide the dialog and leave the agreement state unchanged.
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyDialog.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyDialog.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



    }

    @Override
    public void onSendCodeSuccess() {
        // Starts a 60-second countdown: the button shows 60, then updateCountDownUI re-posts
        // itself once a second down to 0.
        countDown = 60;
        updateCountDownUI();

        //切换界面 隐藏手机号输入，显示验证码输入
        getView().findViewById(R.id.ll_login_phone_container).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_login_code_container).setVisibility(View.VISIBLE);

        String phone = etPhone.getText().toString();
        // Shows the number the code was sent to on the code step.
        tvPhone.setText(phone);
    }

    @Override
    public void onSendCodeFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendCodeFailedAlert(String msg) {
        errorTipDialog(msg);
    }


    /**
     * Logs the time elapsed since the code was submitted, then broadcasts login success followed
     * by a user info refresh, in that order.
     */
    @Override
    public void onLoginSuccess() {
        // 埋点：登录成功
        LogKit.infoStructured(TAG, "登录成功", StructuredLog.builder()
                .module("Login")
                .point("SMSSuccess")
                .param("userId", RemoteLoginImpl.getInstance().getAccountInfoModel().userId)
                .param("isCanAuthLogin", "false")
                .param("loginType", "phoneNo")
                .param("timestamp", "" + mStartLoginTime)
                .param("timeGap", "" + (System.currentTimeMillis() - mStartLoginTime))
                .build());

        // 告诉宿主 登录成功
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
        //刷新SDK内用户信息
        LoginBroadcastHelper.sendBroadcast(LoginAction.USERINFO_REFRESH_SUCCESS);
    }

    /**
     * Reports failure in three ways: a structured log with timeGap, a toast with the message, and
     * a failure broadcast to the host.
     */
    @Override
    public void onLoginFailed(String msg) {
        // 埋点：登录失败
        LogKit.infoStructured(TAG, "登录失败", StructuredLog.builder()
                .module("Login")
                .point("SMSFailure")
                .param("isCanAuthLogin", "false")
                .param("loginType", "phoneNo")
                .param("timestamp", "" + mStartLoginTime)
                .param("timeGap", "" + (System.currentTimeMillis() - mStartLoginTime))
                .build());

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        // 告诉宿主 登录失败
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    @Override
    public void onLoginFailedAlert(String msg) {
        errorTipDialog(msg);
    }


    @Override
    public void updateCountDown(int seconds) {
        // Replaces the local count with the presenter's value and redraws; the redraw also posts
        // another one-second tick while the count is positive.
        countDown = seconds;
        updateCountDownUI();
    }

    private void updateCountDownUI() {
        // Once the fragment is detached or its activity is finishing, nothing is drawn and no
        // further tick is posted, so the chain ends.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;

        // Trace from 3: the button shows the countdown text for 3, 2 and 1 about a second apart,
        // disabled and black. At 0 it shows the send label in red and is enabled again.
        if (countDown > 0) {
            btnSendCode.setText(getString(R.string.a4login_send_code_countdown, countDown));
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(getResources().getColor(R.color.a4login_black));
            btnSendCode.postDelayed(() -> {
                countDown--;
                updateCountDownUI();
            }, 1000);
        } else {
            btnSendCode.setText(R.string.a4login_btn_send_code);
            btnSendCode.setTextColor(getResources().getColor(R.color.a4login_new_red));
            btnSendCode.setEnabled(true);
        }
    }

    @Override
    public void enableSendCode(boolean enable) {
        // While a countdown runs the button stays disabled, so presenter requests to enable it are
        // ignored until the count reaches 0.
        if (countDown == 0) {
            btnSendCode.setEnabled(enable);
        }
    }

    @Override
    public void onLoadPageInfo(String phone, boolean agreeState) {
        // Prefills the phone and syncs the checkbox; changeAgreeState also sets the tag that the
        // checkbox listener reads.
        etPhone.setText(phone);
        CommonFunc.changeAgreeState(agreeState, ivUserAgreeSelect);
    }

    private void setupPrivacyText(TextView textView) {
        // Marks three fixed character ranges of the resource string as coloured, underlined links,
        // and each link opens an agreement page.
        String fullText = getString(R.string.a4login_privacy_desc);

        SpannableString spannable = new SpannableString(fullText);
        // Offsets are end-exclusive, so this range covers characters 6 to 11. They must fit the
        // resource text, because setSpan throws IndexOutOfBoundsException for a range past its
        // end.
        spannable.setSpan(new ForegroundColorSpan(0xFFF6002C), 1 + 5, 1 + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MegaNavigator.createInstance().openURL("https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251128034", null);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            // Overriding without calling super keeps the underline but skips the default link
            // colour, so the ForegroundColorSpan colour shows.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 1 + 5, 1 + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Second link, characters 13 to 18.
        spannable.setSpan(new ForegroundColorSpan(0xFFF6002C), 3 + 10, 3 + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MegaNavigator.createInstance().openURL("https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251128033", null);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 3 + 10, 3 + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Third link, characters 20 to 25.
        spannable.setSpan(new ForegroundColorSpan(0xFFF6002C), 5 - 4 + 19, 5 - 4 + 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MegaNavigator.createInstance().openURL("https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251029019", null);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 5 - 4 + 19, 5 - 4 + 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void errorTipDialog(String msg) {
        // Shows the message in a single-button alert; the confirm handler only runs the
        // interface's default behaviour.
        AlertParams alertParams = AlertParams.createInstanceOrNull();
        alertParams.content = msg;
        alertParams.confirmButtonText = "确定";

        MegaAlert.createInstance().show(requireActivity(), alertParams, new IMegaAlertEvents() {
            @Override
            public void onConfirm(AlertConfirmInfo confirmInfo) {
                IMegaAlertEvents.super.onConfirm(confirmInfo);
            }
        });
    }

    /**
     * This override and the lifecycle overrides below only forward visibility and pause or resume
     * changes to the analytics fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
