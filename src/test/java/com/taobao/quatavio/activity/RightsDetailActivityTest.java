package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The right's detail screen asks for the right of its snapshot in its mall; with no answer it says there is no data. */
@RunWith(RobolectricTestRunner.class)
public class RightsDetailActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void asksForTheSnapshotsRight() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class)
                .putExtra("mall_id_key", 42L).putExtra("snapshotId", 3003L);
        Robolectric.buildActivity(RightsDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Mtop.SentRequest sent = null;
        for (Mtop.SentRequest s : Mtop.sent()) {
            if (s.params.containsKey("snapshotId")) {
                sent = s;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), sent != null);
        assertEquals("3003", sent.params.get("snapshotId"));
        assertEquals("42", sent.params.get("mallId"));
    }
}
