/*
 * Checks that data and connection state reach listeners registered on the DtAccsManager singleton
 * by two routes: direct calls on a Robolectric-created AccsBridgeService, and the connect-info
 * broadcast. Recorder turns each listener call into one string, so the order and the count can be
 * asserted together. The test inits the manager and checks that the binding is in place before it
 * registers the recorder and creates the service. The state broadcast is global and is only
 * handled once the main looper is idled.
 */
package com.alibaba.dingtalk.accs.connection;

// Needs the manifest entry of AccsBridgeService (/work/handoff/manifest-h42.xml).

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.dingtalk.accs.Connection;
import com.alibaba.dingtalk.accs.DtAccsManager;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.taobao.accs.base.TaoBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccsBridgeServiceTest {

    /** Keeps what the channel reports, one line per call. */
    static class Recorder implements Connection.Listener {
        /**
         * Entries such as "received data-1 /r/Sync", appended in call order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Payload of the most recent onReceived call; each call replaces it.
         */
        byte[] received;

        @Override
        public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            calls.add("connected " + connectInfo.host);
        }

        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            calls.add("disconnected " + connectInfo.host);
        }

        @Override
        public void onReceived(String dataId, String tag, byte[] response) {
            calls.add("received " + dataId + " " + tag);
            received = response;
        }

        @Override
        public void onSendDataAfter(String dataId, String tag, byte[] payload) {
            calls.add("sent " + dataId + " " + tag);
        }

        @Override
        public void onSendDataError(String dataId, String tag, int errorCode) {
            calls.add("sendError " + dataId + " " + tag + " " + errorCode);
        }
    }

    /**
     * The tag that listeners receive is expected to come from this ExtraInfo, whose extHeader maps
     * TYPE_TAG to the given string.
     */
    private static TaoBaseService.ExtraInfo tagged(String tag) {
        TaoBaseService.ExtraInfo info = new TaoBaseService.ExtraInfo();
        info.extHeader = new HashMap<>();
        info.extHeader.put(TaoBaseService.ExtHeaderType.TYPE_TAG, tag);
        return info;
    }

    @Test
    public void theServiceAndTheStateBroadcastReachTheRegisteredListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // "gaea-uid" is the same user id that the service calls below pass in.
        DtAccsManager.getInstance().init(app, "gaea-uid");
        assertTrue(ArkAccsBinding.isBound());
        Recorder recorder = new Recorder();
        DtAccsManager.getInstance().registerListener(recorder);

        AccsBridgeService service = Robolectric.buildService(AccsBridgeService.class).create().get();
        byte[] body = {1, 2, 3};
        // Expected to reach onReceived with data id data-1, the tag /r/Sync and the same body
        // bytes.
        service.onData("gaea-uid", "user", "data-1", body, tagged("/r/Sync"));
        // A nonzero code, -7, is expected to reach onSendDataError unchanged.
        service.onSendData("gaea-uid", "data-2", -7, tagged("/r/Send"));
        // Code 0 counts as a successful send and must add no entry at all.
        service.onSendData("gaea-uid", "data-3", 0, tagged("/r/Send"));

        // Host "accs-host", reported as in-app, and marked connected on the next line.
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo("accs-host", true, false);
        info.connected = true;
        app.sendBroadcast(new Intent("com.taobao.accs.intent.action.CONNECTINFO").putExtra("connect_info", info));
        ShadowLooper.idleMainLooper();

        // A failed send reports the data id first and the tag second, as onReceived does; a
        // successful one reports nothing.
        assertEquals("received data-1 /r/Sync", recorder.calls.get(0));
        assertEquals("sendError data-2 /r/Send -7", recorder.calls.get(1));
        assertEquals("connected accs-host", recorder.calls.get(2));
        // Exactly three entries, which confirms that the send of data-3 added nothing.
        assertEquals(3, recorder.calls.size());
        assertArrayEquals(body, recorder.received);
        // The connected broadcast is also expected to mark the network as available.
        assertTrue(DtAccsManager.getInstance().isNetworkAvailable());
    }
}
