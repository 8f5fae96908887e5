/*
 * Fires the callback's "onComplete" event, chosen by the "isSync" entry. It fires either at once
 * on the calling thread or later through a Handler on the main looper of the context. The returned
 * finished result does not wait for a posted callback.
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

/**
 * [运营购物街]同步回调onComplete，或投递到主线程后回调
 */
public class ShsSyncTaskAbility extends AKBaseAbility {
    public static final long SHSSYNCTASK = -8518541955376053879L;
    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility{
        @Override
        public ShsSyncTaskAbility build(Object o) {
            return new ShsSyncTaskAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, final AKIAbilityCallback callback) {
        boolean sync = false;
        try {
            // Only "true", ignoring case, turns sync on; a missing or other value leaves it false,
            // so the callback is posted.
            sync = Boolean.parseBoolean(data.getString("isSync"));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(sync){
            callback.callback("onComplete",new AKAbilityFinishedResult());
        }else {
            // The posted path needs a non-null context. Even when already on the main thread, the
            // callback runs only after the current message finishes.
            new Handler(context.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.callback("onComplete",new AKAbilityFinishedResult());
                }
            });
        }
        return new AKAbilityFinishedResult();
    }
}
