/*
 * Shows the quick-login entry screen. onCreateView inflates the layout and routes six clickable
 * views to onClick. It also asks the data provider which of the two SSO buttons and the password
 * button to show. If isTaobaoApp() is false and neither SSO button qualifies, it hands over at
 * once to the account-login fragment through the WelcomeActivity captured in onAttach. An SSO
 * click either starts that SSO flow directly, when PersonalModel records it as authorised, or
 * opens LoginAuthActivity first. The static kickOffLogin flag is process-wide, so every instance
 * and other login pages read the same value.
 */
package com.taobao.quatavio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.LoginAuthActivity;
import com.taobao.quatavio.activity.UserLicenseActivity;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.util.LoginUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * 类描述：快捷登录fragment
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = QuickLoginFragment.class.getSimpleName();
    /**
     * Used as the analytics page name in onResume and as the page for the password-button control
     * hit.
     */
    public static final String PAGE_NAME = "Page_Login4";
    /**
     * Whether the login now asked for follows a kick-off (the account was signed in on another
     * device); the login pages tag their exposure "kickOff" instead of "manual" then.
     */
    private static volatile boolean kickOffLogin = false;

    public static boolean isKickOffLogin() {
        return kickOffLogin;
    }

    /**
     * Set when a kick-off sends the user to log in again; cleared once a login succeeds.
     */
    public static void setKickOffLogin(boolean kickOff) {
        kickOffLogin = kickOff;
    }

    /**
     * Set in onAttach and used by goTaobaoLoginFragment and the license click; the cast there
     * makes attaching to any activity other than WelcomeActivity throw ClassCastException.
     */
    private WelcomeActivity activity;

    private View contentView;
    private View mTaobaoSsoButton;
    private View mAlipaySsoButton;
    private View mPwdButton;
    private BroadcastReceiver mLoginReceiver;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.activity = (WelcomeActivity)mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes whatever page the tracker has open for the host activity, then opens PAGE_NAME,
        // so each resume records a new appearance of this page.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), PAGE_NAME);
    }

    /** The layout this fragment inflates; a variant supplies its own. */
    protected int getLayoutContent() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(getLayoutContent(),container,false);
        mTaobaoSsoButton = contentView.findViewById(R.id.miao_ali_user_guide_tb_login_btn);
        mAlipaySsoButton = contentView.findViewById(R.id.miao_ali_user_guide_alipay_login_btn);
        mPwdButton = contentView.findViewById(R.id.miao_ali_user_guide_account_login_btn);
        mTaobaoSsoButton.setOnClickListener(this);
        mAlipaySsoButton.setOnClickListener(this);
        mPwdButton.setOnClickListener(this);
        // Three more views, looked up by id, all go through the same onClick dispatch.
        UIUtils.getView(contentView,R.id.t_user_private).setOnClickListener(this);
        UIUtils.getView(contentView,R.id.btn_register).setOnClickListener(this);
        UIUtils.getView(contentView,R.id.t_user_license_view).setOnClickListener(this);

        // The first SSO button needs two things: the provider asks for the guide, and the SSO app
        // on this device supports the v2 protocol.
        boolean needTaobaoSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());


        // All three conditions must hold; for example, a requested guide with an empty DES key
        // still hides the Alipay button.
        boolean needAlipaySso = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide()
                && SsoLogin.isSupportAliaySso()
                && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());


        final boolean needPwdGuide = DataProviderFactory.getDataProvider().isNeedPwdGuide();

        if(needTaobaoSso){
            mTaobaoSsoButton.setVisibility(View.VISIBLE);
        }else{
            mTaobaoSsoButton.setVisibility(View.GONE);
        }
        if(needAlipaySso){
            mAlipaySsoButton.setVisibility(View.VISIBLE);
            // The provider's setAlipayLogin flag is reset to false every time this button is
            // offered, before any click happens.
            DataProviderFactory.getDataProvider().setAlipayLogin(false);
        }else{
            mAlipaySsoButton.setVisibility(View.GONE);
        }

        if(needPwdGuide){
            mPwdButton.setVisibility(View.VISIBLE);
        }else{
            mPwdButton.setVisibility(View.GONE);
        }

        /*
         * 如果淘宝和支付宝快捷登录都不出现
         * 则 跳转到 TaobaoLoginFragment
         */
        if(!DataProviderFactory.getDataProvider().isTaobaoApp()  && !(needTaobaoSso || needAlipaySso)){
            goTaobaoLoginFragment();
        }

        return contentView;
    }

    /**
     * 跳转到淘宝登录 Fragment
     */
    private void goTaobaoLoginFragment() {
        this.activity.goTaobaoLoginFragment(false);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.miao_ali_user_guide_tb_login_btn) {

            // The keys "taoBao" and "aliPay" are both the PersonalModel authorisation lookup and
            // the ssoLoginType extra, so LoginAuthActivity receives the same key that was checked
            // here.
            if (PersonalModel.getInstance().isSsoLoginAuthed("taoBao")) {
                LoginUtil.onTbLoginClick(getActivity());
            } else {
                Intent intent = new Intent(getContext(),LoginAuthActivity.class);
                intent.putExtra("ssoLoginType","taoBao");
                startActivity(intent);
            }

        } else if (viewId == R.id.miao_ali_user_guide_alipay_login_btn) {

            if (PersonalModel.getInstance().isSsoLoginAuthed("aliPay")) {
                LoginUtil.onAlipayLoginClick(getActivity());
            } else {
                Intent intent = new Intent(getContext(),LoginAuthActivity.class);
                intent.putExtra("ssoLoginType","aliPay");
                startActivity(intent);
            }

        } else if (viewId == R.id.miao_ali_user_guide_account_login_btn) {
            // The password path logs, sends a control hit under PAGE_NAME, and then opens the same
            // account-login fragment as the automatic skip.
            LoginTLog.log("QuickLogin.accountLogin");
            UTHitBuilders.UTControlHitBuilder builderHit = new UTHitBuilders.UTControlHitBuilder(PAGE_NAME,
                "Button-PwdLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(builderHit.build());
            onAccountLoginClick(v);

        } else if(viewId == R.id.btn_register){
            // This hit is recorded under the page name "Page_Login1" rather than PAGE_NAME.
            UserTrackAdapter.sendControlUT("Page_Login1", "Button-Reg");
            RegistParam registParam = new RegistParam();
            registParam.registSite = DataProviderFactory.getDataProvider().getSite();
            // The register page receives the provider's site and uses mAttachedActivity from
            // BaseFragment as its host.
            ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, registParam);


        } else if(viewId == R.id.t_user_license_view){

            LoginTLog.log("QuickLogin.license");
            startActivity(new Intent(activity, UserLicenseActivity.class));

        } else if(viewId == R.id.t_user_private){
            // The privacy link opens a fixed web page through NavUtil, using the fragment's
            // context.
            NavUtil.startWithUrl(getContext(),"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13798");
        }
    }

    private void onAccountLoginClick(View v){
        goTaobaoLoginFragment();
    }

    /**
     * Each getter reads the data provider or AppInfo when it is called, not when this object is
     * built. getServerTime always returns null. getAtlas returns "daily" only when getEnvType() is
     * 1; for example, env type 0 or 2 gives null.
     */
    private ISsoRemoteParam getSsoRemoteParam(){
        return new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getServerTime() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                if (DataProviderFactory.getDataProvider().getEnvType() == 1) {
                    return "daily";
                }
                return null;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check means the unregister call is made only if a receiver was actually stored
        // in mLoginReceiver.
        if(mLoginReceiver != null){
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }



}
