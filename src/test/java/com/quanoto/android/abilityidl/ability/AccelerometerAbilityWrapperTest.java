/*
 * Sends shake listener calls through an ability hub built after MegaInitTask has run on the
 * Robolectric application. A shadow sensor manager supplies the accelerometer and pushes synthetic
 * events to whatever listener the ability registered. Answers are collected in order by one shared
 * callback. One test adds a sensor and checks that the shake answer arrives and that unsetting
 * removes the registration. The other adds no sensor and checks the error code.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page listens for shakes through the hub ("Accelerometer.setShakeListener"): a shake (strong
 * acceleration for a quarter second, then rest) is answered as an ongoing onShake, and unset stops
 * listening; a device with no accelerometer answers an error.
 */
@RunWith(RobolectricTestRunner.class)
public class AccelerometerAbilityWrapperTest {

    /**
     * Answers in arrival order. A new list is made for each test instance, so results do not carry
     * over between tests.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    /**
     * One listener for both set and unset calls, so every answer lands in the same list.
     */
    private final IOnCallbackListener listener = new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    };
    private AbilityHubAdapter hub;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        // Run the init task with an empty option map before building the hub, so the hub can build
        // the Accelerometer ability.
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        // The shadow lets the test add sensors and push events straight to registered listeners.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void aShakeIsHeardUntilUnset() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without this added sensor the ability takes the error path that the second test checks.
        sensors.addSensor(accelerometer);

        hub.asyncCall("Accelerometer", "setShakeListener", new AbilityContext(), new HashMap<String, Object>(), listener);
        // Four readings of 20 on one axis, at 0, 0.1, 0.2 and 0.3 s (timestamps are in
        // nanoseconds), span more than a quarter second of strong motion.
        for (int i = 0; i < 4; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{20f, 0f, 0f}).setTimestamp(i * 100_000_000L).build());
        }
        // A reading of 9.8 on the last axis only, at 0.35 s, is the rest that ends the shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(350_000_000L).build());

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("onShake", answers.get(0).getType());
        // Status 1 marks an ongoing answer, so more can follow on the same callback.
        assertEquals(1, answers.get(0).getStatusCode());
        assertEquals(true, answers.get(0).getData().get("shake"));

        hub.asyncCall("Accelerometer", "unsetShakeListener", new AbilityContext(), new HashMap<String, Object>(), listener);
        // Unset must take the sensor listener off the manager, not just stop answering.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void noAccelerometerIsAnError() {
        // No sensor was added here, so set answers at once with a single error.
        hub.asyncCall("Accelerometer", "setShakeListener", new AbilityContext(), new HashMap<String, Object>(), listener);

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("NO_SENSOR", ((ErrorResult) answers.get(0)).getCode());
    }
}
