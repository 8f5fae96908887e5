/*
 * Opens the find-my-car screen with both mall ids in its intent and checks that a parking locus
 * request goes out with the numeric mall id as its mallId parameter. It then opens the screen with
 * no extras and checks that it finishes and sends no such request. setUp binds the first-screen
 * service's real binder through the application shadow and clears the Mtop answers property and
 * sent log.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.taobao.quatavio.service.FirstScreenDownloadService;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The find-my-car screen asks for the user's parking record in its mall; without the mall's ids it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        // The screen's base binds the app's first-screen service: let that service answer.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @Test
    public void asksForTheParkingRecordOfItsMall() {
        // INDOOR_ALI_MALL_ID goes in as a long, yet mallId is compared with the string "42", so
        // the value is sent as text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkActivity.class)
                .putExtra("INDOOR_GAODE_MALL_ID", "B0FFG").putExtra("INDOOR_ALI_MALL_ID", 42L);
        // The controller is not kept; only the requests that the launch causes are checked.
        Robolectric.buildActivity(ParkActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Mtop.SentRequest locus = Mtop.sent().stream().filter(r -> "mtop.taobao.taojie.queryParkLocus".equals(r.apiName)).findFirst().orElse(null);
        assertTrue(String.valueOf(Mtop.sent()), locus != null);
        assertEquals("42", locus.params.get("mallId"));

        // The log is cleared so the no-extras check below sees only the second launch's requests.
        Mtop.clearSent();
        assertTrue(Robolectric.buildActivity(ParkActivity.class).setup().get().isFinishing());
        assertTrue(Mtop.sent().stream().noneMatch(r -> "mtop.taobao.taojie.queryParkLocus".equals(r.apiName)));
    }
}
