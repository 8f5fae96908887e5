/*
 * Task that signs the current user into IM by having TUIKitManager fetch a UserSig, without
 * checking any login flag first.
 */
package com.quanoto.android.miaojie_im_bundle;

import android.app.Application;
import android.text.TextUtils;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.miaojie_im_bundle.utils.LogUtils;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitManager;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;

import java.util.HashMap;

/**
 * 获取 UserSig 并登录 IM
 */
public class IMLoginTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> args) {
        LogUtils.showLog("IMLoginTask");
        String userId = UserManager.getUserId();
        // Only the user ID is checked, so a null or empty ID skips sign-in; the null callback
        // means the result is not reported back.
        if (!TextUtils.isEmpty(userId)) {
            TUIKitManager.getInstance().getUserSigAndLogin(application,userId,null);
        }
    }

    @Override
    public String provideTagName() {
        return "IMLoginTask";
    }
}
