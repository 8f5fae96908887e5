/*
 * Opens the member card screen for mall 6 in three settings and counts, through asked(), the
 * card-info requests sent for that mall. The first test clears the answers property so the request
 * does not succeed. It expects the empty view, the secure window flag, and a second request after
 * the view is tapped. The other two set the property and write a successful member answer inside
 * try/finally, which clears the property again whatever the outcome. The last one calls
 * setMainContent again after the card is shown and checks that only one fragment sits in the
 * container.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerDetailActivity and the layout leaguer_activity_detail
// (empty_view, fragment_container).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;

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

/**
 * The member card of a mall: the card of the given mall is asked on a secure window; when it
 * cannot be had the empty view shows, and tapping it asks again; a card that comes is shown with
 * the empty view hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerDetailActivityTest {
    /**
     * Used both in the answer file name and in the filter in asked().
     */
    private static final String API = "mtop.taobao.xlife.member.memberCardInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts only requests to this API whose mallId reads as 6, so requests to other APIs or for
     * other malls are ignored.
     */
    private static long asked() {
        return Mtop.sent().stream().filter(r -> API.equals(r.apiName)
                && "6".equals(String.valueOf(r.params.get("mallId")))).count();
    }

    @Test
    public void withoutTheCardTheEmptyViewAsksAgain() throws Exception {
        // The class has no setUp, so each test sets or clears the property itself. With no answers
        // folder the card request does not succeed, and that brings up the empty view.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Cleared so asked() starts from zero and the expected counts of 1 and then 2 hold.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerDetailActivity.class)
                .putExtra("mall_id_key", 6L);
        LeaguerDetailActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.empty_view);
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(1, asked());
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        empty.performClick();
        // One idle is enough for the tap to send its request; the count going from 1 to 2 means
        // one new request per tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked());
    }

    @Test
    public void aCardThatComesIsShownWithTheEmptyViewHidden() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"member\":true,\"binding\":true,\"mallId\":6,\"mallName\":\"银泰百货\",\"latestVersion\":true}}}"
                        .getBytes(StandardCharsets.UTF_8));
        // The finally block clears the property even when an assertion fails, so later tests do
        // not read this folder.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerDetailActivity.class)
                    .putExtra("mall_id_key", 6L);
            LeaguerDetailActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, intent).setup().get();
            ViewGroup card = activity.findViewById(R.id.fragment_container);
            // Waits on the container's height, which stays 0 until the card is laid out inside it.
            for (int i = 0; i < 500 && card.getHeight() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
            assertTrue(card.getChildCount() > 0 && card.getHeight() > 0);
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }

    @Test
    public void aReloadReplacesTheCardInsteadOfStackingIt() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"member\":true,\"binding\":true,\"mallId\":6,\"mallName\":\"银泰百货\",\"latestVersion\":true}}}"
                        .getBytes(StandardCharsets.UTF_8));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerDetailActivity.class)
                    .putExtra("mall_id_key", 6L);
            LeaguerDetailActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, intent).setup().get();
            ViewGroup card = activity.findViewById(R.id.fragment_container);
            for (int i = 0; i < 500 && card.getHeight() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Builds the same member state as the answer, for mall 6, to pass to setMainContent
            // directly.
            LeaguerMemberInfo info = new LeaguerMemberInfo();
            info.member = true;
            info.binding = true;
            info.mallId = 6;
            info.latestVersion = true;

            // Shows a card again on an activity that already shows one.
            activity.setMainContent(true, info);
            shadowOf(Looper.getMainLooper()).idle();

            // Counting fragments whose container id is fragment_container catches a second card
            // stacked on the first instead of replacing it.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.fragment_container).count());
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }
}
