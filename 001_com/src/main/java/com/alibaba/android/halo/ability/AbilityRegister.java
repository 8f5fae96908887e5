/*
 * Keeps a static table that maps ability names to subscriber classes for the built-in abilities.
 * It also registers an event-chain subscriber with a HaloEngine's DinamicX engine under the
 * subscriber's own hash key, using a builder that creates HaloAbilityWrapper instances.
 * Subscribers that do not extend BaseChainSubscriber are only logged.
 */
package com.alibaba.android.halo.ability;

import android.util.Log;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

public class AbilityRegister {

    private static final String TAG = "AbilityRegister";

    /**
     * Filled once in the static block. getHaloBaseAbilities returns this same mutable map, so an
     * entry any caller adds or replaces is seen by every later caller.
     */
    private static Map<String, Class<? extends BaseSubscriber>> subscriberMap = new HashMap<>();

    static {
        subscriberMap.put(HaloAsyncAbility.TAG, HaloAsyncAbility.class);
        subscriberMap.put(HaloClosePopupWindowAbility.TAG, HaloClosePopupWindowAbility.class);
        subscriberMap.put(HaloHideComponentAbility.TAG, HaloHideComponentAbility.class);
        subscriberMap.put("haloOpenPopupWindow", HaloOpenPopupWindowAbility.class);
        subscriberMap.put("haloRefresh", HaloRefreshAbility.class);
        subscriberMap.put("haloShowComponent", HaloShowComponentAbility.class);
        subscriberMap.put("haloSubmit", HaloSubmitAbility.class);
        subscriberMap.put("haloUserTrack", HaloUserTrackAbility.class);
    }

    public static Map<String, Class<? extends BaseSubscriber>> getHaloBaseAbilities() {
        return subscriberMap;
    }

    public static void registerEventChainSubscriber(HaloEngine haloEngine, BaseSubscriber subscriber) {
        if (subscriber instanceof BaseChainSubscriber) {
            haloEngine.getDXEngineRouter().getEngine().registAtomicEvent(((BaseChainSubscriber) subscriber).getAbilityHashKey(),
                    new HaloAbilityWrapper.Builder());
        } else {
            Log.d(TAG, "不是继承于事件链，不需要进行原子能力的注册");
        }
    }

}
