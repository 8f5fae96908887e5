/*
 * Tests the test poster panel fragment hosted on a plain FragmentActivity. The first test checks
 * the poster frame's size and centring, the single share panel, the short-link request carrying
 * the code's page address, and removal on close. The second test detaches and reattaches the
 * fragment and checks the share panel count and the close button's margin. Before each test the
 * network client is pointed at canned answers in a temporary folder through a system property, and
 * its record of sent requests is emptied; the property is cleared afterwards.
 */
package com.quanoto.android.megability_sharepanel_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.megability_kit.MegaInitTask;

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

import java.util.HashMap;

/** The test poster panel: a poster frame of height 1.59 times its width, centred, the share panel below, a short link asked for the code's page; close takes it off. */
@RunWith(RobolectricTestRunner.class)
public class TestShareScreenShotFragmentTest {
    /**
     * The API name used to pick the short-link request out of the recorded requests.
     */
    private static final String API = "mtop.taobao.mos.short.create";

    /**
     * A fresh, empty folder is made for each test and deleted by JUnit afterwards, so the client
     * finds no answer files in it.
     */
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
    public void posterPanelShowsAsksShortLinkAndCloses() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject panel = new JSONObject();
        panel.put("title", "spring sale");
        panel.put("url", "https://example.com/mall/spring");
        Bundle args = new Bundle();
        args.putSerializable("sharePanelParams", panel);
        args.putString(TestShareScreenShotFragment.CONTENT, "{\"type\":1}");
        // The code params carry the page address in their second slot, and the short-link request
        // must carry that address rather than the panel's own url.
        args.putSerializable(TestShareScreenShotFragment.MIAO_CODE_PARAMS,
                new MiaoCodeParams(null, "https://example.com/mall/spring?id=3", "spring", null, null, null, null));
        TestShareScreenShotFragment fragment = new TestShareScreenShotFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "poster").commitNow();

        View root = fragment.getView();
        View poster = root.findViewById(R.id.lt_screen_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        int screenWidth = page.getResources().getDisplayMetrics().widthPixels;
        // the screen is taller than 1.59 x its width only on phones: here the height limits
        assertEquals((int) (lp.height / 1.59), lp.width);
        // Centring: on a 480-pixel screen a 400-pixel frame needs a left margin of (480 - 400) / 2
        // = 40, and integer division rounds an odd difference down.
        assertEquals((screenWidth - lp.width) / 2, lp.leftMargin);
        // Exactly one child means the share panel view was added to this frame once.
        assertEquals(1, ((FrameLayout) root.findViewById(R.id.list_share)).getChildCount());

        Mtop.SentRequest sent = null;
        // The request may be sent from another thread, so the loop idles the looper and sleeps 10
        // ms, up to 300 times (about three seconds), until a request with this API name is
        // recorded.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        }
        assertNotNull(sent);
        assertEquals("https://example.com/mall/spring?id=3", String.valueOf(sent.params.get("url")));

        // Removal after the close click is posted, so the tag is looked up only after the looper
        // has run.
        root.findViewById(R.id.ic_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("poster"));
    }

    @Test
    public void aRecreatedViewKeepsOneSharePanelAndTheCloseButtonInPlace() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject panel = new JSONObject();
        panel.put("title", "spring sale");
        panel.put("url", "https://example.com/mall/spring");
        Bundle args = new Bundle();
        args.putSerializable("sharePanelParams", panel);
        args.putString(TestShareScreenShotFragment.CONTENT, "{\"type\":1}");
        // No code params are put in the arguments here, so no short-link request is checked in
        // this test.
        TestShareScreenShotFragment fragment = new TestShareScreenShotFragment();
        fragment.setArguments(args);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "poster").commitNow();
        View root = fragment.getView();
        // The close button's top margin is read before the detach so that it can be compared after
        // the view setup runs again.
        int closeTop = ((RelativeLayout.LayoutParams) root.findViewById(R.id.ic_close).getLayoutParams()).topMargin;

        // Detaching and then attaching makes the same fragment instance, with the same arguments,
        // go through its view teardown and setup again.
        page.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        assertEquals(1, ((FrameLayout) root.findViewById(R.id.list_share)).getChildCount());
        assertEquals(closeTop, ((RelativeLayout.LayoutParams) root.findViewById(R.id.ic_close).getLayoutParams()).topMargin);
    }
}
