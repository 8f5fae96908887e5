/*
 * Chain ability that starts an asynchronous engine request for the event's component. On success
 * it continues the chain with "onSuccess" and the response's Ultron data. On error it continues
 * with "onError" and a JSON object holding retMsg and retCode. It is registered under the
 * HALOASYNC key.
 */
package com.alibaba.android.halo.ability;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;

@SubscriberExtension(commitProcessStart = false)
public class HaloAsyncAbility extends BaseChainSubscriber {
    public static final String TAG = "haloAsync";
    public static final long HALOASYNC = -1680779386229292629L;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        // Both flags are optional: withLoading defaults to true and reload to false when the key
        // is missing. For example, {"reload":true} gives withLoading=true and reload=true. The
        // params object itself must not be null.
        boolean withLoading = true;
        if (getParams().containsKey("withLoading")) {
            withLoading = getParams().getBoolean("withLoading");
        }
        boolean reload = false;
        if (getParams().containsKey("reload")) {
            reload = getParams().getBoolean("reload");
        }
        mHaloEngine.async(mComponent, event, withLoading, reload, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                JSONObject error = new JSONObject();
                error.put("retMsg", response.getRetMsg());
                error.put("retCode", response.getRetCode());
                getAndDoNextByTag("onError", error);
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                getAndDoNextByTag("onSuccess", response.getUltronData());
            }
        });
    }

    @Override
    public long getAbilityHashKey() {
        return HALOASYNC;
    }
}
