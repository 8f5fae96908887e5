/* Stand-in for the app's accelerometer ability (com.quanoto.android.megability_accelerometer_kit.AccelerometerAbility), not in the tree: hears shakes through the app's ShakeDetector. See README. */
package com.quanoto.android.megability_accelerometer_kit;

import android.content.Context;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsAccelerometerAbility;
import com.quanoto.android.abilityidl.ability.AccelerometerShakeRet;
import com.quanoto.android.abilityidl.ability.IAccelerometerShakeListenerEvents;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.quatavio.utils.ShakeDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Accelerometer" ability: each shake listener gets onShake for every shake the app's
 * {@link ShakeDetector} hears; unset stops every listener this ability set. A device with no
 * accelerometer answers an error.
 */
public class AccelerometerAbility extends AbsAccelerometerAbility {
    private final List<ShakeDetector> detectors = new ArrayList<>();

    @Override
    public void setShakeListener(IAbilityContext context, final IAccelerometerShakeListenerEvents callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        if (ctx == null) {
            ctx = IntimeRuntime.getApplication();
        }
        ShakeDetector detector = new ShakeDetector(ctx, new ShakeDetector.Listener() {
            @Override
            public void hearShake() {
                AccelerometerShakeRet ret = new AccelerometerShakeRet();
                ret.shake = true;
                callback.onShake(ret);
            }
        });
        if (!detector.start()) {
            callback.onError(new ErrorResult("NO_SENSOR", "the device has no accelerometer"));
            return;
        }
        synchronized (detectors) {
            detectors.add(detector);
        }
    }

    @Override
    public void unsetShakeListener(IAbilityContext context, IAbilityCallback callback) {
        synchronized (detectors) {
            for (ShakeDetector detector : detectors) {
                detector.stop();
            }
            detectors.clear();
        }
    }

    @Override
    public void onDestroy() {
        unsetShakeListener(null, null);
    }
}
