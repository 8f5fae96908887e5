/*
 * Handles the H5 container's enableRefresh call. It first checks that the ability environment
 * supplies an Android context. It then saves the requested refresh flag as text in MegaKVStorage,
 * where readers can find it under the same two keys.
 */
package com.quanoto.android.megability_h5container_kit;

import android.content.Context;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsH5ContainerAbility;
import com.quanoto.android.abilityidl.ability.H5ContainerEnableParams;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

public class H5ContainerAbility extends AbsH5ContainerAbility {

    @Override
    public Result<Object, ErrorResult> enableRefresh(IAbilityContext context, H5ContainerEnableParams params) {
        Context webContext = context.getEnv() == null ? null : context.getEnv().getContext();
        if (null == webContext) {
            return new Result<>(false, new ErrorResult("context is null"));
        }
        // A missing enable value counts as true, so a null flag is stored as "true".
        Boolean isEnable = params.enable == null ? true : params.enable;
        MegaKVStorage.createInstance().setItem("H5ContainerAbility", "enableRefresh", String.valueOf(isEnable));
        return new Result<>(true, null);
    }
}
