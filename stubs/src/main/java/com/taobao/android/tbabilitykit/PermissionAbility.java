/* Stand-in for the ability kit's permission ability (com.taobao.android.tbabilitykit.PermissionAbility): hands every call on to the app's permission kit, which answers from what the system has granted. See README. */
package com.taobao.android.tbabilitykit;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.abilityidl.ability.PermissionAbilityWrapper;

import java.util.Map;

/** Built by its class (AbilityBuilder). */
public class PermissionAbility implements IAbility {
    private final IAbility kit = new PermissionAbilityWrapper(new com.quanoto.android.megability_permission_kit.PermissionAbility());

    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        return kit.execute(api, context, params, callback);
    }
}
