package com.baidu.haotian.compliance.shell.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connectivity receiver: the first change only disables it, later ones sync at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private static void change(Context context) {
        NetworkMonitor.receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        if (BackgroundHandlerThread.getHandler() != null) {
            shadowOf(BackgroundHandlerThread.getHandler().getLooper()).idle();
        }
    }

    @Test
    public void firstChangeDisablesThenSyncsOncePerDay() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkMonitor.setEnabled(true);
        NetworkMonitor.lastSyncTime = 0;

        change(context);
        assertFalse(NetworkMonitor.enabled);
        assertEquals(0, NetworkMonitor.lastSyncTime);

        change(context);
        long first = NetworkMonitor.lastSyncTime;
        assertTrue(first > 0);

        change(context);
        assertEquals(first, NetworkMonitor.lastSyncTime);
    }

    @Test
    public void otherActionsAreIgnored() {
        NetworkMonitor.setEnabled(true);
        NetworkMonitor.receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(NetworkMonitor.enabled);
    }
}
