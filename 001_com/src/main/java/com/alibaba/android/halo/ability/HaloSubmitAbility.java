/*
 * Ability that checks the data model and submits the event through the engine only if the check
 * passes.
 */
package com.alibaba.android.halo.ability;

import android.widget.Toast;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.utils.ValidateUtils;

public class HaloSubmitAbility extends BaseChainSubscriber {

    public static final String TAG = "haloSubmit";
    public static final long HALOSUBMIT = 4373522299652213282L;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String validate = ValidateUtils.checkValidate(mHaloEngine.getDmContext());
        // A non-null result is a message: it is shown as a short toast and the submit is skipped.
        if (validate != null) {
            Toast.makeText(mContext, validate, Toast.LENGTH_SHORT).show();
            return;
        }
        mHaloEngine.submit(event);
    }

    @Override
    public long getAbilityHashKey() {
        return HALOSUBMIT;
    }
}
