package com.autonavi.indoor.locating.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's handler sends its results in a Bundle keyed by kind and message id, and sends
 * nothing while no LocatingManager stands. The manager needs the native engine: Robolectric
 * instruments the lib package, which makes its natives no-ops. Every wait is bounded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.autonavi.indoor.locating.lib")
public class LocatingHandlerTest {

    private final List<String> texts = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    private final LocatingHandler handler = new LocatingHandler() {
        @Override
        public void handleMessage(Message msg) {
            texts.add(getMessageString(msg));
            codes.add(getMessageReturnCode(msg));
        }
    };

    @After
    public void tearDown() throws Exception {
        LocatingManagerTest.within(() -> LocatingManager.destroy());
    }

    @Test
    public void sendsNothingWhileNoManagerStands() {
        assertFalse(handler.send(4, LocatingHandler.rcOK, "dev"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts.isEmpty());
    }

    @Test
    public void stringAndCodeArriveUnderTheMessageId() throws Exception {
        LocatingManagerTest.within(() -> LocatingManager.getInstance(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper())));

        assertTrue(handler.send(4, 2, "dev"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("dev", texts.get(0));
        assertEquals(Integer.valueOf(2), codes.get(0));
    }
}
