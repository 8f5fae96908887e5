/*
 * Startup task that routes the pay SDK's logging into Android Log and blanks stored pay-account
 * data when the user logs out. run installs a log provider on PaySdkConfiguration and then
 * registers a login listener against the application. provideTagName gives the task its
 * identifying tag.
 */
package com.quanoto.android.miaojie_alipay_bundle;

import android.app.Application;
import android.util.Log;

import com.alipay.android.init.PaySdkConfiguration;
import com.alipay.android.init.provider.DefaultAppProvider;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.loginapi.OnLoginListener;

import java.util.HashMap;

public class AliPaySDKInitTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> argsMap) {
        // 初始化支付宝日志输出
       PaySdkConfiguration.setAppProvider(new DefaultAppProvider() {
           @Override
           public void printLog(int level, String tag, String text) {
               // Log.INFO is 4, so verbose, debug and info lines go to Log.i and warn, error and
               // assert lines go to Log.e, all under one tag.
               if (level <= Log.INFO) {
                   Log.i("TidHelperLog", text);
               } else {
                   Log.e("TidHelperLog", text);
               }
           }
       });
        // 注册登录广播，登出时清除openId
        LoginBroadcastHelper.registerLoginReceiver(application, new OnLoginListener() {
            // Login success, failure and cancel are ignored; only logout changes stored state.
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoginFail() {

            }

            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLogout() {
                // Writes empty strings over all four values stored under "ali_pay_bizcode", so
                // later reads see "" for each.
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "openId", "");
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "aliPayAccount", "");
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "authUrl", "");
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "authCode", "");
            }
        });
    }

    @Override
    public String provideTagName() {
        return "AliPaySDKInitTask";
    }

}
