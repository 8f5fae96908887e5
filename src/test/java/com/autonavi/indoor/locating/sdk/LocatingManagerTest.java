package com.autonavi.indoor.locating.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The indoor locating manager (a handler on its own "IndoorLocation" thread). The native engine
 * (JNIWrapper's native methods) is not on the test machine: where a test needs the manager to
 * stand, Robolectric instruments the lib package, which turns those natives into no-ops.
 * Every wait is bounded.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatingManagerTest {

    /** Runs the call on a daemon thread and fails if it takes longer than ten seconds. */
    static <T> T within(Callable<T> call) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "bounded");
            t.setDaemon(true);
            return t;
        });
        try {
            return ex.submit(call).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }
    }

    @After
    public void tearDown() throws Exception {
        within(() -> LocatingManager.destroy());
    }

    private static Context wifi(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        return context;
    }

    @Test
    @Config(instrumentedPackages = "com.autonavi.indoor.locating.lib")
    public void startRefusesWifiLocatingWhileWifiIsOff() throws Exception {
        Context context = wifi(false);
        LocatingManager manager = within(() -> LocatingManager.getInstance(context, new Handler(Looper.getMainLooper())));

        assertNotNull(manager);
        assertEquals(LocatingManager.LocatingMethod.WIFI, manager.getMethod());
        assertEquals(LocatingManager.ErrorCode.WIFINotEnabled, manager.start());
        assertFalse(manager.isLocating());
    }

    @Test
    @Config(instrumentedPackages = "com.autonavi.indoor.locating.lib")
    public void startWithWifiOnLocatesOnTheManagerThread() throws Exception {
        Context context = wifi(true);
        LocatingManager manager = within(() -> LocatingManager.getInstance(context, new Handler(Looper.getMainLooper())));

        assertEquals(LocatingManager.ErrorCode.NoError, manager.start());
        long end = System.currentTimeMillis() + 5000;
        while (!manager.isLocating() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(manager.isLocating());
    }

    /** Without the native engine the manager cannot be built: getInstance must give up, not wait forever. */
    @Test
    public void getInstanceReturnsNullWhenTheManagerCannotBeBuilt() throws Exception {
        Context context = wifi(true);
        assertNull(within(() -> LocatingManager.getInstance(context, new Handler(Looper.getMainLooper()))));
    }
}
