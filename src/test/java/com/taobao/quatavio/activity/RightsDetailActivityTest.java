/*
 * Checks the request the right's detail screen sends on opening and how it renders a canned
 * answer. Tests read Mtop's record of sent requests, or point Mtop's answers property at a
 * temporary folder holding a JSON answer named after the api and its version. setUp and tearDown
 * clear the property and the sent list so tests do not leak into each other.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.db.SharePreferenceHelper;

import java.io.File;
import java.nio.file.Files;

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

/** The right's detail screen asks for the right of its snapshot in its mall; with no answer it says there is no data, and a right with conditions shows them as tags by its deadline. */
@RunWith(RobolectricTestRunner.class)
public class RightsDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void asksForTheSnapshotsRight() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class)
                .putExtra("mall_id_key", 42L).putExtra("snapshotId", 3003L);
        // setup() runs the activity through create, start and resume, and the looper idle below
        // lets posted work send the request.
        Robolectric.buildActivity(RightsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Mtop.SentRequest sent = null;
        // Keeps the last request carrying a snapshotId; requests without one, from other calls,
        // are ignored.
        for (Mtop.SentRequest s : Mtop.sent()) {
            if (s.params.containsKey("snapshotId")) {
                sent = s;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), sent != null);
        // Params are strings: the long extras 3003 and 42 arrive as "3003" and "42", with the mall
        // id under the key mallId.
        assertEquals("3003", sent.params.get("snapshotId"));
        assertEquals("42", sent.params.get("mallId"));
    }

    @Test
    public void sendsTheLatitudeAsLatAndTheLongitudeAsLng() {
        // Coordinates are stored as strings under LATITUDE_KEY and LONGITUDE_KEY; commit() writes
        // them before the activity opens.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor()
                .putString("LATITUDE_KEY", "30.27").putString("LONGITUDE_KEY", "120.15").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class)
                .putExtra("mall_id_key", 42L).putExtra("snapshotId", 3003L);
        Robolectric.buildActivity(RightsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // findFirst().get() throws if no request had a snapshotId, which fails the test.
        Mtop.SentRequest sent = Mtop.sent().stream().filter(s -> s.params.containsKey("snapshotId")).findFirst().get();
        assertEquals("30.27", sent.params.get("lat"));
        assertEquals("120.15", sent.params.get("lng"));
    }

    @Test
    public void aRightWithTwoConditionsShowsBothTagsByItsDeadline() throws Exception {
        // The answer's model has an expiryDate of 2030.01.31 and two condition strings. The screen
        // is expected to show a deadline tag "使用时间：2030.01.31" and one tag for each condition.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getRights_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                + "\"name\":\"满100减20券\",\"discountType\":\"NORMAL_COUPON\",\"instanceStatus\":0,\"expiryDate\":\"2030.01.31\","
                + "\"condition\":[\"周末可用\",\"不可叠加\"],\"extendsMap\":{\"purchaseType\":\"FREE\"}}}}").getBytes("UTF-8"));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class)
                .putExtra("mall_id_key", 42L).putExtra("snapshotId", 3003L);
        RightsDetailActivity activity = Robolectric.buildActivity(RightsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A non-null result of RealTouch.shown under the decor view counts as the tag being on
        // screen.
        for (String tag : new String[]{"使用时间：2030.01.31", "周末可用", "不可叠加"}) {
            assertTrue(tag, RealTouch.shown(activity.getWindow().getDecorView(), tag) != null);
        }
    }
}
