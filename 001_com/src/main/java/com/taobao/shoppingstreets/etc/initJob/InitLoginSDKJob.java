/*
 * Sets how the login SDK's screens look and which page they use. An anonymous extension gives a
 * fixed title and username hint, a password hint from app resources, and flags that turn
 * registration and the back button on and the title bar off. The SDK is then pointed at
 * ManualLoginFragment as its fully custom login page. execute records InitLoginSDKJob as true in
 * InitJobMap only after this setup returns, so an exception leaves the flag unset.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.fragment.ManualLoginFragment;

public class InitLoginSDKJob implements IInitJob {

    private static final String TAG = InitLoginSDKJob.class.getSimpleName();

    @Override
    public void execute(String s) {
        initLoginSDK();
        InitJobMap.getInstance().put("InitLoginSDKJob", true);
    }

    /**
     * 初始化登录SDK
     */
    public void initLoginSDK() {
        AliUserLogin
                .setLoginAppreanceExtions(new LoginApprearanceExtensions() {

                    @Override
                    public String getLoginPageTitle() {
                        return "用淘宝账号登录";
                    }

                    @Override
                    public String getUserNameInputHint() {
                        return "请输入淘宝账号";
                    }

                    @Override
                    public String getPasswordInputHint() {
                        // Read from CommonApplication.application on each call, so the hint
                        // follows the app's current resources.
                        return CommonApplication.application.getString(R.string.login_password_input_text);
                    }

                    @Override
                    public boolean needRegister() {
                        return true;
                    }

                    @Override
                    public boolean needLoginTitle() {
                        return false;
                    }

                    @Override
                    public boolean needLoginBackButton() {
                        return true;
                    }
                });
        // Set through AliUserLogin's static mAppreanceExtentions field, after the extension above
        // has been installed.
        AliUserLogin.mAppreanceExtentions.setFullyCustomizeLoginFragment(ManualLoginFragment.class);
    }
}
