/*
 * Drives the singleton FirstScreenManager, bound to a bare FragmentActivity, with life listeners
 * that append "name start" or "name finish" to heard. With no ad data, startScreenUI must call
 * onFinish at once on both listeners in order. With ad data set by reflection, it must add the
 * dialog under the firstScreenAdShow tag and stay in showing, then report the end once 3000 ms of
 * looper time pass. tearDown unbinds and resets the static instance and inShowing fields, since
 * static state outlives a test and would leak into the next.
 */
package com.quanoto.android.startup.promotionpopup.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.startup.promotionpopup.model.FirstScreenInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash-ad manager's life handler: with no ad the listeners hear the end at once; with an ad
 * the ad shows and the end comes by the three-second timeout at the latest.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenManagerTest {

    /**
     * Shared by all listeners of a test, so its order is the order the callbacks ran in.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        FirstScreenManager.getInstance().unBind();
        ReflectionHelpers.setStaticField(FirstScreenManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FirstScreenManager.class, "inShowing", false);
    }

    private FirstScreenManager.OnScreenLifeListener listener(final String name) {
        return new FirstScreenManager.OnScreenLifeListener() {
            @Override
            public void onStart() {
                heard.add(name + " start");
            }

            @Override
            public void onFinish() {
                heard.add(name + " finish");
            }
        };
    }

    @Test
    public void noAdEndsAtOnceAndAnAdEndsByTheTimeout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstScreenManager manager = FirstScreenManager.getInstance().bind(host)
                .bindScreenLifeListener(listener("main")).addScreenLifeListener(listener("menu"));

        manager.startScreenUI();
        shadowOf(Looper.getMainLooper()).idle();
        // "main" comes before "menu": the listener from bindScreenLifeListener is heard before the
        // one from addScreenLifeListener, and neither hears onStart.
        assertEquals(List.of("main finish", "menu finish"), heard);
        assertFalse(manager.isInShowing());

        FirstScreenDownloadService.FirstScreenPreferenceData ad = new FirstScreenDownloadService.FirstScreenPreferenceData();
        ad.info = new FirstScreenInfo();
        ad.info.rid = "ad1";
        // A stay of 5 s is longer than the 3000 ms waited below, so the end at 3000 ms comes from
        // the manager's timeout, not from the ad's own stay running out.
        ad.info.staySec = 5;
        // The ad data is placed straight into the private field, so no download is involved.
        ReflectionHelpers.setField(manager, "firstScreenData", ad);
        heard.clear();
        manager.startScreenUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("firstScreenAdShow"));
        assertTrue(manager.isInShowing());
        // Nothing is recorded while the ad shows, not even an onStart.
        assertTrue(heard.isEmpty());

        // Exactly 3000 ms of looper time pass here; by then both finish calls have fired and the
        // showing flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of("main finish", "menu finish"), heard);
        assertFalse(manager.isInShowing());
    }

    @Test
    public void anAdStartedBeforeAnyListenerEndsByTheTimeout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstScreenManager manager = FirstScreenManager.getInstance().bind(host);
        FirstScreenDownloadService.FirstScreenPreferenceData ad = new FirstScreenDownloadService.FirstScreenPreferenceData();
        ad.info = new FirstScreenInfo();
        ad.info.rid = "ad1";
        ad.info.staySec = 5;
        ReflectionHelpers.setField(manager, "firstScreenData", ad);

        manager.startScreenUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("firstScreenAdShow"));
        assertTrue(manager.isInShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(manager.isInShowing());
    }
}
