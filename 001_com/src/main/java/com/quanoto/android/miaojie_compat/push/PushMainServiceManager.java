/*
 * Receives ACTION_PUSH broadcasts, works out each PushModel's target url from its type, and
 * chooses between an in-app EventBus event and a system notification. The constructor registers
 * the receiver on the application context, so getInstance must have been called before pushes can
 * be handled. lastPushTimestamp is shared by handleMessage and pushFatigueLimit: within three
 * seconds of the previous push, foreground events are suppressed and notify adds no default sound.
 * Video-chat payloads in extraInfo take their own route. createNotificationChannel serves notify,
 * and calcNotifycationId turns a long message id into an int notification id.
 */
package com.quanoto.android.miaojie_compat.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.taobao.quatavio.agoo.PushModel;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.lifecycle.MiaoCompatLifecycleObserver;
import com.quanoto.android.miaojie_compat.megability.SoundUtil;
import com.quanoto.android.miaojie_compat.util.BadgeManager;
import com.quanoto.android.miaojie_compat.util.PendingIntentUtil;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.miaojie_compat.util.Spokeman;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.quanoto.uikit.imageloader.OnResourceReadyCallback;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class PushMainServiceManager {


    public static final String TAG = "TaobaoIntentService";
    /**
     * Template codes compared against model.type in handleMessage.
     */
    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;// 即时优惠
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;// 订单状态
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;// 排队状态
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;// 基础权益发放
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;// 电子票券过期
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;//电影订单状态
    public static final int MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS = 26;//停车订单支付成功
    public static final int MSG_TEMPLATE_MJ_STORE_ORDER_STATUS = 20;//妙界好物订单状态
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;//商城活动 value 7

    private static PushMainServiceManager instance = null;
    /**
     * Wall-clock milliseconds of the last handled message. It starts at 0, so the first push
     * always passes the fatigue check.
     */
    private long lastPushTimestamp;

    public PushMainServiceManager() {
        IntentFilter filter = new IntentFilter(PushAgooServiceHelper.ACTION_PUSH);
        // On API 33 and above, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntimeRuntime.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            IntimeRuntime.getApplication().registerReceiver(receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The model arrives as a Parcelable under MESSAGE_KEY; a broadcast without it is
            // ignored.
            PushModel model = intent.getParcelableExtra(PushAgooServiceHelper.MESSAGE_KEY);
            if (model != null) {
                handleMessage(model);
            }
        }
    };

    public static PushMainServiceManager getInstance() {
        if (instance == null) {
            instance = new PushMainServiceManager();
        }
        return instance;
    }

    /**
     * Window in milliseconds used by pushFatigueLimit.
     */
    private static final long continuousPushSoundLimit = 3000; // 连续推送不响应的阈值，3秒

    private void handleMessage(PushModel model) {
        MJLogUtil.logD(TAG, "onMessage():[" + model + "]");
        String urlStr = model.url;
        // Only positive types rewrite urlStr, which starts as model.url and is what the background
        // path receives; model.url itself is left unchanged.
        if (model.type > 0) {
            // 1-8 or 1-9 或 1-12
            String prefix;
            switch (model.type) {
                // The environment prefix is joined directly to the url, e.g. prefix P and url
                // "abc" give "Pabc"; an empty url stays empty.
                case MSG_TEMPLATE_INSTANT_DISCOUNTS:
                    prefix = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.PURCHASE_TICKET_PAGE.name());
                    if (!TextUtils.isEmpty(urlStr)) {
                        urlStr = prefix + urlStr;
                    }
                    break;
                case MSG_TEMPLATE_ORDER_STATUS:
                    prefix = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ORDER_STATUS_URL.name());
                    // 参照规范 1-9需要传参
                    if (model.outerId != 0 && !TextUtils.isEmpty(urlStr)) {
                        urlStr = prefix + "?orderId=" + model.outerId;
                    }
                    break;
                case MSG_TEMPLATE_BASIC_PRIVILEGE_SENT:
                    // Fixed app-scheme routes, set whatever url the payload carried.
                    urlStr = "miaojie://privilege";
                    break;
                case MSG_TEMPLATE_ETICKET_OVERDUE:
                    prefix = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.URL_COUPON_DETAL.name());
                    if (!TextUtils.isEmpty(urlStr)) {
                        urlStr = prefix + urlStr;
                    }
                    break;
                case MSG_TEMPLATE_QUEUE_STATUS:
                    urlStr = "miaojie://queue/shop";
                    break;
                case MSG_TEMPLATE_MOVIE_ORDER_STATUS:
                    prefix = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.TAOBAO_MOVIE_ORDER.name());
                    // outerId is appended directly to the prefix. With no break, control falls
                    // into the next case, which only breaks.
                    if (model.outerId != 0) {
                        urlStr = prefix + model.outerId;
                    }

                case MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS:
                    break;
                case 17:
                    //S-UG消息推送类型
                    break;
                case MSG_TEMPLATE_MJ_STORE_ORDER_STATUS:
                    break;
                default:
                    break;
            }
        }

        // Type 11 with this exact title is skipped entirely, including the timestamp update.
        // model.title must be non-null for type 11.
        if (model.type == 11 && model.title.equals("喵街云端修复消息")) {
            // 云端修复消息不做处理
        } else {
            boolean videoChat = false;
            // The videoChat flag is set whenever extraInfo has a videoChat entry, and it blocks
            // the plain foreground event below.
            if (null != model && null != model.extraInfo && model.extraInfo.get("videoChat") != null) {
                String content = model.extraInfo.get("videoChat");
                JSONObject jsonObject = (JSONObject) JSON.parseObject(content);
                videoChat = true;
                //is 视频预约上门
                if ("1".equalsIgnoreCase(jsonObject.getString("channelType"))) {
                    if (IntimeRuntime.getTopActivity() != null) {
                        RTCUtils.checkIntoVideoChat(IntimeRuntime.getTopActivity());
                    } else {
                        EventBus.getDefault().post(new PushForgroundEvent(model, true));
                    }
                } else {
                    JSONObject sendH5Data = new JSONObject();
                    sendH5Data.put("action", "shs_video_chat_accs_msg");
                    sendH5Data.put("data", jsonObject);
                    EventBus.getDefault().post(new H5MsgEvent(sendH5Data.toJSONString()));

                    PushForgroundEvent event = new PushForgroundEvent(model);
                    EventBus.getDefault().post(event);
                }
            }
            // 不一定在 fg
            if (MiaoCompatLifecycleObserver.isForeground && !UIUtils.isAliPayActivity(IntimeRuntime.getApplication())
                && !UIUtils.isSpecialActivity(IntimeRuntime.getApplication()) //启动页、落地页
            ) {
                if (!videoChat) {
                    if (!videoChat && pushFatigueLimit()) {
                        EventBus.getDefault().post(new PushForgroundEvent(model));
                    }
                }
            } else {
                // The background path calls pushNotification even for video-chat payloads.
                pushNotification(model, urlStr, null);
                if (model.type == MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS) {
                    if (model.type == MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS) {
                        String fee = model.extraInfo != null ? model.extraInfo.get("fee") : null;
                        if (!TextUtils.isEmpty(fee)) {
                            // The fee is in cents, e.g. "1250" gives 12.5 and is spoken as
                            // "C12.5". It must be an integer string, because Long.parseLong throws
                            // otherwise.
                            double feeDouble = Long.parseLong(fee) / 100.0;
                            Spokeman.getInstance(IntimeRuntime.getApplication()).speak("C" + feeDouble);
                        }
                    }
                }
            }
            // 更新最近一次触发 FG 再发 BG 的时间戳
            lastPushTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Example: last push at 10000 and now at 12500 gives 2500, which is not over 3000, so the
     * result is false.
     */
    public boolean pushFatigueLimit() {
        // 距上次推送间隔超过阈值时返回 true
        return System.currentTimeMillis() - lastPushTimestamp > continuousPushSoundLimit;
    }

    public void pushNotification(PushModel model, String urlStr) {
        pushNotification(model, urlStr, null);
    }

    private void pushNotification(PushModel model, String urlStr, String tip) {
        // The older manager posts the notification.
        com.taobao.quatavio.agoo.PushMainServiceManager.pushNotification(model, urlStr);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = encryptUrl(urlStr);
        }

        long now = System.currentTimeMillis();
    }

    private NotificationChannel createNotificationChannel(Context context, String sound) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }
        // The sound name is appended to the base channel id, so each sound gets its own channel;
        // Android fixes a channel's sound once the channel exists.
        String id = context.getString(R.string.notification_channel_id);
        if (!TextUtils.isEmpty(sound)) {
            id += sound;
        }
        // An existing channel is reused as is; its name, description and sound are set only when
        // it is created.
        NotificationChannel channel = notificationManager.getNotificationChannel(id);
        if (channel == null) {
            String name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_description);
            channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            AudioAttributes attributes =
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            channel.setSound(SoundUtil.getDataSourceUri(sound), attributes);
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }

    private void notify(final Context context, Intent intent, final PushModel model, String sound) {
        NotificationManager manager;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Request code 0 means every notification shares one PendingIntent, and
        // FLAG_UPDATE_CURRENT makes the newest intent's extras replace earlier ones.
        int flags = PendingIntentUtil.mutable(PendingIntent.FLAG_UPDATE_CURRENT);

        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, flags);

        /** 通知栏声音 */
        int defaults = Notification.DEFAULT_LIGHTS;
        // The default sound is added only when no custom sound is given and the push is outside
        // the fatigue window.
        if (pushFatigueLimit() && TextUtils.isEmpty(sound)) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        final Notification.Builder builder = new Notification.Builder(context);

        //适配O以上版本渠道
        NotificationChannel notificationChannel = null;
        // Android O and later require a channel. createNotificationChannel returns null only when
        // the manager is null, which was already ruled out above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = createNotificationChannel(context, sound);
            builder.setChannelId(notificationChannel.getId());
        }
        final Notification.Builder notificationBuilder = builder.setAutoCancel(true)
            .setSmallIcon(R.drawable.miaojie_compat_ic_app_launcher)
            .setContentTitle(model.title)
            .setTicker(model.text)
            .setContentText(model.text)
            .setDefaults(defaults)
            .setLights(Color.GREEN, 3000, 0)
            .setSound(SoundUtil.getDataSourceUri(sound))
            .setContentIntent(pendingIntent);

        // With a large icon, the notification is posted only after the bitmap loads; if loading
        // fails, nothing is posted.
        if (!TextUtils.isEmpty(model.largeIcon)) {
            ImageLoaderManager.getInstance()
                .getImageLoader()
                .loadBitmap(IntimeRuntime.getApplication(), model.largeIcon, new OnResourceReadyCallback() {
                    @Override
                    public void onResourceReady(final Bitmap resource) {
                        notificationBuilder.setLargeIcon(resource);
                        // The id comes from model.id, so a push with the same id replaces the
                        // earlier notification.
                        int notifyId = calcNotifycationId(model.id);
                        Notification notification = notificationBuilder.build();
                        manager.notify(notifyId, notification);
                        PushAutoTrackHelper.onNotify(manager, notifyId, notification);
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
        } else {
            int notifyId = calcNotifycationId(model.id);
            Notification notification = notificationBuilder.build();
            manager.notify(notifyId, notification);
            PushAutoTrackHelper.onNotify(manager, notifyId, notification);
        }

        if (!TextUtils.isEmpty(model.agooMessageId)) {
        }

        // Background exposure is tracked at once, before any icon load finishes.
        NotificationPopWindowManager
            .UT_Notification_Expose(model.id + "", "notificationOnlineInBg", model.url, model.trackScene);

        // The launcher badge is set to 1.
        BadgeManager.setBadge(context, 1);
    }


    private String encryptUrl(String url) {
        // Null or empty input returns null rather than an empty string.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = "";
        url = url.replaceAll("\\+", "-");
        url = url.replaceAll("/", "_");
        url = url.replaceAll("=", ".");
        return url;
    }

    /**
     * Ids that fit an int are cast directly. Larger ones keep their last eight decimal digits,
     * e.g. 12345678901 becomes 45678901, which always fits because it is below 10^8. A parse error
     * falls back to a random id.
     */
    private int calcNotifycationId(long msgId) {

        if (msgId > Integer.MAX_VALUE) {
            try {
                //获取消息ID的后八位
                String idDigits = msgId + "";
                idDigits = idDigits.substring(idDigits.length() - 8);
                return Integer.valueOf(idDigits);
            } catch (Exception e) {
                e.printStackTrace();
                return new Random().nextInt();
            }
        } else {
            return (int) msgId;
        }
    }

}
