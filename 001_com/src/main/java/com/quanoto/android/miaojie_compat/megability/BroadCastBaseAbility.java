/*
 * Bridges page messages through the greenrobot EventBus. "postAction" copies every param into JSON
 * and posts it as an H5MsgEvent, and "subscribeMsg" stores the caller's callback under a name.
 * After a subscribe, this instance is registered on the bus, and onEventMainThread forwards each
 * event whose action matches a stored name to that callback as an ongoing result. postAction also
 * sends an item count taken from its data to the cart count manager.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.miaojie_compat.util.CartItemCountManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播相关能力
 */
public class BroadCastBaseAbility implements IAbility {

    /**
     * Maps a subscription name to its callback, with one callback per name; subscribing again with
     * the same name replaces the earlier callback.
     */
    private Map<String, AbilityCallback> subscribeMaps = new HashMap<>();

    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {

        Context ctx = context.getAbilityEnv().getContext();
        if ("postAction".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            String action = (String) params.get("action");
            if (TextUtils.isEmpty(action)) {
                return new ErrorResult("400", "action 参数不能为空", null);
            }
            // Every param is copied, so "action" and "data" become top-level keys that
            // onEventMainThread reads back. If a put fails, the JSON is left partly filled but is
            // still posted.
            JSONObject jsonObject = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            H5MsgEvent e = new H5MsgEvent(jsonObject.toString());
            EventBus.getDefault().post(e);
            //主动刷新底部购物车数量
            if (!TextUtils.isEmpty(action)) {
                // itemCount stays -1 when data is missing, has a type other than an org.json
                // JSONObject or a String (a fastjson object included), lacks itemCount, or fails
                // to parse; that -1 is still passed on. For example, data "{\"itemCount\":3}"
                // gives 3.
                int itemCount = -1;
                try {
                    Object param = params.get("data");
                    if(param instanceof JSONObject){
                        itemCount = ((JSONObject) param).optInt("itemCount", -1);
                    }else if(param instanceof String){
                        itemCount = new JSONObject((String) param).optInt("itemCount", -1);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                CartItemCountManager.getCartItemCountManager().notifyCartCount(itemCount);

            }
            return new FinishResult();
        }

        //监听
        if ("subscribeMsg".equalsIgnoreCase(api)) {
            try {
                // greenrobot EventBus rejects registering the same subscriber twice, so
                // registration happens only on the first subscribe.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                String name = (String) params.get("name");
                // The callback is kept without being finished, so every later matching event can
                // reach it.
                subscribeMaps.put(name, abilityCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }


    /**
     * Under the greenrobot onEvent naming convention, this is delivered on the main thread; events
     * posted by this instance's own postAction also arrive here.
     */
    public void onEventMainThread(H5MsgEvent event) {
        // Events with empty data are dropped before parsing.
        if (TextUtils.isEmpty(event.data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(event.data);
            String action = jsonObject.optString("action");
            if (subscribeMaps.containsKey(action)){
                AbilityCallback abilityCallback = subscribeMaps.get(action);
                String sendData = jsonObject.optString("data");
                if(abilityCallback!=null){
                    // The data field is read as a string and parsed with fastjson so the callback
                    // receives a map, tagged with the type "broadCastCallBack".
                    abilityCallback.ongoingCallback(new ExecutingResult(com.alibaba.fastjson.JSONObject.parseObject(sendData),"broadCastCallBack"));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
