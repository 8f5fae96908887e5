/*
 * Parses a raw push JSON payload into a PushModel, stamps it with the delivery message id and a
 * default track scene, and rebroadcasts it as an ACTION_PUSH intent whose MESSAGE_KEY extra
 * carries the model. PushMainServiceManager's receiver listens for that action. Empty or
 * unparsable payloads are dropped.
 */
package com.quanoto.android.miaojie_compat.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.agoo.PushModel;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class PushAgooServiceHelper {

    public static final String TAG = "TaobaoIntentService";
    public static final String ACTION_PUSH = "com.taobao.quatavio.push";
    public static final String MESSAGE_KEY = "MESSAGE";

    /*
     * 接收通知到达的函数。
     * @param message  服务器下发的通知的内容
     */
    public static void handleMessage(String message, String agooMessgeId) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        PushModel model = null;
        //解析通知
        try {
            model = JSON.parseObject(message, PushModel.class);
        } catch (Exception e) {
            MJLogUtil.logD(TAG, "exception :" + e);
        }

        if (model == null) {
            return;
        }

        model.agooMessageId = agooMessgeId;
        if (TextUtils.isEmpty(model.trackScene)) {
            // Payloads without a trackScene get "Accs", so later tracking always has a scene
            // value.
            model.trackScene = "Accs";
        }

        Intent intent = new Intent(ACTION_PUSH);
        // setPackage limits delivery to receivers in this app, which pairs with the not-exported
        // registration on the receiving side.
        intent.setPackage(IntimeRuntime.getApplication().getPackageName());
        Bundle b = new Bundle();
        b.putParcelable(MESSAGE_KEY, model);
        intent.putExtras(b);
        IntimeRuntime.getApplication().sendBroadcast(intent);
    }

}
