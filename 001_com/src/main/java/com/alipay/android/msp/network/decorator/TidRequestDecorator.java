/*
 * Encodes a JSON body holding pa, ua, utdid and an action object built from the config's type and
 * method. When a next decorator exists, it receives the config and then the body's bytes;
 * otherwise the bytes are returned. handle produces no result.
 */
package com.alipay.android.msp.network.decorator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

public class TidRequestDecorator extends BaseDecorator {
    public TidRequestDecorator(int level, BaseDecorator next) {
        super(level, next);
    }

    @Override
    public final byte[] encode(byte[] plain, String secKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        GlobalHelper globalHelper = GlobalHelper.getInstance();
        // pa.
        jsonObject.put("pa", MspConfig.getInstance().getPa(globalHelper.getContext()));
        // ua，apdid 长度大于 15 时使用类型 1，否则使用类型 2.
        final String apdid = PhoneCashierMspEngine.getMspBase().getApdidToken(globalHelper.getContext());
        // An apdid longer than 15 characters selects UA type 1, for example 16 characters gives 1,
        // while 15 characters or an empty token give 2.
        if (!TextUtils.isEmpty(apdid) && apdid.length() > 15) {
            jsonObject.put("ua", MspConfig.getInstance().getUa(true, 1, true));
        } else {
            jsonObject.put("ua", MspConfig.getInstance().getUa(true, 2, true));
        }
        // utdid.
        jsonObject.put("utdid", globalHelper.getUtdid(globalHelper.getContext()));

        final JSONObject operationType = new JSONObject();
        operationType.put("type", config.getType());
        operationType.put("method", config.getMethod());
        jsonObject.put("action", operationType);
        if (next != null) {
            // The config is handed on before encode because the next decorator's encode runs with
            // whatever config it holds.
            next.setRequestConfig(config);
            return next.encode(jsonObject.toString().getBytes(), secKey);
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public final Object handle(Object object) throws Exception {
        return null;
    }
}
