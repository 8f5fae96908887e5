/*
 * Sets up the full-screen portrait style of the one-tap phone login page on the shared
 * PhoneNumberAuthHelper. configAuthPage installs a click listener that reacts to SDK event codes,
 * clears earlier registrations and adds an activity-result hook. It then registers a number view,
 * a background layout and an SMS-login entry, and applies a BaseCommonBuilder with a visible white
 * status bar and a centred number. Unlike the bottom-dialog style, its cancel codes finish the
 * activity without broadcasting a cancel notice.
 */
package com.quanoto.android.android4login.ui.auth.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.ui.fragment.CommonFunc;
import com.quanoto.android.android4login.util.CommonUtils;
import com.quanoto.android.mjlauncher.R;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {
    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(FragmentActivity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);
    }

    @Override
    public void configAuthPage() {
        // Codes 700000, 700001, 700010 and 700011 each just quit the SDK page and finish the host
        // activity. Code 700003 forwards the checkbox state, and code 700004 only logs the
        // protocol name and url.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject;
                try {
                    //界面元素点击的json回调
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    } else {
                        jsonObject = null;
                    }

                } catch (JSONException e) {
                    // JSON that fails to parse becomes an empty object, so the later opt calls
                    // return false or an empty string.
                    jsonObject = new JSONObject();
                }

                switch (code) {
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700002":
                        boolean isChecked = jsonObject.optBoolean("isChecked");
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        // The checkbox value is passed to CommonFunc.changeAgreeState with a null
                        // second argument.
                        CommonFunc.changeAgreeState(jsonObject.optBoolean("isChecked"),null);

                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }
            }
        });

        //删除之前所有界面config配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Removing every earlier registration first keeps a repeated configAuthPage call from
        // stacking duplicate custom views.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();

        // Activity results are routed through the helper. Every result is logged, and the page is
        // closed only when requestCode is 1002 and resultCode is 1.
        mAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(TAG,"requestcode="+requestCode+";resultcode="+resultCode+";data="+data);
                if(requestCode == 1002 && resultCode == 1){
                    mAuthHelper.quitLoginPage();
                }
            }
        });
        //*************************************自定义控件*******************************************/
        View customView = mActivity.getLayoutInflater().inflate(R.layout.a4login_auth_number_full_view, null);
        // The width is the screen width minus dp2px(60), and the side margins are dp2px(30) each,
        // so the view fits between them.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int) (CommonUtils.getScreenWidth() - CommonUtils.dp2px(60)), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        customView.setLayoutParams(params);
        // The number view goes under root view id 2. Tapping it shows a short toast with fixed
        // text.
        AuthRegisterViewConfig registerViewConfig = new AuthRegisterViewConfig.Builder().setView(customView)
                .setRootViewId(2)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Toast.makeText(context, "Custom View Clicked", Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
        // The same key is used by DialogBottomConfig for its number view.
        mAuthHelper.addAuthRegistViewConfig("a4login_auth_number_view", registerViewConfig);
        // The background layout uses a delegate that does nothing.
        AuthRegisterXmlConfig authRegisterXmlConfig3 = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.a4login_auth_number_full_background, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                })
                .build();

        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig3);


        //*************************************授权页UI配置*******************************************/
        int res;
        // Only API level 26 picks 3. updateScreenSize then refreshes the screen-size fields of the
        // base class.
        if (Build.VERSION.SDK_INT == 26) {
            res = 3;
        } else {
            res = 7;
        }
        updateScreenSize(res);
        int minHeight = mScreenHeightDp;
        int minWidth = mScreenWidthDp;
        BaseCommonBuilder baseCommonBuilder = new BaseCommonBuilder(mActivity);
        // The logo, number and login-button top margins are set on the builder before
        // initBasicConfig is called with it.
        baseCommonBuilder.setLogoMarginTop(30);
        baseCommonBuilder.setNumViewMarginTop(80);
        baseCommonBuilder.setLoginBtnMarginTop(80);
        baseCommonBuilder.initBasicConfig(baseCommonBuilder);
        // The overrides applied after initBasicConfig are a white navigation bar, status bar and
        // web-view status bar, a 25dp number centred horizontally with no X offset, and a privacy
        // state read from RemoteLoginImpl.
        baseCommonBuilder
                //整个UI界面导航条颜色配置
                .setNavColor(Color.parseColor("#ffffff"))

                //显示状态栏
                .setStatusBarHidden(false)
                //号码配置
                .setNumberSizeDp(25)
                .setNumberLayoutGravity(RelativeLayout.CENTER_HORIZONTAL)
                .setNumberFieldOffsetX(0)
                .setPrivacyState(RemoteLoginImpl.getInstance().getLoginUserAgreeState())
                .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                .setStatusBarColor(Color.parseColor("#ffffff"));
        //切换短信登录入口布局
        View customViewMsg = mActivity.getLayoutInflater().inflate(R.layout.a4login_auth_other_login_full_view, null);

        // The top margin is getViewLocationY()+40 passed through dp2px. For example, a location of
        // 300 gives dp2px(340).
        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams((int) (CommonUtils.getScreenWidth() - CommonUtils.dp2px(60)), ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(CommonUtils.dp2px(30), CommonUtils.dp2px(baseCommonBuilder.getViewLocationY() + 40), CommonUtils.dp2px(30), 0);
        customViewMsg.setLayoutParams(params2);

        AuthRegisterViewConfig config2 = new AuthRegisterViewConfig.Builder().setView(customViewMsg)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        // The activity is finished and the SDK page is quit before the SMS login
                        // page opens, with false passed where the dialog style passes true.
                        mActivity.finish();
                        mAuthHelper.quitLoginPage();
                        RemoteLoginImpl.getInstance().openLoginSMSPage(context,false);
                    }
                })
                .build();

        mAuthHelper.addAuthRegistViewConfig("switch_msg", config2);

        // The builder is turned into the page config only after every setting and registration
        // above has been made.
        mAuthHelper.setAuthUIConfig(baseCommonBuilder.create());
    }

}
