/*
 * Phone-number login screen built on AliUserMobileLoginFragment: it pre-fills the number from the
 * last account, records analytics, and shows a user-agreement checkbox that must be ticked before
 * login when neither Taobao nor Alipay single sign-on is available. The agreement state is read
 * off the main thread: initViewById posts REFRESH_LOCAL_USER_AGREE_STATE, handleMessage reads the
 * stored state in a pool task and posts LOAD_LOCAL_USER_AGREE_STATE_FINISH back, and that message
 * draws the checkbox and wires its click. selectedHistoryAccount keeps the full number while the
 * field shows a masked one, and any edit to the field clears it.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.utils.StringUtil;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.LoginPrivacyTool;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import com.taobao.quatavio.fragment.QuickLoginFragment;

/**
 * 用户输入数据自定义登录
 */

public class CustomMobileFragment  extends AliUserMobileLoginFragment implements SafeHandlerCallBack {

    /**
     * Message codes for the SafeHandler that loads and then draws the agreement checkbox.
     */
    private static final int LOAD_LOCAL_USER_AGREE_STATE_FINISH = 1;
    private static final int REFRESH_LOCAL_USER_AGREE_STATE = 2;

    /**
     * Full number of the pre-filled history account; null once the user edits the field.
     */
    private String selectedHistoryAccount = null;
    protected ImageView mLogoImageView;
    protected LinearLayout mAuthorContainer;
    protected View mSetting;
    protected View mBackButton;
    protected LinearLayout mLogoLayout;
    private View contentView;
    private SafeHandler safeHandler;

