/*
 * Builder that hands the ability framework a new VideoChatAbility on each build() call.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class VideoChatAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public @Nullable
    IAbility build() {
        return new VideoChatAbility();
    }
}
