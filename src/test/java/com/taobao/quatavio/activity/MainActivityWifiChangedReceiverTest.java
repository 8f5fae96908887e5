/*
 * Drives the main frame's WifiChangedReceiver directly with Wi-Fi connected broadcasts and reads
 * the analytics hits left in UTAnalytics.sentHits. setUp binds the first-screen service as the
 * frame needs and signs a user in. tearDown signs out and empties the hits, so each test starts
 * with none.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import com.taobao.login4android.Login;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.service.TaobaoLogin;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main frame's WifiChangedReceiver reports the signed-in user's Wi-Fi access point only when
 * a later connection names another one than the first seen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWifiChangedReceiverTest {

    @Before
    public void setUp() {
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
        // a welcome screen an earlier test left still waits in TaobaoLogin for the sign-in below
        TaobaoLogin.getInstance().unregisterGlobalCallback();
        // Signs in before the frame is built, so every broadcast below arrives with a user in
        // place.
        Login.signIn("mj", "2001");
    }

    @After
    public void tearDown() {
        Login.logout();
        UTAnalytics.sentHits.clear();
    }

    /**
     * Builds a network-state broadcast whose NetworkInfo is connected, with type 1 and subtype 0,
     * and whose bssid extra (the key WifiManager.EXTRA_BSSID uses) names the access point.
     */
    private static Intent connected(String bssid) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info).putExtra("bssid", bssid);
    }

    /**
     * Collects, in the order they were sent, the mac value of every hit whose ARG1 is wifi_mac.
     */
    private static List<String> reported() {
        List<String> macs = new ArrayList<>();
        // Holds the list's lock while iterating, so a hit added meanwhile by code that locks the
        // same list can't break the loop.
        synchronized (UTAnalytics.sentHits) {
            for (Map<String, String> hit : UTAnalytics.sentHits) {
                if ("wifi_mac".equals(hit.get("ARG1"))) {
                    macs.add(hit.get("mac"));
                }
            }
        }
        return macs;
    }

    @Test
    public void reportsOnlyAChangedAccessPoint() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is an inner class, so it is created through the activity instance.
        MainActivity.WifiChangedReceiver receiver = activity.new WifiChangedReceiver();

        // The first aa:aa is the first access point seen and the second repeats it, so neither
        // yields a hit.
        receiver.onReceive(activity, connected("aa:aa"));
        receiver.onReceive(activity, connected("aa:aa"));
        assertEquals(0, reported().size());
        // bb:bb differs from aa:aa, so exactly one hit carrying its mac follows.
        receiver.onReceive(activity, connected("bb:bb"));
        assertEquals("[bb:bb]", reported().toString());
    }
}
