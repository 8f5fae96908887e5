/*
 * Drives the Wi-Fi service's status, connect and login tasks and its open-Wi-Fi dialog under
 * Robolectric. Every outcome is written as a string into one list, whether it arrives as a local
 * broadcast, a handler message or a listener call. Each test then polls the main looper until that
 * list fills, and compares the list with the expected strings.
 */
package com.taobao.quatavio.service.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The mall Wi-Fi service's background tasks: status check, connect and login report through the broadcast, the handler and the listener. */
@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> got = new ArrayList<>();

    /** The tasks run on the AsyncTask pool: runs the main looper until the condition holds (5 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The wait does not fail on timeout; the assertions that follow report the miss.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted just as the condition became true or time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WifiService.WifiConnectListener listener() {
        return new WifiService.WifiConnectListener() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFail(WifiService.WifiStatus wifiStatus, String errCode, String errMsg) {
                // Every argument goes into the recorded text, for example "fail NotConnected 0 "
                // followed by the message.
                got.add("fail " + wifiStatus + " " + errCode + " " + errMsg);
            }
        };
    }

    /** WifiService.UpdateWifiStatusTask. */
    @Test
    public void statusOfAMallNetworkWeAreNotOnIsNotConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiService service = new WifiService(app);
        // Collects the status-change broadcast sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add("broadcast " + intent.getStringExtra("ssid") + " " + intent.getSerializableExtra("status"));
            }
        }, new IntentFilter(WifiService.WifiStatusChangedNotification));
        // The handler runs on the main looper, so its messages arrive only when await idles that
        // looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WifiService.WifiStatusInfoWrapper info = (WifiService.WifiStatusInfoWrapper) msg.obj;
                got.add("message " + msg.what + " " + info.ssid + " " + info.status + " " + info.isUserTrigger);
            }
        };

        // The true argument comes back as isUserTrigger in the handler's message.
        service.updateStatus("MJ-Free", handler, true);
        // Two entries are expected: the broadcast and the handler message.
        await(() -> got.size() >= 2);

        // The broadcast is recorded before the handler message.
        assertEquals("[broadcast MJ-Free NotConnected, message 80240 MJ-Free NotConnected true]", got.toString());
        // The service also keeps the last status for each SSID.
        assertEquals(WifiService.WifiStatus.NotConnected, service.wifiStatusForSSID("MJ-Free"));
    }

    /** WifiService.ConnectTask. */
    @Test
    public void connectFailsWithWifiOffAndJoinsWithWifiOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiService service = new WifiService(app);

        // With Wi-Fi off, connect fails with status NotConnected. Only that prefix is checked,
        // because the error code and message follow it.
        wifi.setWifiEnabled(false);
        service.connect("MJ-Free", listener());
        await(() -> !got.isEmpty());
        assertEquals(1, got.size());
        // Passing the entry as the assertion message shows the actual text when the check fails.
        assertEquals(got.get(0), true, got.get(0).startsWith("fail NotConnected "));

        got.clear();
        // With Wi-Fi on, connect succeeds and leaves a configured network whose SSID is stored in
        // quotes.
        wifi.setWifiEnabled(true);
        service.connect("MJ-Free", listener());
        await(() -> !got.isEmpty());
        assertEquals("[success]", got.toString());
        assertEquals("\"MJ-Free\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    /** WifiService.LoginTask. */
    @Test
    public void loginWithoutConnectorKeyIsRefused() throws Exception {
        WifiService service = new WifiService(RuntimeEnvironment.getApplication());

        // The SSID is passed already quoted, and the null connector key alone triggers the refusal
        // with error code 0.
        service.login("\"MJ-Free\"", null, listener());
        await(() -> !got.isEmpty());

        assertEquals("[fail NotConnected 0 请传入SSID和connectorKey]", got.toString());
    }

    /** WifiService's open-Wi-Fi receiver. */
    @Test
    public void wifiTurningOnAfterTheOpenDialogReachesTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog needs a real activity to be shown on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiService service = new WifiService(app);
        service.showOpenWifiDialog(activity, success -> got.add("open " + success));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click's entries are cleared, so that only what the later broadcast produces is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();

        // A broadcast of the enabled state is what the service's receiver turns into a true result
        // for the listener.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[open true]", got.toString());
        service.stop();
    }
}
