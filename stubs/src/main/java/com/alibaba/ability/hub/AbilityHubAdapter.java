/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.hub;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.ApiSpec;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.middleware.IAbilityInvoker;
import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.IMiddlewareHub;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls abilities by name for one caller (a page, a bridge): finds the builder in the installed
 * hub ({@link AbilityHubStorage}), builds the ability once for this adapter, runs the call through
 * the installed middlewares and hands every answer to the caller's listener.
 */
public class AbilityHubAdapter {
    private static final String TAG = "AbilityHubAdapter";

    private final IAbilityEnv env;
    private final Map<String, IAbility> abilities = new HashMap<>();

    public AbilityHubAdapter(IAbilityEnv env) {
        this.env = env;
    }

    /**
     * Calls {@code api} of the ability named {@code abilityName}. An API registered for the main
     * thread runs there; the answers, at once or later, go to {@code listener}.
     */
    public void asyncCall(final String abilityName, final String api, final IAbilityContext context,
                          final Map<String, ?> params, final IOnCallbackListener listener) {
        final IAbilityBuilder builder = builder(abilityName);
        if (builder == null) {
            answer(listener, ErrorResult.StandardError.abilityNotFound("ability " + abilityName + " is not registered"));
            return;
        }
        if (!builder.canIUse(api)) {
            answer(listener, ErrorResult.StandardError.abilityNotFound("api " + abilityName + "." + api + " is not registered"));
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                answer(listener, call(abilityName, builder, api, context, params, listener));
            }
        };
        if (builder.getApiThreadMode(api) == ApiSpec.THREAD_MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    private IAbilityBuilder builder(String abilityName) {
        IAbilityHub hub = AbilityHubStorage.getAbilityHub();
        if (hub == null || abilityName == null) {
            return null;
        }
        return hub.get(abilityName, env == null ? null : env.getNamespace(), "");
    }

    private ExecuteResult call(String abilityName, IAbilityBuilder builder, String api, IAbilityContext context,
                               Map<String, ?> params, IOnCallbackListener listener) {
        final IAbility ability = ability(abilityName, builder);
        if (ability == null) {
            return ErrorResult.StandardError.abilityNotFound("ability " + abilityName + " cannot be built");
        }
        IAbilityContext ctx = context;
        if (ctx == null) {
            ctx = new AbilityContext(env);
        } else if (ctx instanceof AbilityContext && ctx.getAbilityEnv() == null) {
            ((AbilityContext) ctx).withEnv(env);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> args = params == null ? new HashMap<String, Object>() : (Map<String, Object>) params;
        IAbilityInvoker last = new IAbilityInvoker() {
            @Override
            public ExecuteResult invoke(String name, String apiName, IAbilityContext c, Map<String, ?> p,
                                        IOnCallbackListener l) {
                return ability.execute(apiName, c, p, new AbilityCallback(l));
            }
        };
        try {
            return chain(middlewares(abilityName), 0, last).invoke(abilityName, api, ctx, args, listener);
        } catch (RuntimeException e) {
            Log.e(TAG, abilityName + "." + api + " failed", e);
            return ErrorResult.StandardError.megaException(e.getMessage());
        }
    }

    private synchronized IAbility ability(String abilityName, IAbilityBuilder builder) {
        IAbility ability = abilities.get(abilityName);
        if (ability == null) {
            ability = builder.build();
            if (ability != null) {
                abilities.put(abilityName, ability);
            }
        }
        return ability;
    }

    private List<IAbilityMiddleware> middlewares(String abilityName) {
        IMiddlewareHub hub = MiddlewareHubStorage.getMiddlewareHub();
        List<IAbilityMiddleware> list = hub == null ? null : hub.get(env == null ? null : env.getNamespace(), abilityName);
        return list == null ? Collections.<IAbilityMiddleware>emptyList() : list;
    }

    /** The invoker that runs middleware {@code index} onwards, then {@code last}. */
    private static IAbilityInvoker chain(final List<IAbilityMiddleware> middlewares, final int index,
                                         final IAbilityInvoker last) {
        if (index >= middlewares.size()) {
            return last;
        }
        return new IAbilityInvoker() {
            @Override
            public ExecuteResult invoke(String name, String api, IAbilityContext c, Map<String, ?> p,
                                        IOnCallbackListener l) {
                return middlewares.get(index).invoke(name, api, c, p, l, chain(middlewares, index + 1, last));
            }
        };
    }

    private static void answer(IOnCallbackListener listener, ExecuteResult result) {
        if (result != null && listener != null) {
            listener.onCallback(result);
        }
    }
}
