/*
 * Receives push models broadcast inside the app, picks the url each should open from its type, and
 * then either clears caches for a control message, raises a system notification when the app is in
 * the background or a UIUtils check matches, or posts a PushForgroundEvent with sound and
 * vibration. Both paths share lastPushTimestamp, so a foreground push within 3000 ms of the
 * previous push is not announced. A notification opens WelcomeActivity with an encrypted url,
 * while the plain url is kept in GlobalVar.agooNavUrls under the same timestamp. Listening starts
 * when getInstance first builds the singleton.
 */
package com.taobao.quatavio.agoo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.manager.ResourceUpdateModelCacheImpl;
import com.taobao.quatavio.speech.Spokeman;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.SoundUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import de.greenrobot.event.EventBus;

import java.util.Properties;
import java.util.Random;

public class PushMainServiceManager {
    /**
     * Template codes matched against PushModel.type; types not listed here keep the url sent with
     * the model.
     */
    public static final int MSG_TEMPLATE_QUEUE_STATUS = 10;
    public static final int MSG_TEMPLATE_INSTANT_DISCOUNTS = 8;
    public static final int MSG_TEMPLATE_ORDER_STATUS = 9;
    public static final int MSG_TEMPLATE_MARKET_CAMPAIGN = 7;
    public static final int MSG_TEMPLATE_BASIC_PRIVILEGE_SENT = 11;
    public static final int MSG_TEMPLATE_ETICKET_OVERDUE = 12;
    public static final int MSG_TEMPLATE_MOVIE_ORDER_STATUS = 13;
    public static final int MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS = 26;

    public static final String AgooNavAction = "com.taobao.quatavio.agoo.navToLocal";

    public static final String TAG = "TaobaoIntentService";
    public static final String TIMESTAMP = "timestamp";
    private static final long continuousPushSoundLimit = 3000;
    private static PushMainServiceManager instance;
    /**
     * Unpacks the model from broadcasts sent by PushAgooServiceHelper; intents without one are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushModel model = intent.getParcelableExtra(PushAgooServiceHelper.MESSAGE_KEY);
            if (model != null) {
                handleMessage(model);
            }
        }
    };

    public PushMainServiceManager() {
        // Registered on the application context and not exported, so other apps cannot deliver to
        // it; each new instance registers another receiver.
        ContextCompat.registerReceiver(CommonApplication.sApp, receiver, new IntentFilter(PushAgooServiceHelper.ACTION_PUSH), ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    public static PushMainServiceManager getInstance() {
        if (instance == null) {
            instance = new PushMainServiceManager();
        }
        return instance;
    }


    /**
     * Time of the last push shown by either path, read by shouldNotifyWithSoundOrVibrate; it
     * starts at zero, so the first push always passes.
     */
    private static long lastPushTimestamp;


    private void handleMessage(PushModel model) {
        LogUtil.logD(TAG, "onMessage():[" + model + "]");
        String url = model.url;
        // Types of zero or below, including the model's default of -1, skip the switch and keep
        // the model's own url.
        if (model.type > 0) {
            int type = model.type;
            switch (type) {
                case MSG_TEMPLATE_QUEUE_STATUS:
                    url = "miaojie://queue/shop";
                    break;
                case MSG_TEMPLATE_BASIC_PRIVILEGE_SENT:
                    url = "miaojie://privilege";
                    break;
                case MSG_TEMPLATE_INSTANT_DISCOUNTS: {
                    String envValue = CommonUtil.getEnvValue(ApiEnvEnum.PURCHASE_TICKET_PAGE,null);
                    // Prefixes the environment's page address to the sent url, only when one was
                    // sent.
                    if(!TextUtils.isEmpty(url)){
                        url = envValue + url;
                    }
                    break;
                }
                case MSG_TEMPLATE_ORDER_STATUS: {
                    String envValue = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL,null);
                    // Replaces the url with an order page address only when both an order id and a
                    // url came with the model; with outerId 42 it becomes the environment value
                    // followed by "?orderId=42".
                    if(model.outerId!=0&&!TextUtils.isEmpty(url)){
                        url = envValue + "?orderId=" + model.outerId;
                    }
                    break;
                }
                case MSG_TEMPLATE_ETICKET_OVERDUE: {
                    String envValue = CommonUtil.getEnvValue(ApiEnvEnum.URL_COUPON_DETAL,null);
                    if(!TextUtils.isEmpty(url)){
                        url = envValue + url;
                    }
                    break;
                }
                case MSG_TEMPLATE_MOVIE_ORDER_STATUS: {
                    String envValue = CommonUtil.getEnvValue(ApiEnvEnum.TAOBAO_MOVIE_ORDER,null);
                    // Here the url is built from outerId alone, whether or not a url was sent.
                    if(model.outerId!=0){
                        url = envValue + model.outerId;
                    }
                    break;
                }
                case MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS:
                    break;
            }
        }

