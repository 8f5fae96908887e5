/*
 * Login gate for IM navigation: when no IM user is logged in, it holds the navigation, fetches a
 * signature, logs in, then reissues the same intent's URI through the navigation layer.
 */
package com.quanoto.android.miaojie_im_bundle.nav;

import android.content.Intent;

import com.quanoto.android.miaojie_im_bundle.utils.LogUtils;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitManager;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavEx;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.tencent.qcloud.tuicore.TUILogin;

public class IMNavProcessor implements NavProcessor {

    @Override
    public boolean skip() {
        // A logged-in user makes skip() true, letting navigation bypass this processor.
        return TUILogin.isUserLogined();
    }

    @Override
    public boolean process(Intent intent, NavContext navContext) {
        //登录成功后,重新跳转当前页面,后续登录检测会通过跳过检测
        if (!TUILogin.isUserLogined()) {
            LogUtils.showLog(name());
            String imUserId = UserManager.getUserId();
            // 获取签名并登录IM，然后重新跳转。
            TUIKitManager.getInstance().getUserSigAndLogin(navContext.getContext(), imUserId,
                    () -> NavEx.from(navContext, intent).toUri(intent.getDataString()));
            // Returning false stops the current navigation; the callback above starts it again.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String name() {
        return "IMNavProcessor";
    }
}
