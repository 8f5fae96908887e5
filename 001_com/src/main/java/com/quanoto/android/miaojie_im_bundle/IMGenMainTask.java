/*
 * Startup task that, only when the user is marked logged in and has a non-empty user ID, asks
 * TUIKitManager to fetch a UserSig and sign that user into IM.
 */
package com.quanoto.android.miaojie_im_bundle;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitManager;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;

import java.util.HashMap;

/**
 * 用户已登录时获取 UserSig 并登录 IM
 */
public class IMGenMainTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> args) {
        Log.d("miaojie_im_bundle", "IMGenMainTask");
        String userId = UserManager.getUserId();
        // Both checks must pass; a login flag with an empty ID, or an ID without the login flag,
        // skips IM sign-in, and the null callback means the outcome is not reported back.
        if (UserManager.isLogin() && !TextUtils.isEmpty(userId)) {
            TUIKitManager.getInstance().getUserSigAndLogin(application,userId,null);
        }
    }

    @Override
    public String provideTagName() {
        return "IMGenMainTask";
    }
}
