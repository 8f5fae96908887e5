package com.taobao.quatavio.manager;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.quatavio.TurnTorchEvent;

import de.greenrobot.event.EventBus;

/**
 * The page's device bridge (registered as "MJDevice"): its actions are static handlers of the
 * form WVBaseApiPlugin dispatches to.
 */
public class WVDevice extends WVBaseApiPlugin {

    public static void openTorch(Context context, String params, WVCallBackContext callbackContext) {
        // The two torch methods post the same event type with different arguments.
        EventBus.getDefault().post(new TurnTorchEvent(1));
    }

    public static void closeTorch(Context context, String params, WVCallBackContext callbackContext) {
        EventBus.getDefault().post(new TurnTorchEvent(2));
    }
}
