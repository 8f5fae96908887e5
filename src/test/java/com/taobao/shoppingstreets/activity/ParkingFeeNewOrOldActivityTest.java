/*
 * Checks which flow the parking entry takes from a canned getNewParkingFlag answer. open writes
 * the answer with model true or false, then starts the activity with mall id 88 and the
 * GD_MALL_ID_KEY extra "B0001". waitFor idles the main looper until a condition holds. The first
 * test expects the screen to start the parking main screen with both ids and then finish. The
 * second expects it to stay open, start nothing and set mParkFee.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entries for ParkingFeeNewOrOldActivity (/work/handoff/manifest-h32.xml) and
// com.taobao.quatavio.activity.ParkingMainActivity, and the layout activity_parknew.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.activity.ParkingMainActivity;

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
 * The parking entry asks the server whether the mall has the new parking flow: with it the new
 * parking screen opens for that mall, without it the old pay-by-plate flow stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingFeeNewOrOldActivityTest {
    private static final String API = "mtop.taobao.taojie.parking.getNewParkingFlag";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    private ParkingFeeNewOrOldActivity open(boolean newFlow) throws Exception {
        // newFlow is concatenated into the JSON as the bare literal true or false for data.model.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + newFlow + "}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingFeeNewOrOldActivity.class);
        intent.putExtra(ParkingFeeNewOrOldActivity.MALL_ID, 88L);
        intent.putExtra("GD_MALL_ID_KEY", "B0001");
        return Robolectric.buildActivity(ParkingFeeNewOrOldActivity.class, intent).setup().get();
    }

    /**
     * Runs up to 500 rounds of idling and 10 ms sleeps, about 5 s, and ends early once done is
     * true. It returns silently on timeout, so the assertions after it report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aMallWithTheNewFlowOpensTheParkingScreenForThatMall() throws Exception {
        ParkingFeeNewOrOldActivity activity = open(true);
        waitFor(activity::isFinishing);

        // The mall id is looked for in the raw request data text, not in a parameter.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && r.data.contains("88")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParkingMainActivity.class.getName(), next.getComponent().getClassName());
        // Both ids must pass through unchanged: 88 under MALL_ID_KEY, where the 0 default would
        // show a missing extra, and B0001 under GD_MALL_ID_KEY.
        assertEquals(88L, next.getLongExtra(ParkingMainActivity.MALL_ID_KEY, 0));
        assertEquals("B0001", next.getStringExtra(ParkingMainActivity.GD_MALL_ID_KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMallWithoutItKeepsTheOldFlow() throws Exception {
        ParkingFeeNewOrOldActivity activity = open(false);
        // The old flow is recognised by mParkFee being set, since in that flow the screen neither
        // finishes nor starts another activity.
        waitFor(() -> activity.mParkFee != null);

        assertNotNull(activity.mParkFee);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
