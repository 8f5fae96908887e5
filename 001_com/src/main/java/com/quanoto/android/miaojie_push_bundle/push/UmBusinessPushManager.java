/*
 * Binds and unbinds an app user for push in two stages, as a process-wide singleton. First the
 * shared UmPushManager registers the alias under the fixed "unicast" type and hands back a device
 * token. That token is then reported to the server through UmPushModel, with thirdType "2".
 * Message processors, the notification click handler and the IM register listener are all passed
 * straight through to UmPushManager. preInit and init forward a fixed "channel" argument and are
 * expected to run before binding.
 */
package com.quanoto.android.miaojie_push_bundle.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.miaojie_base_push_bundle.interfaces.ImRegisterListener;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.NotificationClickHandler;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.quanoto.android.miaojie_push_bundle.contract.model.UmPushModel;
import com.quanoto.android.miaojie_push_bundle.utils.mvp.ResponseCallBack;

/**
 * 妙界项目业务管理
 */
public class UmBusinessPushManager {
    /** 小屁推绑定账号类型 **/
    private static final String ALIAS_TYPE = "unicast";
    /** 小屁推业务接口 */
    private final UmPushModel umPushModel = new UmPushModel();
    /** 绑定状态 */
    private boolean isBindSuccess = false;

    /**
     * The constructor is private, so the only instance is the one HOLDER creates.
     */
    private UmBusinessPushManager() {

    }

    public static UmBusinessPushManager getInstance() {
        return UmBusinessPushManager.HOLDER.INSTANCE;
    }

    /**
     * The nested holder class is loaded only when getInstance() first touches it, which creates
     * the singleton lazily without explicit locking.
     */
    private static class HOLDER {
        /** 单例 */
        public static final UmBusinessPushManager INSTANCE = new UmBusinessPushManager();
    }

    /**
     * umPush 预初始化
     *
     * @param context
     */
    public void preInit(Context context) {
        UmPushManager.getInstance().preInit(context, "channel");
    }

    /**
     * 初始化Umeng Push
     *
     * @param context
     */
    public void init(Context context) {
        UmPushManager.getInstance().init(context, "channel");
    }

    /**
     * 小屁推账号绑定
     *
     * @param context
     * @param bindUserId 绑定用户ID
     * @param bindSuccessRunnable 绑定成功回调
     */
    public void bind(Context context, String bindUserId, final Runnable bindSuccessRunnable) {
        // An empty or null user ID returns silently, and no callback of any kind is invoked.
        if (TextUtils.isEmpty(bindUserId) == true) {
            return;
        }
        // The lambda receives the device token from UmPushManager's alias bind, and only then is
        // the server bind request sent, so the two stages always run in this order.
        UmPushManager.getInstance().bind(context, ALIAS_TYPE, bindUserId, deviceToken -> {
            umPushModel.bind(context, "2", deviceToken, new ResponseCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    //绑定成功
                    if (UmPushManager.getInstance().isDebugLog() == true) {
                        // Success and both failure paths only log, and only when UmPushManager's
                        // debug logging is enabled; failures are otherwise not reported to the
                        // caller.
                        Log.i("miaojie_push_bundle", "UmPush绑定成功");
                    }
                    // The runnable may be null, as it is when the two-argument overload is used.
                    if (bindSuccessRunnable != null) {
                        bindSuccessRunnable.run();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (UmPushManager.getInstance().isDebugLog() == true) {
                        Log.i("miaojie_push_bundle", "UmPush绑定失败：" + msg);
                    }
                }

                @Override
                public void onFailure(String errorHint) {
                    if (UmPushManager.getInstance().isDebugLog() == true) {
                        Log.i("miaojie_push_bundle", "UmPush绑定失败：" + errorHint);
                    }
                }
            });
        });
    }

    /**
     * 注册Um推送
     *
     * @param context
     * @param userId
     */
    public void bind(Context context, String userId) {
        // Convenience overload that binds with no success callback.
        bind(context, userId, null);
    }

    /**
     * 取消绑定
     *
     * @param context
     * @param bindUserId 取消绑定用户ID
     * @param unBindSuccessRunnable 解绑成功回调
     */
    public void unBind(Context context, String bindUserId, final Runnable unBindSuccessRunnable) {
        if (TextUtils.isEmpty(bindUserId) == true) {
            return;
        }
        // Same two-stage flow as bind, using UmPushManager.unBind for the alias and then the
        // server unbind request with the returned token.
        UmPushManager.getInstance().unBind(context, ALIAS_TYPE, bindUserId, deviceToken -> {
            umPushModel.unbind(context, "2", deviceToken, new ResponseCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    //取消绑定成功
                    isBindSuccess = false;
                    if (unBindSuccessRunnable != null) {
                        unBindSuccessRunnable.run();
                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onFailure(String errorHint) {

                }
            });
        });
    }

    /**
     * 取消注册Um推送
     *
     * @param context
     * @param userId
     */
    public void unBind(Context context, String userId) {
        // Convenience overload that unbinds with no success callback.
        unBind(context, userId, null);
    }

    /**
     * 添加自定义消息处理器
     *
     * @param processor
     */
    public void addCustomMessageProcessor(PushProcessor processor) {
        UmPushManager.getInstance().addCustomMessageProcessor(processor);
    }

    /**
     * 移除自定义消息处理器
     *
     * @param processor
     */
    public void removeCustomMessageProcessor(PushProcessor processor) {
        UmPushManager.getInstance().removeCustomMessageProcessor(processor);
    }

    /**
     * 通知栏点击处理器
     *
     * @param notificationClickHandler
     */
    public void setNotificationClickHandler(NotificationClickHandler notificationClickHandler) {
        UmPushManager.getInstance().setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * IM账号注册成功回调
     *
     * @param imRegisterListener
     */
    public void setImRegisterListener(ImRegisterListener imRegisterListener) {
        UmPushManager.getInstance().setImRegisterListener(imRegisterListener);
    }

    /**
     * 获取小屁推账号类型
     *
     * @return
     */
    public String getAliasType() {
        return ALIAS_TYPE;
    }
}
