package com.quanoto.android.feeds_video_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The video feed asks for its first page when first shown, and not again when shown again. */
@RunWith(RobolectricTestRunner.class)
public class FeedsVideoFragmentTest {

    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Mtop.clearSent();
    }

    private static int pageRequests() {
        int n = 0;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.mos.venus.resource.page".equals(sent.apiName)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void asksForTheFirstPageOnceWhenFirstShown() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedsVideoFragment feed = FeedsVideoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        for (int i = 0; i < 100 && pageRequests() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, pageRequests());
        Mtop.SentRequest first = Mtop.sent().get(0);
        assertEquals("1", first.params.get("pageNum"));
        assertEquals("0", first.params.get("offset"));
        // The feed is the content of its pull-to-refresh layout.
        View list = feed.getView().findViewById(R.id.rv_feeds_video);
        assertSame(feed.getView().findViewById(R.id.srl_refresh_layout), list.getParent());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pageRequests());
    }
}
