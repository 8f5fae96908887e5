/*
 * Wraps the Umeng push SDK in a single shared instance that sets up the SDK, registers the device
 * and handles incoming pushes. preInit is meant to run first; init then calls UMConfigure.init and
 * registers with PushAgent. A successful registration stores the device token, registers the
 * vendor channels and tells the IM listener. setListener installs a click handler and a message
 * handler. IM and video pushes get their own notification channels with custom sounds, other
 * messages can show an in-app popup, and custom JSON messages are sent to the PushProcessors kept
 * in PushConfigs. The click handler, IM listener and notification runnable are read when SDK
 * callbacks fire, so changing them affects only later messages.
 */
package com.quanoto.android.miaojie_base_push_bundle.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.miaojie_base_push_bundle.config.PushConfigs;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.BridgeCallback;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.ImRegisterListener;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.NotificationClickHandler;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_base_push_bundle.notification.AppPushPopWindow;
import com.quanoto.android.miaojie_base_push_bundle.notification.AppPushPopWindowManager;
import com.quanoto.android.miaojie_base_push_bundle.utils.AppForegroundListener;
import com.quanoto.android.miaojie_base_push_bundle.utils.MetaDataUtils;
import com.quanoto.android.mjpush.R;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

public class UmPushManager {
    /**
     * Meta-data key names, read through MetaDataUtils from the manifest, for the app key and the
     * message secret.
     */
    private final String umAppIdKey = "com.umeng.message.push.app_id";
    private final String umAppSecretKey = "com.umeng.message.push.message_secret";

    /**
     * Controls only this class's Log calls inside SDK callbacks and defaults to false; SDK logging
     * is separate and preInit always turns it on.
     */
    private boolean debugLog = false;
    private static final String IM_ROUTE_URL = "miaojie://im/chat"; // 消息跳转路由协议
    /**
     * Name of the raw resource that becomes the chat channel's sound URI.
     */
    private static final String MESSAGE_SOUND_NAME = "mj_message_chat_notice";

    /**
     * Checked only after the IM prefix fails, so a url matching both would be treated as a chat
     * message.
     */
    private static final String VIDEO_CHAT_ROUTE_URL = "miaojie://videoChat"; // 视频消息跳转路由协议
    private static final String VIDEO_SOUND_NAME = "mj_video_chat_notice";

    /**
     * INSTANCE is created once, when HOLDER is first loaded by getInstance, as guaranteed by JVM
     * class initialization.
     */
    private static class HOLDER {
        public static final UmPushManager INSTANCE = new UmPushManager();
    }

    /**
     * When non-null, it takes over openActivity and openUrl clicks completely and the default
     * activity or deeplink start is skipped.
     */
    private NotificationClickHandler mNotificationClickHandler;
    /**
     * Called only from the register success callback, with the new device token.
     */
    private ImRegisterListener imRegisterListener;

    private UmPushManager() {
    }

    public static UmPushManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * 友盟预初始化
     */
    public void preInit(Context context, String channel) {
        // Turns SDK logging on no matter what debugLog says.
        UMConfigure.setLogEnabled(true);
        //预初始化示例
        String appKey = MetaDataUtils.getMetaDataByName(context, umAppIdKey);
        //暂时设置为Not init . 初始化时在修改标识为init
        UMConfigure.isInit = false;
        UMConfigure.preInit(context, appKey, channel);
    }

    /**
     * 传入true开启日志
     */
    public void setLogEnabled(boolean isEnable) {
        debugLog = isEnable;
    }

    /**
     * isDebugLog @return true 表示开启Log
     */
    public boolean isDebugLog() {
        return debugLog;
    }

    /**
     * 注册push服务
     */
    public void init(Context context, String channel) {
        // In the main process registration runs on a new thread, so init returns before
        // UMConfigure.init and register finish; in any other process it runs on the caller's
        // thread.
        if (UMUtils.isMainProgress(context)) {
            new Thread(() -> register(context, channel)).start();
        } else {
            register(context, channel);
        }
    }

