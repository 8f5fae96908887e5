package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.android.miaojie_im_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_im_bundle.model.ImGenerateSig;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImC2CChatFragment;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Signs the app's user in to the IM service (signature from the server, then TUIKit's login) and
 * keeps the one-to-one chat screen that is open, for the IM ability.
 */
public final class TUIKitManager {

    /** Told once the IM login has succeeded. */
    public interface LoginCallback {
        void onLogin();
    }

    private static final TUIKitManager INSTANCE = new TUIKitManager();

    private ImC2CChatFragment imC2CChatFragment;

    private TUIKitManager() {
    }

    public static TUIKitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the user's IM signature and logs in with it; [callback] (may be null)
     * runs after a successful login. Without a user id nothing is asked.
     */
    public void getUserSigAndLogin(Context context, String userId, LoginCallback callback) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new UserModel().getGenerateImSig(context, new ResponseCallBack<ImGenerateSig>() {
            @Override
            public void onSuccess(ImGenerateSig data) {
                if (data == null || TextUtils.isEmpty(data.getUserSig())) {
                    LogUtils.showLog("IM signature empty");
                    return;
                }
                TUILogin.login(appContext, data.getSdkAppId(), userId, data.getUserSig(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onLogin();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        LogUtils.showLog("IM login failed: " + errorCode + " " + errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.showLog("IM signature error: " + errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtils.showLog("IM signature failure: " + errorMsg);
            }
        });
    }

    public ImC2CChatFragment getImC2CChatFragment() {
        return imC2CChatFragment;
    }

    public void setImC2CChatFragment(ImC2CChatFragment fragment) {
        this.imC2CChatFragment = fragment;
    }
}
