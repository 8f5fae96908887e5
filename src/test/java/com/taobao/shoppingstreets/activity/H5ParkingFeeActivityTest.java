/*
 * Calls the parking page's JS bridge method directly, with no web page involved. A canned
 * parkAuthUrl answer (version 1.0) supplies the payment address. After the call, the test polls
 * until the activity is finishing, then checks the started intent's action, package, url and mall
 * extra, and that the request sent mall 6 with type 2.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of H5ParkingFeeActivity (and what its H5CommonActivity base needs).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The parking fee web page: its "goParkCarPay" call asks the mall's payment page (type 2) and
 * hands the answered address on to the in-app payment web view, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ParkingFeeActivityTest {
    private static final String API = "mtop.taobao.taojie.parkAuthUrl";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before the activity is built, and cleared in tearDown, so the answer folder applies
        // only to this test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void goParkCarPayOpensThePaymentPage() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"data\":\"https://pay.example.com/park?m=6\"}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ParkingFeeActivity.class)
                .putExtra("mall_id_key", 6L);
        H5ParkingFeeActivity activity = Robolectric.buildActivity(H5ParkingFeeActivity.class, intent).setup().get();
        // Drops intents started during setup, so the next started activity is the one caused by
        // the JS call.
        shadowOf(activity).clearNextStartedActivities();

        // A true result means the method name was handled; the empty JSON object carries no
        // parameters, so the mall id expected in the request comes from the launch extra.
        assertTrue(activity.executeJSApi("goParkCarPay", "{}", new WVCallBackContext()));
        // Up to 500 passes of 10 ms, about five seconds, until the activity is finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.webview.taojie.MAIN_WEBVIEW", next.getAction());
        // Setting the package restricts resolution of the action to this app.
        assertEquals(activity.getPackageName(), next.getPackage());
        assertEquals("https://pay.example.com/park?m=6", next.getStringExtra("url"));
        assertEquals(6L, next.getLongExtra("mall_id_key", 0L));
        // String.valueOf compares the mall_id and type parameters whether they were stored as
        // numbers or as strings.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "6".equals(String.valueOf(r.params.get("mall_id")))
                && "2".equals(String.valueOf(r.params.get("type")))));
    }
}
