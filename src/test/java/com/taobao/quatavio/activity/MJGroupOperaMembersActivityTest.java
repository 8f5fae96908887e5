/*
 * Opens the group link activity with a join link and checks that the single request it sends names
 * the group. It then opens a join link without a targetId and expects the activity to be
 * finishing.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group link router joins the group a join link names and waits for the answer; a join link without a group closes at once. */
@RunWith(RobolectricTestRunner.class)
public class MJGroupOperaMembersActivityTest {

    @Before
    public void setUp() {
        // No answers folder is set and the sent record is emptied, so the count below covers only
        // this test's request.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Builds the activity through its whole setup, with the given link as the intent data.
     */
    private static MJGroupOperaMembersActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJGroupOperaMembersActivity.class).setData(Uri.parse(link));
        return Robolectric.buildActivity(MJGroupOperaMembersActivity.class, intent).setup().get();
    }

    @Test
    public void joinLinkJoinsTheGroup() {
        MJGroupOperaMembersActivity activity = open("miaojie://im/group/joingroupchat?targetId=G778&itemId=5");
        assertFalse(activity.isFinishing());
        assertEquals(1, Mtop.sent().size());
        assertTrue(Mtop.sent().get(0).data, Mtop.sent().get(0).data.contains("G778"));

        // This second open adds to the same sent record; only its finishing state is checked.
        assertTrue(open("miaojie://im/group/joingroupchat").isFinishing());
    }
}
