/*
 * Sets up the login SDK when the launcher runs this task. It builds a LoginConfig whose
 * environment follows the app's run mode and hands it to TaobaoLogin with the application. It then
 * registers appearance extensions that put the app's own login activity, fragments and UCC helper
 * in place. The task itself keeps no state; everything goes into the login singletons.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.ui.HalfTransparentUserLoginActivity;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.UCCImpl;
import com.taobao.shoppingstreets.fragment.CustomMobileFragment;
import com.taobao.quatavio.fragment.CustomRegisterFragment;
import com.taobao.quatavio.fragment.HalfQuickLoginFragment;
import com.taobao.quatavio.fragment.ManualLoginFragment;
import com.taobao.quatavio.fragment.QuickLoginFragment;
import com.taobao.shoppingstreets.service.LoginConfig;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.HashMap;

public class TbLoginInitTask extends TaggedTask {
    public static final String TAG = "TbLoginInitTask";

    public TbLoginInitTask(String name) {
        super(name);
    }

    /**
     * 根据运行模式构建登录配置
     */
    private static LoginConfig getLoginConfig() {
        LoginConfig config;

        LoginConfig.Env env;
        if (GlobalVar.mode.equalsIgnoreCase("prod")) {
            env = LoginConfig.Env.RELEASE;  //正式
        } else if (GlobalVar.mode.equalsIgnoreCase("dev")) {
            env = LoginConfig.Env.PRE_RELEASE;   //预发
        } else {
            env = LoginConfig.Env.DAILY;  //日常
        }

        // The version comes from SystemUtil and the ttid from Constant.TTID, so all three
        // environments get the same values.
        config = LoginConfig.newBuilder().env(env).version(SystemUtil.getVersionNumber()).ttid(Constant.TTID).build();
        return config;
    }

    private void tbLoginInit() {
        //登录
        TaobaoLogin.getInstance().init(CommonApplication.sApp, TbLoginInitTask.getLoginConfig());
        initLoginSDK();
    }

    /**
     * Only registers UI overrides and does not call TaobaoLogin.init. When run through run(), it
     * is called after init.
     */
    public void initLoginSDK() {
        LoginApprearanceExtensions loginApprearanceExtensions =
                new LoginApprearanceExtensions() {
                    @Override
                    public boolean isNeedLoginToolbar() {
                        return false;
                    }

                    @Override
                    public boolean isNeedToolbar() {
                        return false;
                    }

                    @Override
                    public boolean needCountryModule() {
                        return false;
                    }

                    @Override
                    public boolean needLoginBackButton() {
                        return true;
                    }
                };
        // These setters take Class objects, so no helper, activity or fragment instance is created
        // here.
        loginApprearanceExtensions.setUccHelper(UCCImpl.class);
        loginApprearanceExtensions.setUserLoginActivity(HalfTransparentUserLoginActivity.class);
        loginApprearanceExtensions.setFullyCustomizeGuideFragment(
                QuickLoginFragment.class);
        loginApprearanceExtensions.setFullyCustomizeLoginFragment(
                ManualLoginFragment.class);
        loginApprearanceExtensions.setFullyCustomizeHalfGuideFragment(HalfQuickLoginFragment.class);
        loginApprearanceExtensions.setFullyCustomizeMobileLoginFragment(CustomMobileFragment.class);
        loginApprearanceExtensions.setFullyCustomizeMobileRegisterFragment(CustomRegisterFragment.class);
        AliUserLogin.setLoginAppreanceExtions(loginApprearanceExtensions);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        // Uses CommonApplication.sApp instead of the passed application, and ignores extra.
        tbLoginInit();
    }
}
