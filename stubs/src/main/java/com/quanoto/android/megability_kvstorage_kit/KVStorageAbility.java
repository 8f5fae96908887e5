/* Stand-in for the app's key-value storage kit (com.quanoto.android.megability_kvstorage_kit.KVStorageAbility), not in the tree: values kept in the app's shared preferences, one file a business. See README. */
package com.quanoto.android.megability_kvstorage_kit;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsKVStorageAbility;
import com.quanoto.android.abilityidl.ability.KVStorageItemParams;
import com.quanoto.android.abilityidl.ability.KVStorageSetItemParams;

/**
 * The "kvStorage" ability: text values kept by business id and key in shared preferences named
 * after the business, so they outlive the process.
 */
public class KVStorageAbility extends AbsKVStorageAbility {
    private static final String PREFIX = "mega_kv_";

    @Override
    public Result<Object, ErrorResult> setItem(IAbilityContext context, KVStorageSetItemParams params) {
        SharedPreferences prefs = prefs(context, params.bizID);
        if (prefs == null) {
            return new Result<>(null, noContext());
        }
        prefs.edit().putString(params.key, params.value).apply();
        return new Result<>(true, null);
    }

    @Override
    public Result<String, ErrorResult> getItem(IAbilityContext context, KVStorageItemParams params) {
        SharedPreferences prefs = prefs(context, params.bizID);
        if (prefs == null) {
            return new Result<>(null, noContext());
        }
        return new Result<>(prefs.getString(params.key, null), null);
    }

    @Override
    public Result<Object, ErrorResult> removeItem(IAbilityContext context, KVStorageItemParams params) {
        SharedPreferences prefs = prefs(context, params.bizID);
        if (prefs == null) {
            return new Result<>(null, noContext());
        }
        prefs.edit().remove(params.key).apply();
        return new Result<>(true, null);
    }

    @Override
    public Result<Object, ErrorResult> clear(IAbilityContext context, String bizID) {
        SharedPreferences prefs = prefs(context, bizID);
        if (prefs == null) {
            return new Result<>(null, noContext());
        }
        prefs.edit().clear().apply();
        return new Result<>(true, null);
    }

    private static SharedPreferences prefs(IAbilityContext context, String bizID) {
        Context ctx = context == null || context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        if (ctx == null) {
            return null;
        }
        return ctx.getApplicationContext().getSharedPreferences(PREFIX + bizID, Context.MODE_PRIVATE);
    }

    private static ErrorResult noContext() {
        return new ErrorResult("500", "no context to store in");
    }
}
