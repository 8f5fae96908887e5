/*
 * Waits duration milliseconds on the main looper, then fires the "onComplete" callback. The
 * ability itself returns a finished result at once, before the wait ends.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.os.Handler;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class ShsDelayAbility extends AKBaseAbility {
    public static final long SHSDELAY = 6459939388459766853L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, final AKIAbilityCallback akiAbilityCallback) {
        int duration = 0;
        try{
            // A missing or non-numeric duration leaves 0, so a value such as "abc" posts the
            // callback with no delay.
            duration = Integer.parseInt((String)akBaseAbilityData.getString("duration"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Posting to the context's main looper runs the callback on that looper's thread, whatever
        // thread calls execute.
        Handler mHandler = new Handler(akAbilityRuntimeContext.getContext().getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                akiAbilityCallback.callback("onComplete", new AKAbilityFinishedResult());
            }
        }, duration);
        return new AKAbilityFinishedResult();
    }
    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsDelayAbility build(Object obj) {
            return new ShsDelayAbility();
        }
    }
}