    private void register(Context context, String channel) {
        // Both meta-data values are read again on every call, and the channel is passed through
        // unchanged from init.
        UMConfigure.init(context,
                MetaDataUtils.getMetaDataByName(context, umAppIdKey),
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                MetaDataUtils.getMetaDataByName(context, umAppSecretKey)
        );
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                if (UmPushManager.getInstance().isDebugLog())
                    Log.i("miaojie_push_bundle", "register onSuccess: " + deviceToken);
                // The order matters: the token is stored, the vendor channels are registered, and
                // only then is the IM listener called, so a listener can rely on the stored token.
                IntimeRuntime.setDeviceToken(deviceToken);
                registerDevicePush(context);
                if (imRegisterListener != null) {
                    imRegisterListener.onRegisterSuccess(deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // Only the second failure argument is logged, and nothing is retried.
                if (UmPushManager.getInstance().isDebugLog())
                    Log.i("miaojie_push_bundle", "onFailure: " + s1);
            }
        });
        // Passes false for the SDK's own foreground display; in-app popups are added separately by
        // showNotificationInApp.
        mPushAgent.setNotificationOnForeground(false);
        setListener(context);
    }

    private void setListener(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Each click branch first records the click with PushAutoTrackHelper and then acts.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                PushAutoTrackHelper.onUMengNotificationClick(uMessage);
                if (mNotificationClickHandler != null) {
                    mNotificationClickHandler.onNotificationClick(context, uMessage);
                } else {
                    try {
                        // uMessage.activity is a class name. A null or unknown name makes
                        // Class.forName throw, and the empty catch turns the click into a no-op.
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                        Intent intent = new Intent(context, Class.forName(uMessage.activity));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        //不用处理
                    }
                }
            }

            /**
             * 跳转url
             */
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                PushAutoTrackHelper.onUMengNotificationClick(uMessage);
                if (mNotificationClickHandler != null) {
                    mNotificationClickHandler.onNotificationClick(context, uMessage);
                } else {
                    try {
                        // Builds an ACTION_VIEW intent for the deeplink with no package set, so
                        // any app that handles the URI may open it; a parse or start failure is
                        // ignored.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(uMessage.getDeeplink());
                        intent.setData(url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        //不用处理
                    }
                }
            }

            // Custom actions only record the click and super is not called.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                //自定义消息时调用
                PushAutoTrackHelper.onUMengNotificationClick(uMessage);
            }

            //消息消失
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // Like dealWithCustomAction, this only records the click and super is not called.
                PushAutoTrackHelper.onUMengNotificationClick(uMessage);
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            // 处理通知回调
            @Override
            public void dealWithNotificationMessage(Context context, UMessage umessage) {
                // super runs first so the SDK's default handling comes before the optional
                // runnable and the in-app popup.
                super.dealWithNotificationMessage(context, umessage);
                // The runnable is read again for each message, so one set after registration still
                // applies to later notifications.
                Runnable runnable = getDealWithNotificationMessage();
                if (runnable != null) {
                    runnable.run();
                }
                // 在APP内显示通知
                showNotificationInApp(context, umessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage umessage) {
                if (!TextUtils.isEmpty(umessage.url) && umessage.url.startsWith(IM_ROUTE_URL)) {
                    // IM消息
                    return customChatPushNotification(context, umessage);
                } else if (!TextUtils.isEmpty(umessage.url) && umessage.url.startsWith(VIDEO_CHAT_ROUTE_URL)) {
                    return customVideoPushNotification(context, umessage);
                } else {
                    // 其他消息
                    return super.getNotification(context, umessage);
                }
            }

            // 处理自定义消息回调
            @Override
            public void dealWithCustomMessage(Context context, UMessage umessage) {
                // Custom messages are passed to the processors after the SDK's own handling.
                super.dealWithCustomMessage(context, umessage);
                dispatchCustomMessage(context, umessage);
            }
        });
    }

    // 在App中展示消息
    private void showNotificationInApp(Context context, UMessage msg) {
        // All three conditions read static foreground state when the SDK callback runs; if any one
        // fails, no popup is shown.
        if (AppForegroundListener.isAppInForeground// 应用在前台
                && AppForegroundListener.mActivity != null// 当前activity不为空
                && !AppForegroundListener.isChatPage()// 不在聊天页面
        ) {
            // Posted to the main looper because the popup window has to be created on the UI
            // thread, while this callback may come on another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A new manager is built for each message, and mActivity is read again inside
                    // run, so it can differ from the activity checked above or be null by then.
                    AppPushPopWindowManager manager = new AppPushPopWindowManager(AppForegroundListener.mActivity);
                    manager.setOnClickListener(new AppPushPopWindow.NotificationPopListener() {
                        @Override
                        public void doClick(boolean isActive) {
                            // isActive is ignored; every click goes through the same action
                            // dispatch as a notification click.
                            appPushPopWindowClickAction(context, msg);
                        }

                        @Override
                        public void dismiss() {
                            manager.dismissPopWindow();
                        }
                    });
                    manager.showPopupWindow(msg, false);
                }
            });
        }
    }

    // 分发自定义消息
    private void dispatchCustomMessage(Context context, UMessage msg) {
        try {
            if (UmPushManager.getInstance().isDebugLog())
                Log.i("miaojie_push_bundle", "长链接消息: " + msg.getCustom());
            // Expected shape: {"data":{"type":"t","msg":"m"}}. Missing keys make optString return
            // "". A body that is not JSON throws and is only printed.
            JSONObject obj = new JSONObject(msg.getCustom());
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                String type = data.optString("type");
                String message = data.optString("msg");
                // 分发消息给不同的处理类中处理
                for (PushProcessor processor : PushConfigs.getInstance().getPushProcessors()) {
                    if (processor != null) {
                        try {
                            // 是否是同一类型的消息
                            if (processor.isTargetPushType(type)) {
                                // 通知给订阅者
                                processor.dispatchMessage(message);
                            }
                        } catch (Exception e) {
                            if (UmPushManager.getInstance().isDebugLog())
                                Log.e("miaojie_push_bundle", "Push长链接处理出错：" + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // app内推送点击action
    private void appPushPopWindowClickAction(Context context, UMessage msg) {
        // Only "go_url" and "go_activity" do anything; any other action, including null, leaves
        // the click with no effect.
        String action = msg.getAction();
        if ("go_url".equals(action)) {
            try {
                // In-app clicks on a url go through MegaNavigator with the deeplink, while system
                // notification clicks use the intent built in getClickPendingIntent.
                MegaNavigator.createInstance().openURL(msg.getDeeplink(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("go_activity".equals(action)) {
            try {
                Intent intent = new Intent(context, Class.forName(msg.activity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 消息通知渠道
    private Notification customChatPushNotification(Context context, UMessage msg) {
        // The plain builder serves below Android O; on O and above it is replaced by one bound to
        // the chat channel.
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // createNotificationChannel runs on every call. For an id that already exists Android
            // keeps the old sound and importance, so changing the sound means using a new channel
            // id.
            NotificationChannel channel = new NotificationChannel("MJPushChatCustom",
                    "聊天消息本地通知", NotificationManager.IMPORTANCE_HIGH);
            // 配置铃声
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + MESSAGE_SOUND_NAME);
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setShowBadge(true);
            // 启动震动
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channel.getId());
        }
        // 配置消息内容
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_push_message_icon)
                .setAutoCancel(true);
        // Builds the Notification; the click and delete intents are set directly on it afterwards.
        Notification notification = builder.getNotification();
        PendingIntent pendingIntent = getClickPendingIntent(context, msg);
        // The dismiss intent comes from the SDK's own handler, so swiping these custom
        // notifications away still reaches the SDK.
        notification.deleteIntent = getDismissPendingIntent(context, msg);
        notification.contentIntent = pendingIntent;
        return notification;
    }

    /**
     * Mirrors customChatPushNotification but uses its own channel id and sound, so video and chat
     * notifications each keep their own ringtone.
     */
    private Notification customVideoPushNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("MJPushVideoCustom",
                    "视频电话本地通知", NotificationManager.IMPORTANCE_HIGH);
            // 配置铃声
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + VIDEO_SOUND_NAME);
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setShowBadge(true);
            // 启动震动
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channel.getId());
        }
        // 配置消息内容
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_push_message_icon)
                .setAutoCancel(true);
        Notification notification = builder.getNotification();
        PendingIntent pendingIntent = getClickPendingIntent(context, msg);
        notification.deleteIntent = getDismissPendingIntent(context, msg);
        notification.contentIntent = pendingIntent;
        return notification;
    }

    /**
     * 获取点击的PendingIntent
     */
    private PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        String action = msg.getAction();
        // FLAG_CANCEL_CURRENT is always set, and FLAG_IMMUTABLE is added from Android M on. The
        // default target is the app's launch intent, or an empty Intent when the app has none.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        try {
            // If Class.forName throws for "go_activity", the exception is printed and intent stays
            // the launch intent, so the click still opens the app.
            if ("go_url".equals(action)) {
                intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri url = Uri.parse(msg.getDeeplink());
                intent.setData(url);
            } else if ("go_activity".equals(action)) {
                intent = new Intent(context, Class.forName(msg.activity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast keeps the low 32 bits of the time, which may be negative. Notifications built
        // in different milliseconds get different request codes, so FLAG_CANCEL_CURRENT does not
        // cancel an earlier notification's intent.
        int requestCode = (int) System.currentTimeMillis();
        // The two PushAutoTrackHelper hooks come before and after getActivity with the same
        // arguments, so the tracker sees both the intent and the PendingIntent it produced.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, flag);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, flag);
        return pendingIntent;
    }

    /**
     * 获取取消的pendingIntent
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        // A fresh UmengMessageHandler is created only to call its getDismissPendingIntent; no
        // handler state is shared with the one set in setListener.
        return new UmengMessageHandler().getDismissPendingIntent(context, msg);
    }

    // 注册各个厂家的推送
    private void registerDevicePush(Context context) {
        //小米通道
        MiPushRegistar.register(
                context,
                MetaDataUtils.getMetaDataByName(context, "org.android.agoo.xiaomi.push.app_id").replace("appid=", ""),
                MetaDataUtils.getMetaDataByName(context, "org.android.agoo.xiaomi.push.app_key").replace("appkey=", ""),
                false
        );
        //OPPO通道
        OppoRegister.register(context,
                MetaDataUtils.getMetaDataByName(context, "org.android.agoo.oppo.push.app_key"),
                MetaDataUtils.getMetaDataByName(context, "org.android.agoo.oppo.push.app_secret")
        );
        //华为通道
        HuaWeiRegister.register(context.getApplicationContext());
        //VIVO通道
        VivoRegister.register(context);
        //荣耀
        HonorRegister.register(context);
    }

    /**
     * 设置用户别名
     */
    public void bind(Context context, String type, String tag, BridgeCallback callback) {
        // addAlias reports its result asynchronously to an empty callback, so callback.run gets
        // the current token without waiting for the alias to be bound.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.addAlias(tag, type, (b, s) -> {
        });
        String deviceToken = mPushAgent.getDeviceToken();
        if (callback != null) {
            callback.run(deviceToken);
        }
    }

    /**
     * 解除别名
     */
    public void unBind(Context context, String type, String tag, BridgeCallback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The token is read before deleteAlias is started, and the callback does not wait for the
        // removal to finish.
        String deviceToken = mPushAgent.getDeviceToken();
        mPushAgent.deleteAlias(tag, type, (b, s) -> {
        });
        if (callback != null) {
            callback.run(deviceToken);
        }
    }

    /**
     * 获取友盟唯一标识
     */
    public String getDeviceToken(Context context) {
        return PushAgent.getInstance(context).getDeviceToken();
    }

    /**
     * 设置业务侧业务相关的处理类
     */
    public void addCustomMessageProcessor(PushProcessor processor) {
        // Processors stored here are the ones dispatchCustomMessage loops over for each custom
        // message.
        PushConfigs.getInstance().addPushProcessor(processor);
    }

    /**
     * 移除业务侧业务相关的处理类
     */
    public void removeCustomMessageProcessor(PushProcessor processor) {
        PushConfigs.getInstance().removeProcessor(processor);
    }

    public NotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    public void setNotificationClickHandler(NotificationClickHandler notificationClickHandler) {
        // Passing null restores the default activity or deeplink start in openActivity and
        // openUrl.
        mNotificationClickHandler = notificationClickHandler;
    }

    /**
     * 设置im注册监听
     */
    public void setImRegisterListener(ImRegisterListener listener) {
        // Only one listener is kept; a new call replaces the previous one.
        imRegisterListener = listener;
    }

    /**
     * Run on the SDK callback thread after super.dealWithNotificationMessage and before the in-app
     * popup check.
     */
    private Runnable dealWithNotificationMessage;

    public void setDealWithNotificationMessage(Runnable runnable) {
        this.dealWithNotificationMessage = runnable;
    }

    public Runnable getDealWithNotificationMessage() {
        return dealWithNotificationMessage;
    }

    public void setBadgeNum(Context context, int num) {
        PushAgent agent = PushAgent.getInstance(context);
        // Passes num straight to PushAgent with no range check.
        agent.setBadgeNum(num);
    }
}
