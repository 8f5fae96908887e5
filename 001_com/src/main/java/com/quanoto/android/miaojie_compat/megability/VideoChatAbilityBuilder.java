/*
 * Gives the ability framework a new VideoChatAbility each time build() is called.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class VideoChatAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new VideoChatAbility();
    }
}
