package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.IMiddlewareHub;

import java.util.ArrayList;
import java.util.List;

public class MiddleWareMegability implements IMiddlewareHub {
    /**
     * 通过 ability name 以及 type 获取需要执行的中间件，当前不注册任何中间件
     *
     * @param abilityName ability name
     * @param type        执行点
     * @return 需要执行的中间件
     */
    @Override
    public List<IAbilityMiddleware> get(String abilityName, String type) {
        List<IAbilityMiddleware> iAbilityMiddlewares = new ArrayList<IAbilityMiddleware>() {
        };
        return iAbilityMiddlewares;
    }
}
