/*
 * Customizes the account-and-password login screen provided by its base fragment. On attach it
 * creates a login business object and remembers whether the host is WelcomeActivity. That host
 * then decides what the back button does and whether the keyboard is hidden on pause. After the
 * base view is built, the fragment looks up its own views, shows the back button only when one of
 * two SSO routes is available, and ends a load-time measurement. Clicks switch between two account
 * types or open the license and privacy pages, and login success or failure is reported to
 * analytics.
 */
package com.taobao.quatavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.biz.TemporarySession;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.TaobaoUserLoginFragment;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.UserLicenseActivity;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.utils.UIUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class ManualLoginFragment extends TaobaoUserLoginFragment implements View.OnClickListener {

    private static final String TAG = "ManualLoginFragment";
    private TextView changeLoginType;
    private View contentView;
    protected ImageView mLogoImageView;
    protected View mBackButton;
    protected LinearLayout mLogoLayout;
    /**
     * Set only in onAttach when the host is WelcomeActivity; null means another host, which
     * changes the back-button and onPause behavior.
     */
    private WelcomeActivity welcomeActivity = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to BaseFragmentActivity, so attaching to any other activity type throws
        // ClassCastException.
        mLoginBusiness = new LoginBusiness((BaseFragmentActivity) activity, this);
        if (activity instanceof WelcomeActivity) {
            welcomeActivity = (WelcomeActivity) activity;
        }
    }

    @Override
    public void setScrollerHight() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is null on first creation; a new one lets the layout key be placed in the
        // bundle passed to the base onCreateView.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putString("key_fragment_taobao", "fragment_manual_login");
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is built, because it uses inherited fields such as
        // mAccountCompleteTextView and mPasswordInputBox.
        initViewById(contentView);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (welcomeActivity != null) {
            // Hides the soft keyboard only under WelcomeActivity; with any other host the keyboard
            // is left as it is.
            InputMethodManager imm = (InputMethodManager) welcomeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * init views
     */
    private void initViewById(View contaierView) {
        mLogoLayout = UIUtils.getView(contaierView, R.id.lt_header);
        mLogoImageView = UIUtils.getView(contaierView, R.id.iv_logo);
        changeLoginType = UIUtils.getView(contaierView, R.id.btn_account_type_change);
        changeLoginType.setOnClickListener(this);
        UIUtils.getView(contaierView, R.id.t_user_license_view).setOnClickListener(this);
        UIUtils.getView(contaierView,R.id.t_user_private).setOnClickListener(this);
        // Clears the backgrounds of the inherited input fields.
        mAccountCompleteTextView.setBackground(null);
        mPasswordInputBox.setBackground(null);
        mBackButton = UIUtils.getView(contaierView, R.id.btn_back);
        // The first SSO route needs both the provider flag and device support; the second also
        // needs a non-empty key from the provider. The back button appears if either route is
        // enabled.
        boolean enableTaobaoSsoLogin = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide() && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
        boolean enableAlipaySsoLogin = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso() &&
                !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
        if (enableTaobaoSsoLogin || enableAlipaySsoLogin) {
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(this);
        } else {
            mBackButton.setVisibility(View.GONE);
        }
        // Closes the load-time measurement once the views are wired.
        AppMonitorManager.endMeasureValue("manuLogin2","MJAppInitPerformance","LoadTime");
    }

    @Override
    public void onClick(View v) {
        // Lets the base fragment handle its own views first; the switch below only acts on this
        // layout's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Under WelcomeActivity it returns to the quick-login fragment; otherwise it
                // clears the logging-in and user-login flags, closes the keyboard and finishes the
                // activity.
                if (welcomeActivity != null) {
                    gotoQuickLoginFragment();
                } else {
                    LoginStatus.setLogining(false);
                    LoginStatus.setUserLogin(false);
                    closeInputMethod(mLoginButton);
                    getActivity().finish();
                }
                break;
            case R.id.btn_account_type_change:
                // Toggles between the two account types. Each branch logs the click, sets the
                // button text to offer the other type, and changes the account hint to match.
                if (mLoginType == LoginType.ALIPAY_ACCOUNT) {
                    mLoginType = LoginType.TAOBAO_ACCOUNT;
                    UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login2", "Page_Login2_Button-ChooseTaobaoLogin");
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    changeLoginType.setText(getResources().getString(R.string.login_by_aliPay));
                    mAccountInputView.setHint("请输入淘宝账号");
                } else {
                    mLoginType = LoginType.ALIPAY_ACCOUNT;
                    UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login1", "Page_Login1_Button-ChooseAlipayLogin");
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    changeLoginType.setText(getResources().getString(R.string.login_by_taoBao));
                    mAccountInputView.setHint("请输入支付宝账号");
                }
                break;

            case R.id.t_user_license_view:
                startActivity(new Intent(getActivity(), UserLicenseActivity.class));
                 break;
            case R.id.t_user_private:
                String url = "https://o2o.m.shop.example/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13798";
                // Opens a fixed page URL through NavUtil rather than starting an activity.
                NavUtil.startWithUrl(getContext(), url);
                break;

        }
    }

    @Override
    public LoginType getLoginType() {
        // Returns the current type, which reflects every toggle made in onClick.
        return mLoginType;
    }

    @Override
    protected void beforeLoginSuccess(TemporarySession temporarySession, AliUserLoginFragment.LoginResultCallback loginResultCallback) {
        // Runs the base success handling first, then records the success event.
        super.beforeLoginSuccess(temporarySession, loginResultCallback);
        WelcomeActivity.LoginSuccessUT(true, "ContinueLoginSuccess", "Page_Extend");
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
        // Records the failure and logs the response; the base onError is not called here.
        WelcomeActivity.LoginSuccessUT(false, "ContinueLoginSuccess", "Page_Extend");
        LoginTLog.log("ManualLogin loginButton onError :" + rpcResponse.toString());
    }

    private void gotoQuickLoginFragment() {
        // Passes true to the host's switch to the login fragment.
        welcomeActivity.goTaobaoLoginFragment(true);

    }
}
