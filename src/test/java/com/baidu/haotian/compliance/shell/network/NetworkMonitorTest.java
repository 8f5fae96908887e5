/*
 * Drives NetworkMonitor's static receiver with real connectivity broadcasts under Robolectric and
 * checks its static fields enabled and lastSyncTime. The first broadcast should clear enabled
 * without a sync, the second should set lastSyncTime, and a third within a day of that should
 * leave it alone. Work may be posted to BackgroundHandlerThread, so each broadcast is followed by
 * draining the main looper and, when it exists, the background looper. tearDown unregisters the
 * receiver, restores the static fields and quits the background thread.
 */
package com.baidu.haotian.compliance.shell.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ConnectivityReceiver registered for connectivity changes: the first change only arms it, later ones sync once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkMonitorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        app.unregisterReceiver(NetworkMonitor.receiver);
        NetworkMonitor.enabled = true;
        NetworkMonitor.lastSyncTime = 0;
        NetworkMonitor.reporting = false;
        if (BackgroundHandlerThread.instance != null) {
            BackgroundHandlerThread.instance.quit();
            BackgroundHandlerThread.instance = null;
            BackgroundHandlerThread.handler = null;
        }
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery on the main looper; idling the looper runs onReceive
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The background handler may still be null. Its looper is idled only when it exists, so
        // work posted there finishes before the assertions.
        if (BackgroundHandlerThread.handler != null) {
            shadowOf(BackgroundHandlerThread.handler.getLooper()).idle();
        }
    }

    @Test
    public void theFirstChangeArmsTheReceiverAndTheNextOneSyncsOncePerDay() {
        app.registerReceiver(NetworkMonitor.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        connectivityChanged();
        assertFalse(NetworkMonitor.enabled);
        assertEquals(0, NetworkMonitor.lastSyncTime);

        connectivityChanged();
        long synced = NetworkMonitor.lastSyncTime;
        assertTrue(synced > 0);

        // within the day, a further change does not sync again
        NetworkMonitor.lastSyncTime = synced - 1000;
        // Backdating by 1000 ms keeps the last sync inside the day and makes any new sync visible.
        // A sync would overwrite the field with the current time, so an unchanged synced - 1000
        // proves none happened.
        connectivityChanged();
        assertEquals(synced - 1000, NetworkMonitor.lastSyncTime);
    }
}
