/*
 * Drives the channel offers page under Robolectric with a canned gateway answer and checks its
 * first tab. Each test writes an answer file into a temporary folder that setUp hands to the Mtop
 * stub. It then builds NewInstantPreferentialActivity with mall id 6 and idles the main looper
 * until the fragment's list helper holds data. The first test checks the recorded request and
 * filters by tag. The second rewrites the answer, resets the list and asks again.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entry of NewInstantPreferentialActivity and the layouts
// activity_instantpreferential and fragment_instant_list.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.activity.NewInstantPreferentialActivity;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The now-on-sale tab (first tab) of the channel offers page asks the mall's offers; picking a tag keeps only the
 * offers that carry it, and tag 0 shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPanicBuyingFragmentTest {
    /**
     * Gateway api the tab is expected to call; it also names the answer file and picks this call
     * out of the recorded requests.
     */
    private static final String API = "mtop.taobao.xlife.getchannelrights";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Makes the Mtop stub read answers from this test's own folder. clearSent then empties the
        // record of sent requests, so the lookups below see only calls made by this test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Removes the folder setting so a later test does not keep reading a folder the rule has
        // already deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aTagKeepsTheOffersThatCarryIt() throws Exception {
        // Three offers: tags 3 and 5, tag 4 only, and one with no tag list. Selecting 5 must keep
        // just the first, and 0 must keep all three, the untagged one included.
        Files.write(new File(answers.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":"
                        + "{\"tags\":[],\"rights\":[{\"tagIds\":[\"3\",\"5\"]},{\"tagIds\":[\"4\"]},{}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        NewInstantPreferentialActivity activity =
                Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        NewPanicBuyingFragment fragment = activity.panicBuyingFragment;
        // Runs posted main-thread work and sleeps 10 ms per round, up to 500 rounds (about 5 s),
        // until the helper exists and the rights are loaded. The loop never fails by itself, so a
        // timeout shows up in the asserts below.
        for (int i = 0; i < 500 && (fragment.mListViewHelper == null
                || fragment.mListViewHelper.allListData.rights == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Mtop.SentRequest sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        assertNotNull(sent);
        assertEquals("6", String.valueOf(sent.params.get("mallId")));

        // Each select is followed by an idle so any list update it posts has run before the row
        // count is read.
        fragment.select(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.mListViewHelper.mListViewData.size());
        fragment.select(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.mListViewHelper.mListViewData.size());
    }

    /** A pull-to-refresh after the first load shows the offers of the new answer. */
    @Test
    public void aRefreshShowsTheNewOffers() throws Exception {
        answer("{\"tags\":[{\"id\":5,\"tagName\":\"food\"}],\"rights\":[{\"tagIds\":[\"5\"]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        NewInstantPreferentialActivity activity =
                Robolectric.buildActivity(NewInstantPreferentialActivity.class, intent).setup().get();
        NewPanicBuyingFragment fragment = activity.panicBuyingFragment;
        waitForRows(fragment, 1);
        assertEquals(1, fragment.mListViewHelper.mListViewData.size());
        // The two-offer answer is written only after the first load showed its one row, so the
        // first request cannot pick it up.
        answer("{\"tags\":[{\"id\":5,\"tagName\":\"food\"}],\"rights\":[{\"tagIds\":[\"5\"]},{\"tagIds\":[\"5\"]}]}");

        // Asks again with mall id 6 and the fragment's own channel, as a pull-to-refresh would.
        fragment.mListViewHelper.resetListView();
        fragment.mListViewHelper.getCurrent(6L, fragment.channel);
        waitForRows(fragment, 2);

        assertEquals(2, fragment.mListViewHelper.mListViewData.size());
    }

    private void answer(String data) throws Exception {
        Files.write(new File(answers.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":" + data + "}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Same polling as above, but it stops once exactly the given number of rows is shown. The
     * caller asserts afterwards, so a timeout surfaces there.
     */
    private static void waitForRows(NewPanicBuyingFragment fragment, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && (fragment.mListViewHelper == null
                || fragment.mListViewHelper.mListViewData.size() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
