/*
 * Implements the ZFB service ability by forwarding each call to AliPayAbility together with an
 * Activity. Every method resolves that Activity the same way: it uses the ability environment's
 * context if that is an Activity, and otherwise IntimeRuntime's top activity. The event objects
 * are passed straight through, so results reach the caller through them rather than through return
 * values.
 */
package com.quanoto.android.megability_zfb_kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.quanoto.android.abilityidl.ability.AbsZFBServiceAbility;
import com.quanoto.android.abilityidl.ability.IZFBServiceRealNameEvents;
import com.quanoto.android.abilityidl.ability.IZFBServiceSignEvents;
import com.quanoto.android.abilityidl.ability.ZFBServiceDeductParams;
import com.quanoto.android.abilityidl.ability.ZFBServiceRealNameParams;
import com.quanoto.android.miaojie_alipay_bundle.pay.AliPayAbility;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class ZFBServiceAbility extends AbsZFBServiceAbility {

    @Override
    public void aliRealNameAuth(IAbilityContext context, IZFBServiceRealNameEvents event) {
        Context abilityContext = context.getAbilityEnv().getContext();
        // A non-Activity context, such as an application context, falls back to the top activity.
        Activity activity = abilityContext instanceof Activity ? (Activity) abilityContext : IntimeRuntime.getTopActivity();
        AliPayAbility.aliRealNameAuth(activity, event);
    }

    @Override
    public void callDeduct(IAbilityContext context, ZFBServiceDeductParams params, IZFBServiceSignEvents event) {
        Context abilityContext = context.getAbilityEnv().getContext();
        Activity activity = abilityContext instanceof Activity ? (Activity) abilityContext : IntimeRuntime.getTopActivity();
        // Only signParams from the deduct params is forwarded.
        AliPayAbility.callDeduct(activity, params.signParams, event);
    }

    @Override
    public void aliRealNameAuthV2(IAbilityContext context, ZFBServiceRealNameParams params, IZFBServiceRealNameEvents event) {
        Context abilityContext = context.getAbilityEnv().getContext();
        Activity activity = abilityContext instanceof Activity ? (Activity) abilityContext : IntimeRuntime.getTopActivity();
        // 未指定授权范围时默认为 auth_user
        String scope = TextUtils.isEmpty(params.scope) ? "auth_user" : params.scope;
        // A null scope and an empty scope both become "auth_user"; any other value is passed
        // unchanged.
        AliPayAbility.aliRealNameAuthV2(activity, scope, event);
    }
}
