/* Stand-in for the app's haptics ability (com.quanoto.android.megability_hapticsengine_kit.HapticsEngineAbility), not in the tree: plays the effects on the device's vibrator. See README. */
package com.quanoto.android.megability_hapticsengine_kit;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsHapticsEngineAbility;
import com.quanoto.android.abilityidl.ability.HapticsEngineVibrateParams;
import com.quanoto.android.abilityidl.ability.HapticsEngineVibrateRule;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The "hapticsEngine" ability on the platform vibrator: each impact is one short pulse (lighter
 * ones shorter and weaker), each notification a short pattern, and vibrate plays the rules, each
 * at its relative time (seconds) for its duration (seconds, a transient rule a short pulse) and
 * intensity (0 to 1). A device with no vibrator answers an error.
 */
public class HapticsEngineAbility extends AbsHapticsEngineAbility {
    static final long TRANSIENT_MS = 20;

    @Override
    public void impactLight(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 10, 60, callback);
    }

    @Override
    public void impactMedium(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 20, 140, callback);
    }

    @Override
    public void impactHeavy(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 30, 255, callback);
    }

    @Override
    public void impactSoft(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 15, 80, callback);
    }

    @Override
    public void impactRigid(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 10, 200, callback);
    }

    @Override
    public void notificationSuccess(IAbilityContext context, IAbilityCallback callback) {
        pattern(context, new long[]{0, 20, 80, 20}, callback);
    }

    @Override
    public void notificationWarning(IAbilityContext context, IAbilityCallback callback) {
        pattern(context, new long[]{0, 30, 100, 30}, callback);
    }

    @Override
    public void notificationError(IAbilityContext context, IAbilityCallback callback) {
        pattern(context, new long[]{0, 30, 60, 30, 60, 30}, callback);
    }

    @Override
    public void selectionChange(IAbilityContext context, IAbilityCallback callback) {
        pulse(context, 5, 40, callback);
    }

    @Override
    public void vibrate(IAbilityContext context, HapticsEngineVibrateParams params, IAbilityCallback callback) {
        if (params.rules == null || params.rules.isEmpty()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("rules are empty"));
            return;
        }
        List<Long> timings = new ArrayList<>();
        List<Integer> amplitudes = new ArrayList<>();
        long at = 0;
        for (HapticsEngineVibrateRule rule : params.rules) {
            long start = rule.getRelativeTime() == null ? at : Math.round(rule.getRelativeTime() * 1000);
            long length = "continuous".equals(rule.getType()) && rule.getDuration() != null
                    ? Math.round(rule.getDuration() * 1000) : TRANSIENT_MS;
            double intensity = rule.getIntensity() == null ? 1 : Math.max(0, Math.min(1, rule.getIntensity()));
            if (start > at) {
                timings.add(start - at);
                amplitudes.add(0);
                at = start;
            }
            timings.add(length);
            amplitudes.add((int) Math.max(1, Math.round(intensity * 255)));
            at += length;
        }
        long[] t = new long[timings.size()];
        int[] a = new int[amplitudes.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = timings.get(i);
            a[i] = amplitudes.get(i);
        }
        Vibrator vibrator = vibrator(context, callback);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createWaveform(t, a, -1));
        }
    }

    @Override
    public void cancel(IAbilityContext context, IAbilityCallback callback) {
        Vibrator vibrator = vibrator(context, callback);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private static void pulse(IAbilityContext context, long ms, int amplitude, IAbilityCallback callback) {
        Vibrator vibrator = vibrator(context, callback);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, amplitude));
        }
    }

    private static void pattern(IAbilityContext context, long[] timings, IAbilityCallback callback) {
        Vibrator vibrator = vibrator(context, callback);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
        }
    }

    private static Vibrator vibrator(IAbilityContext context, IAbilityCallback callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        if (ctx == null) {
            ctx = IntimeRuntime.getApplication();
        }
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            callback.onError(new ErrorResult("NO_VIBRATOR", "the device cannot vibrate"));
            return null;
        }
        return vibrator;
    }
}
