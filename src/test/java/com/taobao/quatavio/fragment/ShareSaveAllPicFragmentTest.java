/*
 * Drives the save-all-pictures fragment inside a bare host activity. The short-link request is
 * answered with a canned business failure, and the test then polls the main looper until the save
 * listener reports. setUp points Mtop at a temporary folder and writes the answer file there
 * before any fragment exists; tearDown clears the property so later tests do not read that folder.
 * The single test checks three things: a short-link request was sent, the fragment still added its
 * screen container child, and exactly one failure callback arrived.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.shoppingstreets.activity.BaseActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The save-all-pictures page asks for a short link of the shared page (refused here), then renders
 * its Weex poster without one; when the poster can't be rendered its ShareRenderListener reports the save as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSaveAllPicFragmentTest {

    /** A plain screen of the app's base kind. */
    public static class Host extends BaseActivity {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before any fragment is created, so the request made once the fragment is attached
        // finds the answer folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Drops requests recorded by earlier tests, so the later scan of Mtop.sent() sees only
        // this test's calls.
        Mtop.clearSent();
        // The file name joins the API name and version 1.0; its ret code is a failure, so the
        // short link is refused.
        Files.write(new File(folder.getRoot(), "mtop.taobao.mos.short.create_1.0.json").toPath(),
                "{\"api\":\"mtop.taobao.mos.short.create\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_URL_INVALID::链接无效\"],\"data\":{}}"
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aPosterThatCannotRenderFailsTheSave() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareSaveAllPicFragment page = ShareSaveAllPicFragment.newInstance("新品", new ArrayList<String>(), "快来看看", null);
        final List<String> got = new ArrayList<>();
        page.setSaveStateListener(new ShareSaveAllPicFragment.SaveStateListener() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFail() {
                got.add("fail");
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Up to 50 rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms of
        // real time for background work. The loop stops as soon as either callback records
        // something, so at most 5 seconds of looper time pass.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        boolean askedShortLink = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            // OR-accumulation means one matching request anywhere in the log is enough.
            askedShortLink |= "mtop.taobao.mos.short.create".equals(sent.apiName);
        }
        assertTrue(String.valueOf(Mtop.sent()), askedShortLink);
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("ScreenContainer"));
        // Comparing the list's string form checks that failure was reported, that it was reported
        // once, and that no success came with it.
        assertEquals("[fail]", got.toString());
    }
}
