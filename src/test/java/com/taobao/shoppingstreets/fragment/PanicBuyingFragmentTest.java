/*
 * Checks the first tab of the in-time offers page, PanicBuyingFragment, with a canned answer.
 * Unlike the channel page tests, the api is at version 2.0 and the offers sit under data.model.
 * The test opens InstantPreferentialActivity with mall id 6 and polls until the rights are loaded.
 * It then checks the mall id sent and the rows kept for tags 5 and 0.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entry of InstantPreferentialActivity and the layouts
// activity_instantpreferential and fragment_instant_list.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.shoppingstreets.activity.InstantPreferentialActivity;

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
 * The now-on-sale tab (first tab) of the in-time offers page asks the mall's offers; picking a tag keeps only the
 * offers that carry it, and tag 0 shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyingFragmentTest {
    /**
     * In-time list api; with version 2.0 it gives the answer file its name.
     */
    private static final String API = "mtop.taobao.xlife.getintimerights";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Routes the Mtop stub to this test's folder and clears requests recorded by earlier
        // tests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aTagKeepsTheOffersThatCarryIt() throws Exception {
        // Rights go under "model" here, not a nested "data". Tags 3 and 5, tag 4, and none:
        // selecting 5 keeps 1 offer, selecting 0 keeps 3.
        Files.write(new File(answers.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"tags\":[],\"rights\":[{\"tagIds\":[\"3\",\"5\"]},{\"tagIds\":[\"4\"]},{}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        InstantPreferentialActivity activity =
                Robolectric.buildActivity(InstantPreferentialActivity.class, intent).setup().get();
        PanicBuyingFragment fragment = activity.panicBuyingFragment;
        // Idles and sleeps 10 ms per round, at most 500 times, until the helper has rights; a
        // timeout surfaces in the asserts that follow.
        for (int i = 0; i < 500 && (fragment.mListViewHelper == null
                || fragment.mListViewHelper.allListData.rights == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Mtop.SentRequest sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        assertNotNull(sent);
        assertEquals("6", String.valueOf(sent.params.get("mallId")));

        // The idle after each select lets posted updates finish before the row count is read.
        fragment.select(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.mListViewHelper.mListViewData.size());
        fragment.select(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.mListViewHelper.mListViewData.size());
    }
}
