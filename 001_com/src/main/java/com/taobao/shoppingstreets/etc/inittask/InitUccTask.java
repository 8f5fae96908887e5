/*
 * Configures the member SDK at startup: it picks the environment from GlobalVar.mode, sets the app
 * key index, starts SDK init with a callback, and installs a default data provider on the UCC
 * service. On successful init the callback registers two JavaScript bridge plugins and sets up SNS
 * authorisation with an RSA sign-type config.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.jsbridge.AuthorizeJsBridge;
import com.ali.user.open.ucc.UccService;
import com.ali.user.open.ucc.data.DefaultDataProvider;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.quatavio.etc.GlobalVar;

import java.util.HashMap;

public class InitUccTask extends TaggedTask {

    public final static String TAG = "InitUccTask";

    public InitUccTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        // Only a mode equal to "prod", ignoring case, selects ONLINE; every other mode, "test"
        // included, uses PRE.
        AliMemberSDK.setEnvironment(GlobalVar.mode.equalsIgnoreCase("prod") ?
                Environment.ONLINE : Environment.PRE);
        ConfigManager.setAppKeyIndex(0, 2);

        AliMemberSDK.init(pApplication, "taobao", new InitResultCallback() {

            // The plugins are registered only here, so if init fails the names aluAuthorizeBridge
            // and aluAuthJSBridge stay unregistered; onFailure ignores the code and message.
            @Override
            public void onSuccess() {
                // 授权jsbridge的注册
                WVPluginManager.registerPlugin("aluAuthorizeBridge", AuthorizeJsBridge.class);
                WVPluginManager.registerPlugin("aluAuthJSBridge", SNSJsbridge.class);

                SNSConfig authConfig = new SNSConfig();
                authConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
                authConfig.app_id = "YOUR_ALIPAY_APP_ID";
                authConfig.pid = "YOUR_ALIPAY_PID";
                authConfig.sign_type = "RSA";
                authConfig.target_id = "YOUR_ALIPAY_TARGET_ID";
                SNSAuth.init(authConfig);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Runs right after init is called, without waiting for either callback, so the data
        // provider is set whatever the init outcome.
        UccService uccService = AliMemberSDK.getService(UccService.class);
        uccService.setUccDataProvider(new DefaultDataProvider());
    }
}
