/*
 * Shared base for the ability builders. It reports an empty API list and lifecycle value 3, and
 * accepts every API name, leaving only build to subclasses.
 */
package com.taobao.quatavio.megability;

import androidx.annotation.NonNull;

import com.alibaba.ability.builder.IAbilityBuilder;

import java.util.HashSet;
import java.util.Set;

public abstract class DefaultIAbilityBuilder implements IAbilityBuilder {

    @NonNull
    @Override
    public Set<String> getApiList() {
        return new HashSet<>();
    }

    @Override
    public int getLifeCycle() {
        return 3;
    }

    @Override
    public boolean canIUse(@NonNull String apiName) {
        return true;
    }
}
