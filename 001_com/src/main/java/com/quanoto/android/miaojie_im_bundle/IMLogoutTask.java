/*
 * Wipes IM-related local state and then signs out of IM. It removes each system-message key from
 * key-value storage, resets the guide status and starts the asynchronous IM logout, whose outcome
 * is only logged.
 */
package com.quanoto.android.miaojie_im_bundle;

import android.app.Application;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.miaojie_im_bundle.interfaces.ISystemMessageStorageKey;
import com.quanoto.android.miaojie_im_bundle.task.PrepositionTask;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.HashMap;

/**
 * 清除 IM 本地存储并退出 IM 登录
 */
public class IMLogoutTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> args) {
        Log.d("miaojie_im_bundle", "IMLogoutTask");
        // Keys are removed one by one under the same storage namespace, and local data is cleared
        // before logout starts, so it is gone even if the logout later fails.
        for (String key : ISystemMessageStorageKey.SYSTEM_STORAGE_KEYS) {
            MegaKVStorage.createInstance().removeItem("im_storage_biz_id", key);
        }
        PrepositionTask.getInstance().clearGuideStatus();
        TUILogin.logout(new TUICallback() {

            @Override
            public void onSuccess() {
                Log.w("IMLogoutTask", "退出登录成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.w("IMLogoutTask", "退出登录失败");
            }

        });
    }

    @Override
    public String provideTagName() {
        return "IMLogoutTask";
    }
}
