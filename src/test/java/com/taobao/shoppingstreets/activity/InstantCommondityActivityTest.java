/*
 * Drives InstantCommondityActivity under Robolectric and checks two things: what reaches the
 * screen, and the request log that Mtop keeps. The first test clears that log and starts the
 * activity with mall, title and channel extras. It drains the main looper, then looks for the
 * title text and for a goods request carrying mallId "5" and channel "food". The second test
 * points Mtop at a temporary folder holding a one-item answer with no next page. It polls until
 * the footer is laid out, then compares the footer's window position with the first grid row.
 * shows searches the view tree depth first.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtopsdk.mtop.intf.Mtop;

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

/** The mall channel's goods screen shows the channel's title and asks for the mall's goods. */
@RunWith(RobolectricTestRunner.class)
public class InstantCommondityActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Test
    public void showsTheChannelAndQueriesItsMall() {
        // Clearing first keeps requests logged by an earlier test from satisfying the search
        // below.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantCommondityActivity.class)
                .putExtra("mall_id_key", 5L).putExtra("title_key", "美食频道").putExtra("channel_key", "food");
        InstantCommondityActivity activity =
                Robolectric.buildActivity(InstantCommondityActivity.class, intent).setup().get();
        // Idling runs the work posted during start, so the title and the request are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(activity.getWindow().getDecorView(), "美食频道"));
        boolean found = false;
        // Any matching entry is enough, so other requests sent at start do not fail the test. The
        // long extra 5 is expected as the string "5". The assertion message prints the whole log.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.xlife.getmjitemswithtags".equals(r.apiName)
                    && "5".equals(r.params.get("mallId")) && "food".equals(r.params.get("channel"))) {
                found = true;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), found);
    }

    @Test
    public void theNoMoreFooterFollowsTheLastRow() throws Exception {
        // The answer file's name is the api name, an underscore and the version, so this file
        // answers version 1.0 of the goods api.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getmjitemswithtags_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"tags\":[],\"itemPage\":{\"hasNext\":false,"
                        + "\"data\":[{\"title\":\"羊毛衫\",\"pics\":[\"a.jpg\"]}]}}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantCommondityActivity.class)
                .putExtra("mall_id_key", 5L);
        InstantCommondityActivity activity =
                Robolectric.buildActivity(InstantCommondityActivity.class, intent).setup().get();
        // Polls up to 500 rounds of 10 ms, about five seconds. It stops once the footer has a
        // nonzero height, which means the answer has been bound and laid out.
        for (int i = 0; i < 500 && activity.footView.getHeight() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.clearProperty(Mtop.ANSWERS_PROPERTY);

        // Row 0 is the single item from the answer.
        View item = activity.commondityGridView.getChildAt(0);
        int[] itemAt = new int[2];
        int[] footAt = new int[2];
        item.getLocationInWindow(itemAt);
        activity.footView.getLocationInWindow(footAt);
        assertTrue(activity.footView.isShown());
        // footAt[1] is the footer's top edge in window coordinates. For example, a row at y 100
        // with height 300 needs the footer at y 400 or lower.
        assertTrue(footAt[1] >= itemAt[1] + item.getHeight());
    }

    /**
     * True when v or any descendant is a TextView whose text equals the given text and which
     * isShown, which also requires every ancestor to be visible. contentEquals compares against
     * the CharSequence as it is, so styled text still matches.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
