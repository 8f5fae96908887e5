/*
 * Sets up the bottom-dialog style of the one-tap phone login page by configuring the shared
 * PhoneNumberAuthHelper from BaseUIConfig. configAuthPage first installs a click listener that
 * maps SDK event codes to checkbox updates or to leaving the page. It then clears earlier
 * registrations, registers a top bar with a close button, the number view, a background layout and
 * an entry to SMS login. It finishes by applying a BaseCommonBuilder config sized to 70% of the
 * screen height. The cancel paths quit the SDK page, broadcast NOTIFY_LOGIN_CANCEL and finish the
 * host activity.
 */
package com.quanoto.android.android4login.ui.auth.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.ui.fragment.CommonFunc;
import com.quanoto.android.android4login.util.CommonUtils;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.mjlauncher.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
    * @desp   底部弹窗
    *
*/

public class DialogBottomConfig extends BaseUIConfig{

    private static final String TAG = "DialogBottomConfig";
    public DialogBottomConfig(FragmentActivity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);
    }

    @Override
    public void configAuthPage() {

        // Each event arrives as a code plus an optional JSON payload. Codes 700000, 700010 and
        // 700011 all quit the page, broadcast NOTIFY_LOGIN_CANCEL and finish the activity. Code
        // 700001 quits and finishes without the broadcast.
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
                    // A payload that fails to parse becomes an empty object. optBoolean then
                    // yields false and optString yields an empty string in the cases below.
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
                        // The new checkbox value goes to CommonFunc.changeAgreeState, with null as
                        // the second argument.
                        CommonFunc.changeAgreeState(jsonObject.optBoolean("isChecked"),null);

                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
                        mActivity.finish();
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
                        mActivity.finish();
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
                        mActivity.finish();
                        break;
                }
            }
        });
        //删除之前所有界面config配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing all four kinds of registration before adding new ones means that calling
        // configAuthPage again on the same helper replaces the custom views instead of adding them
        // a second time.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();


        int res;
        // The value passed on depends only on whether the device runs API level 26.
        // updateScreenSize sets the mScreenWidthDp and mScreenHeightDp fields that are read below.
        if (Build.VERSION.SDK_INT == 26) {
            res = 3;
        } else {
            res = 7;
        }
        //*************************************顶部自定义控件contentView*******************************************/
        updateScreenSize(res);
        int mCurrentScreenWidthDp = mScreenWidthDp;
        // The dialog takes 70% of the screen height, truncated to an int. For example, 800dp gives
        // 560dp.
        int dialogHeight = (int)(mScreenHeightDp*0.7f);

        int oneViewheight = (dialogHeight - 50)/10;

        // The close button in the top bar does the same as the back-button cancel codes, and it
        // also reports the click to SensorsData.
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.a4login_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
                                mActivity.finish();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .build();

        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);

        //**********************************页面其他自定义布局customView*****************************************
        View customViewNumber = mActivity.getLayoutInflater().inflate(R.layout.a4login_auth_number_view, null);
        // The width is the screen width minus dp2px(60), with dp2px(30) as the left and right
        // margins, so the view spans the screen between the two margins.
        RelativeLayout.LayoutParams params1 =
                new RelativeLayout.LayoutParams((int) (CommonUtils.getScreenWidth() - CommonUtils.dp2px(60)), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        customViewNumber.setLayoutParams(params1);
        // The view is attached under root view id 2, and its click handler does nothing.
        AuthRegisterViewConfig registerViewConfig = new AuthRegisterViewConfig.Builder()
                .setView(customViewNumber)
                .setRootViewId(2)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build();
        // The key matches the one that FullPortConfig uses for its number view.
        mAuthHelper.addAuthRegistViewConfig("a4login_auth_number_view", registerViewConfig);
        AuthRegisterXmlConfig authRegisterXmlConfig2 = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.a4login_auth_number_background, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                })
                .build();

        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig2);

        //*****************************************授权页UI配置*******************************************/
        BaseCommonBuilder basePortraitBuilder = new BaseCommonBuilder(mActivity);
        basePortraitBuilder.initBasicConfig(basePortraitBuilder);
        // initBasicConfig receives the builder itself, and the setters in this chain run after it.
        // The privacy checkbox starts from the state that RemoteLoginImpl reports. The privacy
        // text sits at getViewLocationY()+40, and the SMS entry below it is placed 80 further
        // down. For example, a location of 300 puts the privacy text at 340 and the switch view at
        // 420.
        basePortraitBuilder.setDialogHeight(dialogHeight)
                .setStatusBarHidden(true)
                .setPageBackgroundPath("a4login_bg_auth_alert")
                //弹窗样式配置
                .setDialogBottom(true)
                .setPrivacyState(RemoteLoginImpl.getInstance().getLoginUserAgreeState())
                //协议的偏移
                .setPrivacyOffsetY(basePortraitBuilder.getViewLocationY() + 40);

        //切换短信登录入口
        AuthRegisterViewConfig config1 = new AuthRegisterViewConfig.Builder().setView(initSwitchView(basePortraitBuilder.getViewLocationY() + 40 + 80))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The activity is finished and the SDK page is closed before the SMS login
                        // page opens, with true passed as its second argument.
                        mActivity.finish();
                        mAuthHelper.quitLoginPage();
                        RemoteLoginImpl.getInstance().openLoginSMSPage(context,true);
                    }
                })
                .build();

        mAuthHelper.addAuthRegistViewConfig("switch_msg", config1);


        // create() runs only after every setter and registration above, so the helper receives the
        // complete page description.
        mAuthHelper.setAuthUIConfig(basePortraitBuilder.create());
    }
}
