/*
 * Turns a JSON push payload into a PushModel and broadcasts it inside the app under ACTION_PUSH,
 * where PushMainServiceManager's receiver picks it up.
 */
package com.taobao.quatavio.agoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;

public class PushAgooServiceHelper {
    public static final String TAG = "TaobaoIntentService";

    public static final String MESSAGE_KEY = "MESSAGE";

    public static final String ACTION_PUSH = "com.taobao.quatavio.push";


    public static void handleMessage(String data) {
        if(TextUtils.isEmpty(data)) return;
        PushModel model=null;
        // A payload that fails to parse is only logged; with no model there is nothing to
        // broadcast.
        try{
            model = JSON.parseObject(data,PushModel.class);
        }
        catch (Exception e){
            LogUtil.logD(TAG,"exception :" + e);
        }
        if (model == null) {
            return;
        }

        Intent intent = new Intent(ACTION_PUSH);
        Bundle bundle = new Bundle();
        // The model travels as a Parcelable under MESSAGE_KEY, so its parcel format must
        // round-trip.
        bundle.putParcelable(MESSAGE_KEY, model);
        intent.putExtras(bundle);
        CommonApplication.application.sendBroadcast(intent);
    }

}
