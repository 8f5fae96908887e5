/*
 * Checks that JniWrapper.onSensorChanged queues a copy of each SensorEvent on the locating
 * thread's handler, rather than the event object itself. The test swaps in a Handler that captures
 * messages instead of delivering them, and injects that thread and the listening flag into the
 * wrapper by reflection. It then changes the event after the call, as the framework does when it
 * reuses the event. The wrapper and the thread are static singletons, so both are reset after the
 * test.
 */
package com.gallavik.sinan.locating.lib;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallavik.sinan.locating.jni.IndoorLocationThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** JniWrapper hands sensor readings to the locating thread. */
@RunWith(RobolectricTestRunner.class)
public class JniWrapperTest {

    @After
    public void tearDown() {
        // Clears both singletons, so the next test starts from initStatic again.
        ReflectionHelpers.setStaticField(JniWrapper.class, "sJniWrapper", null);
        ReflectionHelpers.setStaticField(IndoorLocationThread.class, "sInstance", null);
    }

    @Test
    public void queuedSensorEventKeepsItsValuesWhenTheFrameworkReusesTheEvent() {
        JniWrapper.initStatic(RuntimeEnvironment.getApplication());
        JniWrapper wrapper = JniWrapper.getInstance();
        final List<Message> queued = new ArrayList<>();
        IndoorLocationThread thread = IndoorLocationThread.getInstance(RuntimeEnvironment.getApplication());
        // sendMessage and its delayed variants all funnel into sendMessageAtTime, so overriding
        // only this method captures every message the wrapper sends.
        thread.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                queued.add(msg);
                return true;
            }
        };
        // Setting the fields directly skips real sensor registration, while onSensorChanged still
        // sees a running thread and an active listener.
        ReflectionHelpers.setField(wrapper, "mThread", thread);
        ReflectionHelpers.setField(wrapper, "mIsListening", true);

        SensorEvent event = new SensorEvent(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), 0, 1L,
                new float[] {1f, 2f, 3f});
        wrapper.onSensorChanged(event);
        // the framework writes the sensor's next reading into the same object
        event.values[0] = 9f;

        assertEquals(1, queued.size());
        // If the wrapper had queued the same object, this would read 9 and not the 1 it was given.
        assertEquals(1f, ((SensorEvent) queued.get(0).obj).values[0], 0f);
    }
}
