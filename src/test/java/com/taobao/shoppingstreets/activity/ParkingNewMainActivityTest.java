/*
 * Starts the native parking fee screen for mall 88 with an empty answers folder, so the
 * charge-detail request finds no canned answer. The test checks that the request goes out with the
 * mall id. It then waits for the load-failure layout to take the place of the main page.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

/**
 * The native parking fee screen shows its page and asks for the charge detail of its mall; with no
 * answer it shows the load-failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingNewMainActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theChargeDetailOfTheMallIsAskedAndAFailureShowsTheRetryView() throws Exception {
        // The intent and the controller both use ParkingNewMainActivity_, the class actually built
        // here. The result is then used through the ParkingNewMainActivity type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingNewMainActivity_.class)
                .putExtra(ParkingNewMainActivity.MALL_ID, 88L);
        ParkingNewMainActivity activity = Robolectric.buildActivity(ParkingNewMainActivity_.class, intent).setup().get();
        assertNotNull(activity.tBarBusiness);

        Mtop.SentRequest sent = null;
        // Up to 300 rounds, about 3 s. Each round idles the main looper, sleeps 10 ms and rescans
        // every logged request, keeping the last one whose api name contains
        // getParkingChargeDetail.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Mtop.SentRequest r : Mtop.sent()) {
                if (r.apiName.contains("getParkingChargeDetail")) {
                    sent = r;
                }
            }
        }
        assertNotNull(sent);
        // The MALL_ID extra 88 must go out as mallId. String.valueOf lets either a number or a
        // string pass.
        assertEquals("88", String.valueOf(sent.params.get("mallId")));
        // A second wait of up to 300 rounds for the failure view to become visible.
        for (int i = 0; i < 300 && activity.loadFailedLl.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.loadFailedLl.getVisibility());
        assertEquals(View.GONE, activity.mainPage.getVisibility());
    }
}
