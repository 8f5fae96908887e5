/*
 * Returns the same empty middleware list for every pair of arguments; nothing in this class adds
 * to it.
 */
package com.quanoto.android.megability_kit;

import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.IMiddlewareHub;

import java.util.ArrayList;
import java.util.List;

public class MiddleWareMegability implements IMiddlewareHub {

    private final List<IAbilityMiddleware> middlewares = new ArrayList<>();

    @Override
    public List<IAbilityMiddleware> get(String s, String s1) {
        return middlewares;
    }
}
