/*
 * Tests DownloadExecute's WifiStateReceiver. A helper fakes the active network in
 * ConnectivityManager, broadcasts a network state change and idles the main looper, so the
 * receiver runs before the helper returns. A daemon thread waits on the downloader's waitLock and
 * counts down a latch when it is woken. Mobile data and disconnected wifi must leave it waiting;
 * connected wifi must wake it. Static singletons touched by the downloader are cleared afterwards.
 */
package com.gallavik.sinan.locating.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DownloadExecute's WifiStateReceiver, registered by the downloader: a network change wakes the
 * idle download thread only once wifi is connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiStateReceiverTest {

    @After
    public void tearDown() {
        // Clears the shared DownloadDb and ConfigLocation instances the downloader may have
        // created, so no state carries over to other tests.
        DownloadDb.instance = null;
        ReflectionHelpers.setStaticField(ConfigLocation.class, "instance", null);
    }

    private static void network(Application app, int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The receiver reads the active network from ConnectivityManager and not from the intent,
        // so the intent carries no extras.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Broadcasts are delivered on the main looper, so idling runs the receiver before the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiConnectWakesTheIdleDownloadThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final DownloadExecute downloader = new DownloadExecute(app, new Handler(Looper.getMainLooper()));
        final CountDownLatch woken = new CountDownLatch(1);
        // This thread plays the idle download thread: it waits on waitLock and counts down the
        // latch when it is woken.
        Thread idle = new Thread(() -> {
            synchronized (downloader.waitLock) {
                try {
                    downloader.waitLock.wait();
                    woken.countDown();
                } catch (InterruptedException ignored) {
                }
            }
        });
        // As a daemon, the thread does not keep the test JVM alive if it is never woken.
        idle.setDaemon(true);
        idle.start();
        // Waits up to 200 × 5 ms = 1 s for the thread to reach wait(). A notify sent before that
        // point would be lost and the thread would never wake.
        for (int i = 0; i < 200 && idle.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(5);
        }

        network(app, ConnectivityManager.TYPE_MOBILE, true);
        network(app, ConnectivityManager.TYPE_WIFI, false);
        // Neither connected mobile data nor disconnected wifi may wake the thread.
        assertEquals(1, woken.getCount());

        network(app, ConnectivityManager.TYPE_WIFI, true);
        // Connected wifi must notify waitLock within 2 s.
        assertTrue(woken.await(2, TimeUnit.SECONDS));
    }
}
