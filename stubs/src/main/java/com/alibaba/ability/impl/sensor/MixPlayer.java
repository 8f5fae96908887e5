/* Stand-in for the ability framework's mixed-content player (com.alibaba.ability.impl.sensor.MixPlayer): a player engine, so nothing is played. See README. */
package com.alibaba.ability.impl.sensor;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsMixPlayerAbility;
import com.quanoto.android.abilityidl.ability.MixPlayerContentParams;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

/** The "mixPlayer" ability: content with no items is refused; other content is taken and not played. */
public class MixPlayer extends AbsMixPlayerAbility {

    @Override
    public void showContent(IAbilityContext context, MixPlayerContentParams params, IAbilityCallback callback) {
        if (params.items == null || params.items.isEmpty()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("items are empty"));
        }
    }
}
