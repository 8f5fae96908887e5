/*
 * Checks that ShareScreenShotFragment asks for a short link once its view exists. It hosts the
 * fragment in AboutActivity, built with newInstance and a MiaoCodeParams holding the page url. It
 * then polls the Mtop stub's record of sent requests until the short-link call shows up. The url
 * sent must be the one passed in.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entry of AboutActivity (a BaseActivity used as the host) and the layout
// fragment_share_screen_shot (list_share, lt_container, ic_close).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.model.MiaoCodeParams;
import com.taobao.shoppingstreets.activity.AboutActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screenshot share panel asks a short link for the page it shares, as soon as its view is
 * made.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenShotFragmentTest {
    /**
     * Short-link api whose recorded request the test waits for.
     */
    private static final String API = "mtop.taobao.mos.short.create";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Answers come from this test's folder, and the sent-request record starts empty.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aShortLinkOfTheSharedPageIsAsked() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The second MiaoCodeParams argument, the page url, is the value expected as the request's
        // url param.
        ShareScreenShotFragment share = ShareScreenShotFragment.newInstance("mall card", "see this",
                new MiaoCodeParams(null, "https://mall.example/card?id=3", "card", null, null, null, null));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, share).commitNow();
        Mtop.SentRequest sent = null;
        // With no field to poll, each round of up to 300 re-reads the sent requests after an idle
        // and a 10 ms sleep; sent stays null if the call never comes.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        }

        assertNotNull(sent);
        assertEquals("https://mall.example/card?id=3", String.valueOf(sent.params.get("url")));
    }
}
