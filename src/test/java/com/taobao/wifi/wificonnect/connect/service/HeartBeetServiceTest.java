// Needs: manifest entry com.taobao.wifi.wificonnect.connect.service.HeartBeetService (in the manifest).
package com.taobao.wifi.wificonnect.connect.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The Wi-Fi heartbeat service checks the traffic left only while the AP it last connected to is
 * still connected: with no AP recorded its thread ends at once and asks the server nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeetServiceTest {

    /**
     * ORMLite keeps one helper class per JVM; this service's and the app's own database helper
     * must not meet through the tests' shared JVM.
     */
    @org.junit.Before
    @org.junit.After
    public void forgetTheOpenHelper() {
        com.j256.ormlite.android.apptools.OpenHelperManager.setOpenHelperClass(null);
        com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null);
    }

    @Test
    public void withNoConnectedApTheHeartbeatEndsWithoutAskingTheServer() throws Exception {
        Mtop.clearSent();
        ServiceController<HeartBeetService> controller = Robolectric.buildService(HeartBeetService.class).create();

        Thread heartbeat = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("heartThread".equals(t.getName())) {
                heartbeat = t;
            }
        }
        if (heartbeat != null) {
            heartbeat.join(10_000);
            assertFalse("the heartbeat ends when no AP is recorded", heartbeat.isAlive());
        }
        assertTrue(Mtop.sent().isEmpty());
        controller.destroy();
    }
}
