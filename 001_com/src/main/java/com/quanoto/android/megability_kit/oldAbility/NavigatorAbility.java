/*
 * Handles the navigator ability's close, pop and push APIs, with names compared
 * case-insensitively. Close and pop end the current Activity and ask MegaNavigator to close, while
 * push opens the URL given under "busUrl". Both paths return ExecutingResult at once and report
 * completion later through the callback; unknown APIs get a 501 error.
 */
package com.quanoto.android.megability_kit.oldAbility;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.ability.NavigatorCloseParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;

import java.util.Map;

public class NavigatorAbility implements IAbility {
    public NavigatorAbility() {
    }

    public ExecuteResult execute(String apiName, IAbilityContext iAbilityContext, Map<String, ?> map,
                                 final AbilityCallback abilityCallback) {
        // The context comes from the ability environment and is treated as an Activity on the
        // close and pop path.
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("close".equalsIgnoreCase(apiName) || "pop".equalsIgnoreCase(apiName)) {
            // A null context stops the close before anything is finished and returns code "500".
            if (context == null) {
                return new ErrorResult("500", "Context in null", (Map<String, Object>) null);
            } else {
                ((Activity) context).finish();
                NavigatorCloseParams params = NavigatorCloseParams.createInstanceOrNull();
                // The activity is finished first and the navigator close runs afterwards. Either
                // outcome is forwarded: errors as they arrive, and success as an empty
                // FinishResult.
                MegaNavigator.createInstance().close(params, new IMegaNavigatorActionEvents() {
                    public void onError(ErrorResult errorResult) {
                        abilityCallback.callback(errorResult);
                    }

                    public void onResult(NavigatorActionResult navigatorActionResult) {
                        abilityCallback.callback(new FinishResult());
                    }
                });
                // Signals that the final result will arrive asynchronously through
                // abilityCallback.
                return new ExecutingResult();
            }
        } else if ("push".equalsIgnoreCase(apiName)) {
            // Reads "busUrl" from the params map and passes it to openURL as a String.
            Object busUrl = map.get("busUrl");
            MegaNavigator.createInstance().openURL((String) busUrl, new IMegaNavigatorActionEvents() {
                public void onError(ErrorResult errorResult) {
                    abilityCallback.callback(errorResult);
                }

                public void onResult(NavigatorActionResult navigatorActionResult) {
                    abilityCallback.callback(new FinishResult());
                }
            });
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", (Map<String, Object>) null);
    }
}
