/*
 * Turns a received coupon broadcast into a message for the user. onReceive rebuilds a
 * CouponNotification from the intent extras, using the JSON under NOTIFICATION or else older flat
 * keys. sendMessage then plays the push sound and either posts a system notification when the app
 * is in the background or an EventBus PushForgroundEvent when it is in front. Afterwards the
 * stored copy is removed from preferences and CouponNotificationUtil.broadcastAction gets the
 * ticket id.
 */
package com.taobao.quatavio.recevier;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.agoo.PushForgroundEvent;
import com.taobao.quatavio.agoo.PushModel;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.SoundUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotificationReceiver extends BroadcastReceiver {

    private static String TAG = "CouponNotification";

    @Override
    public void onReceive(Context context, Intent intent) {


        // Set before getExtras so that any CouponNotification parcelled in the extras unmarshals
        // with the app's class loader.
        intent.setExtrasClassLoader(CouponNotification.class.getClassLoader());
        Bundle bundle = intent.getExtras();
        CouponNotification notification = null;
        // With no extras nothing happens: no message, no cleanup and no broadcast.
        if (null != bundle) {
            String notificationStr = bundle.getString(CouponNotificationReceiver.NOTIFICATION);
            notification = JSON.parseObject(notificationStr, CouponNotification.class);
            // Missing keys read as 0 or null, so an absent ticket becomes the text 0 through
            // ticketId+"" and the string fields stay null.
            if(notification == null){//做兼容，如果为空采用以前的方法解析数据
                int id = bundle.getInt("id");
                String title = bundle.getString("title");
                String text = bundle.getString("text");
                String navUrl = bundle.getString("navUrl");
                long ticketId = bundle.getLong("ticket");
                String mIntentUri =  bundle.getString("uri");
                notification = new CouponNotification("","");
                notification.setId(id);
                notification.setTicketId(ticketId+"");
                notification.setmContentText(text);
                notification.setmContentTitle(title);
                notification.setNavUrl(navUrl);
                notification.setmIntentUri(mIntentUri);
            }
            // The same object is shown, then removed from storage, then broadcast, in that order.
            LogUtil.logV(TAG,notification.toString());
            sendMessage(context,notification);
            removeNotificationData(notification);
            CouponNotificationUtil.broadcastAction(CommonApplication.application.getApplicationContext(),notification.getTicketId());
        }


    }

    /***
     * 推送消息：后台时发通知，前台时发事件
     */
    private void sendMessage(Context context,CouponNotification notification) {
        SoundUtil.getInstance().playPushSound();
        if (!AppForgroundObserver.isForeground()) {
            notify(context,notification);
        } else {
            PushModel model = new PushModel();
            model.title = notification.getmContentTitle();
            model.text = notification.getmContentText();
            model.url = notification.getRealUrl();
            model.promptMode = 1;
            EventBus.getDefault().post(new PushForgroundEvent(model));
        }
    }

    /***
     * 后台 send notification
     */
    private void notify(Context context,CouponNotification notification) {


        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notification with the same id is cancelled first, so a repeated id replaces the old
        // one instead of stacking.
        mNotificationManager.cancel(notification.getId());
        // Request code 0 with FLAG_UPDATE_CURRENT means notifications whose intents compare equal
        // share one PendingIntent, and its extras are updated to the latest. FLAG_IMMUTABLE is
        // added only from API 23 on, where the flag exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notification.getmNotificationIntent(), PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setTicker(notification.getmContentText())
                .setContentTitle(notification.getmContentTitle())
                .setContentText(notification.getmContentText())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_notification);

        mNotificationManager.notify(notification.getId(), mBuilder.build());
    }

    /**
     * Extras key that onReceive reads for the JSON form of the notification.
     */
    final static public String NOTIFICATION = "notification1";

    private void removeNotificationData(CouponNotification notification){
        SharePreferenceHelper.getInstance().removeCouponNotification(notification);
    }

    private String getHourTime(String startTime){
        DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat fmtHour =new SimpleDateFormat("HH:mm");
        Date startAt = null;
        try {
            startAt = fmt.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return fmtHour.format(startAt);
    }


}
