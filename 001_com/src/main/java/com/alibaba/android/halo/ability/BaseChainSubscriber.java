/*
 * Base for chain abilities. It reads the "extraParams" and callback entries under the keys
 * HaloAbilityWrapper sets on the event, and passes results to the next chain step by tag.
 */
package com.alibaba.android.halo.ability;

import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKIAbilityCallback;

public abstract class BaseChainSubscriber extends BaseSubscriber {

    public JSONObject getParams() {
        return (JSONObject) getExtraData("extraParams");
    }

    public AKIAbilityCallback getCallback() {
        return (AKIAbilityCallback) getExtraData(HaloAbilityWrapper.KEY_ABILITY_CALLBACK);
    }

    protected void getAndDoNextByTag(String callbackTag) {
        getAndDoNextByTag(callbackTag, null);
    }

    /**
     * Calls getCallback directly, so the callback entry must be present.
     */
    protected void getAndDoNextByTag(String callbackTag, JSONObject data) {
        getCallback().callback(callbackTag, new AKAbilityFinishedResult(data));
    }

    public abstract long getAbilityHashKey();
}
