/*
 * Serves as a middleware hub with no middleware: each get returns a new empty list, whatever the
 * name or group.
 */
package com.taobao.quatavio.megability;

import androidx.annotation.NonNull;

import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.IMiddlewareHub;

import java.util.ArrayList;
import java.util.List;

public class MiddleWareMegability implements IMiddlewareHub {
    @NonNull
    @Override
    public List<IAbilityMiddleware> get(@NonNull String name, @NonNull String group) {
        return new ArrayList<IAbilityMiddleware>(){};
    }
}