    @Override
    protected String getAccountName() {
        // The field then shows a masked number, so the stored full one is returned instead.
        // Otherwise every space is stripped, e.g. "123 4567" gives "1234567".
        if (!TextUtils.isEmpty(selectedHistoryAccount))
            return selectedHistoryAccount;
        String accountName = mMobileET.getText().toString().trim().replaceAll(" ", "");
        return accountName;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.fragment_custom_mobile_login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case LOAD_LOCAL_USER_AGREE_STATE_FINISH:
                ImageView userAgreeSelectIv = (ImageView) UIUtils.getView(contentView, R.id.iv_user_agree_select);
                // Unboxes the Boolean read by MjLoginUtil.isSelectAgreeState in the pool task.
                boolean selectedState = (Boolean)msg.obj;
                changeAgreeState(selectedState, userAgreeSelectIv);
                // The tag carries the current state, so each click can flip it without reading
                // storage again.
                userAgreeSelectIv.setTag(selectedState);
                userAgreeSelectIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // True when the view or tag is missing or not a Boolean, otherwise the
                        // inverse of the tag; e.g. tag true gives false, which is stored, drawn
                        // and written back to the tag.
                        boolean newAgreeState = v == null || v.getTag() == null || !(v.getTag() instanceof Boolean) || !((boolean)((Boolean)v.getTag()));
                        MjLoginUtil.changeLoginUserAgreeState(newAgreeState);
                        changeAgreeState(newAgreeState, v);
                        v.setTag(newAgreeState);
                    }
                });
                break;
            case REFRESH_LOCAL_USER_AGREE_STATE:
                // The stored state is read on a pool thread and handed back through safeHandler,
                // so the view change happens in handleMessage.
                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        if(safeHandler != null) {
                            safeHandler.sendMessage(safeHandler.obtainMessage(LOAD_LOCAL_USER_AGREE_STATE_FINISH, MjLoginUtil.isSelectAgreeState()));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With no SSO app and the agreement unticked, this returns before super.onClick, so no
        // login starts. Otherwise the phone login is logged and saved as the current login type.
        if (v.getId() == R.id.aliuser_login_login_btn){
            if(noInstallTaobaoAndAlipay() && !MjLoginUtil.isSelectAgreeState()){
                ViewUtil.showToast("请勾选下方用户协议及隐私政策");
                return ;
            }
            HashMap<String , String> args = new HashMap<>() ;
            args.put("loginType" , "phoneNo") ;
            TBSUtil.customExpose("Page_MJLogin" , "TBLogin" , args);
            SharePreferenceHelper.getInstance().saveCurLoginType("phoneNo");
        }
        // The base class handles every click first; back and settings are handled afterwards.
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.btn_back) {
            mAttachedActivity.onBackPressed();
        } else if (i == R.id.tv_setting) {
            if (null == mAttachedActivity)
                return;
            // The settings URL comes from remote config, falling back to the current environment's
            // default.
            String settingEntry = OrangeConfigUtil.getConfig("SETTING_OTHER_ENTRY", CommonUtil.getEnvValue(ApiEnvEnum.SETTING_OTHER_ENTRY, null));
            NavUtil.startWithUrl(mAttachedActivity, settingEntry);
        }

    }

    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle bundle) {
        // The base onCreateView is always given a non-null bundle.
        if (null == bundle){
            bundle = new Bundle();
        }
        contentView = (View)super.onCreateView(Inflater, container , bundle);
        mSetting = contentView.findViewById(R.id.tv_setting);

        initViewById(contentView);
        mMobileET.addTextChangedListener(mMobileWatcher);

        mSetting.setOnClickListener(this);
        //有本地帐号，直接使用本地最新登陆上次登陆帐号
        if (mAttachedActivity instanceof UserLoginActivity) {
            UserLoginActivity userLoginActivity = (UserLoginActivity) mAttachedActivity;
            if (userLoginActivity.mHistoryAccount != null) {
                HistoryAccount mHistoryAccount = userLoginActivity.mHistoryAccount;
                String mobileNumberDataMasking = StringUtil.dataMasking(mHistoryAccount.mobile);
                if (!TextUtils.isEmpty(mobileNumberDataMasking)) {
                    // setText fires mMobileWatcher, which clears selectedHistoryAccount, so the
                    // full number must be stored after this call, not before it.
                    mMobileET.setText(mobileNumberDataMasking);
                    selectedHistoryAccount = mHistoryAccount.mobile;
                }
            }
        }

        HashMap<String , String> loginPageArgs = new HashMap<>() ;
        loginPageArgs.put("pageType" , "phoneNo");
        // Tells apart a login forced by being kicked off from one the user opened.
        loginPageArgs.put("from" , QuickLoginFragment.isKickOffLogin() ? "kickOff" : "manual");
        TBSUtil.expose("Page_MJLogin" , "LoginPage" , loginPageArgs);

        return contentView;
    }

    private void changeAgreeState(boolean state, View userAgreeSelectIv) {
        // Only an ImageView is redrawn; any other view is ignored.
        if(userAgreeSelectIv instanceof ImageView) {
            ImageView select = (ImageView) userAgreeSelectIv;
            if(state) {
                select.setImageResource(R.drawable.login_select_s);
            } else {
                select.setImageResource(R.drawable.login_unselect_u);
            }
        }
    }




    /**
     * 关闭系统输入法
     * @param view
     */
    private void closeInputMethod(View view) {
        // Any exception while hiding the keyboard is printed and swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) mAttachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        // With no SSO app the back button is hidden but keeps its space; otherwise it is shown and
        // routed to onClick.
        if (noInstallTaobaoAndAlipay()) {
            mBackButton.setVisibility(View.INVISIBLE);
        }else{
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(this);
        }
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the listener added in onCreateView.
        mMobileET.removeTextChangedListener(mMobileWatcher);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused or its hidden state changes.
        closeInputMethod(contentView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        closeInputMethod(contentView);
    }

    /**
     * 检测手机是否安装支付宝和淘宝
     */
    private boolean noInstallTaobaoAndAlipay(){
        // Taobao SSO counts only when guidance is wanted and SSO v2 is supported; Alipay SSO also
        // needs a non-empty DES key.
        boolean supportTBSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide() && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
        boolean supportAlipaySso = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso() &&
                !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
        boolean isTaobao = DataProviderFactory.getDataProvider().isTaobaoApp();
        // True only when the host is not the Taobao app and neither SSO path is available.
        return !isTaobao && !supportAlipaySso && !supportTBSso;
    }

    private void initViewById(View view) {
        mLogoLayout = (LinearLayout) UIUtils.getView(view, R.id.lt_header);
        mLogoImageView = (ImageView) UIUtils.getView(view, R.id.iv_logo);
        mAuthorContainer = (LinearLayout) UIUtils.getView(view, R.id.bottom_container);
        mBackButton = UIUtils.getView(view, R.id.btn_back);
        UIUtils.getView(view, R.id.btn_back).setOnClickListener(this);
        TextView textView = (TextView)view.findViewById(R.id.tvArgument);
        LoginPrivacyTool.setText(textView);

        // Sizes the blank view to the status bar height so the header sits below it.
        View statusView =contentView.findViewById(R.id.view_blank);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(linearParams);

        // The agreement container and safeHandler exist only in the no-SSO case, so safeHandler
        // stays null otherwise.
        if (noInstallTaobaoAndAlipay()) {
            mAuthorContainer.setVisibility(View.VISIBLE);
            safeHandler = new SafeHandler(this);
            safeHandler.sendEmptyMessage(REFRESH_LOCAL_USER_AGREE_STATE);
        }else{
            mAuthorContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 手机号输入监听
     */
    private TextWatcher mMobileWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any edit drops the stored history number, so getAccountName falls back to the typed
            // text.
            selectedHistoryAccount = null;
        }
    };

    @Override
    public void onSendSMSSuccess(long captchaId, boolean isVoice) {
        // The base class always receives false for isVoice, whatever was passed in.
        super.onSendSMSSuccess(captchaId, false);


    }
}
