/*
 * Supplies a new OutJumpBaseAbility on each build call and reports lifecycle value 3.
 */
package com.taobao.shoppingstreets.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.IAbilityBuilder;

public class OutjumpAbilityBuilder implements IAbilityBuilder {
    @Override
    public IAbility build() {
        return new OutJumpBaseAbility();
    }

    @Override
    public int getLifeCycle() {
        return 3;
    }

    @Override
    public void setLifeCycle(int i) {

    }
}