        // A message of this type with this fixed title is a control message: its text picks which
        // caches to clear, nothing is shown, and neither the timestamp nor the reach event is
        // recorded.
        if (model.type == MSG_TEMPLATE_BASIC_PRIVILEGE_SENT &&
                model.title.equals("喵街云端修复消息")) {
            if (model.text.equals("喵街云端Weex修复消息")) {
                WeexManager.getInstance().clear();
            } else if (model.text.equals("喵街云端H5修复消息")) {
                ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
            } else if (model.text.equals("喵街云端Weex和H5修复消息")) {
                WeexManager.getInstance().clear();
                ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
            }
        } else {
            if (!AppForgroundObserver.isForeground()
                    || UIUtils.isAliPayActivity(CommonApplication.application)
                    || UIUtils.isSpecialActivity(CommonApplication.application)) {
                pushNotification(model, url);
                // For a paid parking order with a fee in extraInfo, the fee is read as a whole
                // number of hundredths and spoken: "1250" becomes 12.5 and the speaker gets
                // "C12.5". The fee must parse as a long.
                if (model.type == MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS
                        && model.type == MSG_TEMPLATE_PARKING_ORDER_PAY_SUCCESS
                        && model.extraInfo != null
                        && !TextUtils.isEmpty(model.extraInfo.get("fee"))
                        ) {
                    long feeL = Long.parseLong(model.extraInfo.get("fee"));
                    double fee = feeL / 100.0;
                    Spokeman.getInstance(CommonApplication.application).speak("C" + fee);
                }

            } else {

                // 在前台收到通知，也需要判断是不是连续推送，不能连续推声音
                if (shouldNotifyWithSoundOrVibrate()) {
                    // The event post is inside the throttle too, so a second foreground push
                    // within 3000 ms gives no event, sound or vibration.
                    EventBus.getDefault().post(new PushForgroundEvent(model));
                    if (!model.mute) {
                        SoundUtil.getInstance().playPushSound();
                    }
                    if (model.vibrate) {
                        SoundUtil.getInstance().playVibrator();
                    }
                }

            }
            // Set after both paths, so the throttle measures from the previous shown push of
            // either kind.
            lastPushTimestamp = System.currentTimeMillis();
            Properties properties = new Properties();
            properties.put("messageId", String.valueOf(model.messageId));
            properties.put("userId", "" + Login.getUserId());
            // Commits the NotificationReach event with the message id and the current user id.
            TBSUtil.commitEvent(this, MiaojieStatistic.Event.NotificationReach, properties);
        }

    }

    /**
     * 限制连续推送时候的声音和震动
     *
     * @return true 需要带声音震动提示，false 不需要震动提示
     */
    private static boolean shouldNotifyWithSoundOrVibrate() {
        // With the last push at 10,000 ms, a push at 12,500 ms gives a gap of 2,500 and returns
        // false, while one at 13,001 ms returns true.
        long current = System.currentTimeMillis();
        return current - lastPushTimestamp > continuousPushSoundLimit;
    }


    /**
     * Puts the encrypted url, a push marker, the message id and a timestamp in the intent's
     * extras, and keeps the plain url in GlobalVar.agooNavUrls under that same timestamp.
     */
    public static void pushNotification(PushModel model, String url) {
        String navUrl = url;
        Intent messageIntent = new Intent();
        Bundle extras = new Bundle();
        // An empty url stays as it is, so no nav url extra is added and nothing is stored for it.
        if (!TextUtils.isEmpty(url)) {
            navUrl = encryptUrl(url);
        }
        long messageTimeStamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(navUrl)) {
            extras.putString("external_nav_url", navUrl);
        }
        extras.putInt("from_push_message", 1);
        extras.putLong("message_id", model.messageId);
        extras.putLong(PushMainServiceManager.TIMESTAMP, messageTimeStamp);
        messageIntent.putExtras(extras);
        messageIntent.setClass(CommonApplication.application, WelcomeActivity.class);
        // The timestamp as action makes each intent differ, so with request code 0 and
        // FLAG_UPDATE_CURRENT a new notification gets its own PendingIntent instead of overwriting
        // an earlier one's extras.
        messageIntent.setAction(Long.toString(messageTimeStamp));
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(navUrl)) {
            // Stores the raw url, not the encrypted one.
            broadCastToNav(CommonApplication.application, url, messageTimeStamp);
        }
        notify(CommonApplication.application, messageIntent, model);
    }

    private static void notify(Context context, Intent intent, PushModel pushModel) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();

        // FLAG_IMMUTABLE is added from Android 6.0 on, where the flag exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        int defaults = 17;
        if (shouldNotifyWithSoundOrVibrate()) {
        }

        // On Android 8.0 and up, posting needs a channel, so it is created on first use and reused
        // afterwards.
        String channel = "Miaojie";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channel);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channel, "喵街", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("喵街通知");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(pushModel.title)
                    .setContentText(pushModel.text)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setChannelId(channel)
                    .setLights(Color.GREEN, 3000, 0)
                    .setTicker(pushModel.text)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(defaults)
                    .build();
            // A random id per notification, so a new one normally appears beside earlier ones
            // instead of replacing them.
            mNotificationManager.notify(random.nextInt(), notification);
        } else {
            if (mNotificationManager != null) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setDefaults(defaults);
                mBuilder.setLights(Color.GREEN, 3000, 0);
                mBuilder.setTicker(pushModel.text);
                mBuilder.setContentTitle(pushModel.title);
                mBuilder.setContentText(pushModel.text);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                mNotificationManager.notify(random.nextInt(), mBuilder.build());
            }
        }
    }

    /**
     * Returns null for an empty url, and the empty string when no encryption component is
     * available, which pushNotification then leaves out of the extras.
     */
    private static String encryptUrl(String externalUrl){
        String externalQrcodeStr;
        if (TextUtils.isEmpty(externalUrl)) {
            externalQrcodeStr = null;
        } else {
            int staticDataCompId = 16;
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
            String staticSafeEncryptedData = "";
            if (securityGuardManager != null) {
                IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
                if (staticDataEncryptComp != null) {
                    staticSafeEncryptedData = staticDataEncryptComp.staticSafeEncrypt(staticDataCompId, "EXTERNAL_QR_CODE", externalUrl);
                }
            }
            // 转为 URL 安全的字符
            externalQrcodeStr = staticSafeEncryptedData.replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", ".");
        }
        return externalQrcodeStr;
    }

    /**
     * Only records the url under the timestamp; nothing is broadcast, and nothing is kept when the
     * map is null.
     */
    private static void broadCastToNav(Context context, String url, long timestamp) {
        if (GlobalVar.agooNavUrls != null) {
            GlobalVar.agooNavUrls.put(timestamp, url);
        }
    }
}
