/*
 * Completes a single sign-on login when this activity is opened with a result intent from another
 * app. onCreate registers a local receiver for login-outcome broadcasts, hands the launching
 * intent to SsoLogin, and shows a progress dialog. SsoLogin reports back through this activity's
 * ILoginListener and IAlipayAuthEventHandler methods. A success passes the returned data or auth
 * code to TBSsoLogin to finish the login. A failure or cancel records tracking where the code does
 * so and finishes the activity, as does any of the four broadcasts the receiver listens for.
 */
package com.taobao.quatavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.param.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.TBSsoLogin;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;

public class ResultActivity extends BaseActivity implements IAlipayAuthEventHandler,
        ILoginListener {
    /**
     * TAG is used by the TLogAdapter calls and Tag by the receiver's LogUtil call; both hold the
     * same text.
     */
    private static final String TAG = "Login.ResultActivity";
    private static final String Tag = "Login.ResultActivity";
    private BroadcastReceiver mLoginReceiver;
    /**
     * Gates the failure toasts in onFail and alipayAuthFailure; it starts true and nothing shown
     * here changes it.
     */
    private boolean needToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // All four handled actions end the same way, by closing this screen; an unmatched action
        // is logged and ignored.
        mLoginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.logD(Tag, "onReceive " + intent.getAction());
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {// H5取消的时候发送
                    finish();
                }
            }

        };
        // Only actions added here reach onReceive, so a new outcome action must be added both here
        // and to the receiver's checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        filter.addAction("com.ali.user.sdk.webview.cancel");

        // The application context gives the same LocalBroadcastManager instance that onDestroy
        // uses to unregister. Only broadcasts sent through that manager inside this process
        // arrive.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getApplicationContext());
        bm.registerReceiver(mLoginReceiver, filter);
        // Intents from the auth-code route go to handleAlipaySSOIntent, whose outcome arrives in
        // the alipayAuth* methods. Every other intent goes to handleResultIntent with this
        // activity passed as the ILoginListener.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
        }
        // The dialog is shown after dispatch and stays up until onDestroy dismisses it, whichever
        // path finishes the activity.
        showProgressDialog("正在登录，请稍后……");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent. The new intent is
        // always sent to handleResultIntent, without the auth-callback check done in onCreate.
        setIntent(intent);
        SsoLogin.handleResultIntent(ResultActivity.this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
        dismissProgressDialog();
    }

    @Override
    public void onSuccess(Intent data) {
        WelcomeActivity.LoginSuccessUT(true, "SsoLoginSuccess", "Page_Extend");
        UserTrackAdapter.sendUT("Taobao_AuthCode_Login_SUCCESS", "");
        // The login uses the extras of the returned intent. The anonymous ISsoRemoteParam supplies
        // the umid token and apdid from AppInfo and the TTID and app key from the data provider.
        // Server time, IMSI, IMEI and device id are returned as null.
        TBSsoLogin.login(ResultActivity.this, data.getExtras(), new ISsoRemoteParam() {

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getServerTime() {
                return null;
            }

            @Override
            public String getImsi() {
                return null;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return null;
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }
        });
    }

    @Override
    public void onFail(SSOException e) {
        WelcomeActivity.LoginSuccessUT(false, "SsoLoginSuccess", "Page_Extend");
        UserTrackAdapter.sendUT("Taobao_AuthCode_Login_FAILURE", "");
        if (needToast) {
            ViewUtil.showToast("手淘免登失败");
        }
        // Finishing here ends the screen without waiting for a broadcast.
        finish();
    }

    @Override
    public void alipayAuthSuccess(String authToken) {
        WelcomeActivity.LoginSuccessUT(true, "SsoLoginSuccess", "Page_Extend");
        UserTrackAdapter.sendUT("Alipay_AuthCode_Login_SUCCESS", "");
        // Only the fact that a token arrived is logged, never its value, and only in debug builds.
        if (Debuggable.isDebug()) {
            TLogAdapter.d(TAG, "authToken received");
        }
        // The auth code goes to TBSsoLogin together with the DES key read from the data provider.
        TBSsoLogin.loginWithAuthCode(this, authToken, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {
        // A cancel only logs and closes; unlike a failure it sends no tracking event and shows no
        // toast.
        TLogAdapter.i(TAG, "authCancel");
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        WelcomeActivity.LoginSuccessUT(false, "SsoLoginSuccess", "Page_Extend");
        UserTrackAdapter.sendUT("Alipay_AuthCode_Login_FAILURE", "");
        TLogAdapter.i(TAG, "authFailure");

        if (needToast) {
            ViewUtil.showToast("支付宝免登失败");
        }
        finish();
    }

    /**
     * The login resumes only for request code 257 with result code 258, 0 or 259, non-null data,
     * and a LoginParam whose externParams maps _ap_action to continueLogin. Every other result is
     * ignored and the activity stays open.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从h5返回之后继续登录
        if (requestCode == 257) {
            if (resultCode == 258
                    || resultCode == 0 || resultCode == 259) {
                if (data != null) {
                    LoginParam loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                    if (loginParam != null && loginParam.externParams != null) {
                        String action = loginParam.externParams.get("_ap_action");
                        if ("continueLogin".equals(action)) {
                            TBSsoLogin.loginAfterH5(this, loginParam);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave while the login is pending; the screen closes
        // only through the finish calls above.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
