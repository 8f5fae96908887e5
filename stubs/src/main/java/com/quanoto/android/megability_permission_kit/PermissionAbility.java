/* Stand-in for the app's permission kit (com.quanoto.android.megability_permission_kit.PermissionAbility), not in the tree: answers from what the system has granted the app, with no dialog of its own. See README. */
package com.quanoto.android.megability_permission_kit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsPermissionAbility;
import com.quanoto.android.abilityidl.ability.IPermissionCheckEvents;
import com.quanoto.android.abilityidl.ability.IPermissionRequestEvents;
import com.quanoto.android.abilityidl.ability.IPermissionRequestPerEvents;
import com.quanoto.android.abilityidl.ability.PermissionCheckParams;
import com.quanoto.android.abilityidl.ability.PermissionRequestParams;
import com.quanoto.android.abilityidl.ability.PermissionRequestPerParams;
import com.quanoto.android.abilityidl.ability.PermissionRequestPerEvent;
import com.quanoto.android.abilityidl.ability.PermissionResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "permission" ability. Its names are the kit's own (TAKE_CAMERA, COARSE_LOCATION,
 * FINE_LOCATION) for request and check, and Android's constant names (ACCESS_FINE_LOCATION) for
 * requestPermission. A request succeeds when the system has granted every permission and fails
 * otherwise; a check reports each location permission as AUTHORIZED or DENIED.
 */
public class PermissionAbility extends AbsPermissionAbility {
    private static final Map<String, String> KIT_NAMES = new HashMap<>();

    static {
        KIT_NAMES.put("TAKE_CAMERA", Manifest.permission.CAMERA);
        KIT_NAMES.put("COARSE_LOCATION", Manifest.permission.ACCESS_COARSE_LOCATION);
        KIT_NAMES.put("FINE_LOCATION", Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void request(IAbilityContext context, PermissionRequestParams params, IPermissionRequestEvents callback) {
        Context ctx = context(context);
        if (ctx == null || params.permissions == null || params.permissions.isEmpty()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("no context or no permissions"));
            return;
        }
        for (String name : params.permissions) {
            String permission = KIT_NAMES.get(name);
            if (permission == null) {
                callback.onError(ErrorResult.StandardError.paramsInvalid("unknown permission " + name));
                return;
            }
            if (!granted(ctx, permission)) {
                callback.onError(new ErrorResult("NO_PERMISSION", name + " is not granted"));
                return;
            }
        }
        PermissionResult result = new PermissionResult();
        result.value = true;
        callback.onSuccess(result);
    }

    @Override
    public void check(IAbilityContext context, PermissionCheckParams params, IPermissionCheckEvents callback) {
        Context ctx = context(context);
        if (ctx == null || params.permissions == null || params.permissions.isEmpty()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("no context or no permissions"));
            return;
        }
        PermissionResult result = new PermissionResult();
        boolean all = true;
        for (String name : params.permissions) {
            String permission = KIT_NAMES.get(name);
            if (permission == null) {
                callback.onError(ErrorResult.StandardError.paramsInvalid("unknown permission " + name));
                return;
            }
            boolean granted = granted(ctx, permission);
            all &= granted;
            String state = granted ? "AUTHORIZED" : "DENIED";
            if ("COARSE_LOCATION".equals(name)) {
                result.COARSE_LOCATION = state;
            } else if ("FINE_LOCATION".equals(name)) {
                result.FINE_LOCATION = state;
            }
        }
        result.value = all;
        callback.onSuccess(result);
    }

    @Override
    public void requestPermission(IAbilityContext context, PermissionRequestPerParams params, IPermissionRequestPerEvents callback) {
        Context ctx = context(context);
        List<String> names = params.permissions;
        if (ctx == null || names == null || names.isEmpty()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("no context or no permissions"));
            return;
        }
        Map<String, Object> states = new HashMap<>();
        boolean all = true;
        for (String name : names) {
            boolean granted = granted(ctx, "android.permission." + name);
            all &= granted;
            states.put(name, granted);
        }
        PermissionRequestPerEvent event = new PermissionRequestPerEvent();
        event.value = all;
        event.result = states;
        callback.onSuccess(event);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Context context(IAbilityContext context) {
        return context == null || context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
    }
}
