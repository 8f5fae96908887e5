/*
 * Checks what the haptics ability sends to the device vibrator, as recorded by Robolectric's
 * ShadowVibrator. A light impact gives a single duration. A list of rules becomes a vibration
 * pattern, and a cancel follows. The shadow is fetched in setUp after the init task, and each test
 * reads the recorded duration, pattern or cancelled state.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.quanoto.android.abilityidl.ability.HapticsEngineVibrateParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native haptics go to the device's vibrator: a light impact is one short pulse; vibrate plays the
 * rules at their times (a transient rule a short pulse, a continuous one for its duration), and
 * cancel stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaHapticsEngineTest {

    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // The shadow keeps the last vibration request, which is what the assertions read.
        vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void aLightImpactIsOneShortPulse() {
        MegaHapticsEngine.createInstance().impactLight(null);

        assertTrue(vibrator.isVibrating());
        // A light impact is expected to vibrate for 10 ms.
        assertEquals(10, vibrator.getMilliseconds());
    }

    @Test
    public void rulesArePlayedAtTheirTimesUntilCancelled() {
        List<Map<String, Object>> rules = new ArrayList<>();
        Map<String, Object> tap = new HashMap<>();
        tap.put("type", "transient");
        tap.put("relativeTime", 0.0);
        rules.add(tap);
        Map<String, Object> hum = new HashMap<>();
        hum.put("type", "continuous");
        // Rule times and durations are seconds, as doubles; the pattern holds milliseconds.
        hum.put("relativeTime", 0.1);
        hum.put("duration", 0.2);
        hum.put("intensity", 0.5);
        rules.add(hum);
        Map<String, Object> data = new HashMap<>();
        data.put("rules", rules);

        // deserialize builds the params from the raw map, reading the rule maps under the key
        // "rules".
        MegaHapticsEngine.createInstance().vibrate(HapticsEngineVibrateParams.deserialize(data), null);
        // Worked check: 20 + 80 = 100 ms, matching the continuous rule's relativeTime of 0.1 s.
        // The 200 ms matches its duration of 0.2 s, and the transient tap at time 0 gives the
        // leading 20.
        assertArrayEquals(new long[]{20, 80, 200}, vibrator.getPattern());

        // Cancel passes no listener; afterwards the shadow must report cancelled.
        MegaHapticsEngine.createInstance().cancel(null);
        assertTrue(vibrator.isCancelled());
    }
}
