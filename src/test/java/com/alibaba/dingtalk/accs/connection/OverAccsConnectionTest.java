/*
 * Builds an OverAccsConnection and registers a listener that records connects and disconnects. It
 * then sends three connect-info broadcasts: not in-app, in-app connected, and in-app disconnected.
 * Only the last two should produce events, in that order. connectInfo idles the main looper after
 * each broadcast, so each one is handled before the next is sent. tearDown sets
 * AccsBridgeService's connection to null so later tests do not see this one.
 */
package com.alibaba.dingtalk.accs.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.base.TaoBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The channel's connect-info broadcast reaches the connection's AccsBroadcastReceiver; only in-app events change its state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverAccsConnectionTest {

    /**
     * Events in arrival order, compared through the list's toString.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        AccsBridgeService.setConnection(null);
    }

    private static void connectInfo(Application app, boolean inApp, boolean connected) {
        // The host is fixed and only the in-app flag varies; the third constructor argument is
        // always false here.
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo("acs.example.com", inApp, false);
        info.connected = connected;
        Intent intent = new Intent("com.taobao.accs.intent.action.CONNECTINFO");
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(app.getPackageName());
        intent.putExtra("connect_info", info);
        app.sendBroadcast(intent);
        // Idling runs the receiver now; without it, the three broadcasts would not be handled
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inAppStateChangesReachTheListenersAndOthersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        OverAccsConnection connection = new OverAccsConnection(app, "dingtalk-bridge");
        connection.registerListener(new Connection.Listener() {
            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                events.add("connected " + connectInfo.host);
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                events.add("disconnected");
            }

            // Data callbacks are not exercised here, so they are left empty.
            @Override
            public void onReceived(String dataId, String tag, byte[] response) {
            }

            @Override
            public void onSendDataAfter(String dataId, String tag, byte[] payload) {
            }

            @Override
            public void onSendDataError(String dataId, String tag, int errorCode) {
            }
        });

        // Not in-app, so it must add no event, even though it reports a disconnect.
        connectInfo(app, false, false);
        // In-app and connected: expected to record "connected acs.example.com".
        connectInfo(app, true, true);
        // In-app and no longer connected: expected to record "disconnected".
        connectInfo(app, true, false);

        assertEquals("[connected acs.example.com, disconnected]", events.toString());
        // after a disconnect the answer is the channel's own, and no channel is up here
        assertFalse(connection.isConnected());
    }
}
