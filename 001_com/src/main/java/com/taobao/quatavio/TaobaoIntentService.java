/*
 * Receives push-channel callbacks from the agoo base service. The "body" extra of each message
 * goes to PushAgooServiceHelper. Registration first hands the received id to Mtop as the device
 * id, then both registration and unregistration announce themselves through an app-scoped
 * broadcast whose "command" extra is "registered" or "unregistered". Errors are ignored.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.quatavio.agoo.PushAgooServiceHelper;
import com.taobao.quatavio.utils.LogUtil;

import mtopsdk.mtop.intf.Mtop;

public class TaobaoIntentService extends TaobaoBaseIntentService {
    private static final String TAG = "TaobaoIntentService";
    /**
     * Receivers must filter on this action string to hear the registration broadcasts.
     */
    public static final String ACTION = "com.taobao.quatavio";

    @Override
    protected void onMessage(Context context, Intent intent) {

        String messageString = intent.getStringExtra("body");
        LogUtil.logD(TAG,
                "onMessage()[current-thread-name:" + Thread.currentThread().getName() + "][" + messageString + "]");
        // The body is passed on unchanged, including null when the extra is absent.
        PushAgooServiceHelper.handleMessage(messageString);
    }

    @Override
    protected void onError(Context context, java.lang.String s) {
    }

    @Override
    protected void onRegistered(Context context, java.lang.String s) {
        LogUtil.logD(TAG,
                "onRegistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + s + "]");
        // The id is handed to Mtop before listeners are notified.
        Mtop.instance(context).registerDeviceId(s);
        Intent intent = new Intent(ACTION);
        intent.putExtra("command", "registered");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    protected void onUnregistered(Context context, java.lang.String s) {
        LogUtil.logD(TAG,
                "onUnregistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + s + "]");
        Intent intent = new Intent(ACTION);
        intent.putExtra("command", "unregistered");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
