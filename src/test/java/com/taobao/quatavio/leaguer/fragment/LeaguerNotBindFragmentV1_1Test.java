/*
 * Opens the detail activity for mall 6 with a stored card answer whose model says the card is not
 * bound. It then idles the main looper until the rights request appears among the sent requests.
 * Next it finds the card fragment among the activity's fragments and checks three things against
 * the answer and the intent: the card info it parsed, and the mall id and binding flag it sent
 * with the rights request. Last, it checks that the top bar's title row ends inside the bar.
 */
package com.taobao.quatavio.leaguer.fragment;

// Needs the manifest entry of LeaguerDetailActivity and the layouts leaguer_activity_detail and
// leaguer_fragment_not_bind (with its header and footer).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.leaguer.activity.LeaguerDetailActivity;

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
 * The member card page of a mall (the card fragment, which the bound-card page builds on) takes
 * the card its screen was given and asks the card's rights for that mall and the card's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerNotBindFragmentV1_1Test {
    /**
     * API names as the sent-request records carry them; CARD also names the answer file written
     * below.
     */
    private static final String CARD = "mtop.taobao.xlife.member.memberCardInfo";
    private static final String RIGHTS = "mtop.taobao.xlife.member.getPOIRightsInstances";

    /**
     * Each test gets its own empty folder for answer files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points the request layer at this test's folder and empties the static record of sent
        // requests, so only requests made by this test are seen.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not inherit a path to a folder that JUnit has deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theCardsRightsAreAskedForTheMallAndItsState() throws Exception {
        // The answer file is named after the API plus "_1.0.json"; its model has binding false,
        // which the fragment is expected to pass on as the rights request's binding param.
        Files.write(new File(answers.getRoot(), CARD + "_1.0.json").toPath(),
                ("{\"api\":\"" + CARD + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"binding\":false,\"usedCard\":false}}}").getBytes(StandardCharsets.UTF_8));
        // The mall id is put as a long, so 6L must come out as the string "6" in the rights
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerDetailActivity.class)
                .putExtra("mall_id_key", 6L);
        LeaguerDetailActivity activity = Robolectric.buildActivity(LeaguerDetailActivity.class, intent).setup().get();
        Mtop.SentRequest rights = null;
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, since the rights request
        // follows the card answer asynchronously; the loop stops as soon as one is recorded, and a
        // null left here fails the assertNotNull below.
        for (int i = 0; i < 500 && rights == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            rights = Mtop.sent().stream().filter(r -> RIGHTS.equals(r.apiName)).findFirst().orElse(null);
        }

        // If several card fragments were attached, the last one found wins; none found leaves null
        // and fails the first assertion.
        LeaguerNotBindFragmentV1_1 card = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaguerNotBindFragmentV1_1) {
                card = (LeaguerNotBindFragmentV1_1) f;
            }
        }
        assertNotNull(card);
        assertEquals(false, card.mCardInfo.binding);
        assertNotNull(rights);
        assertEquals("6", String.valueOf(rights.params.get("mallId")));
        assertEquals("false", String.valueOf(rights.params.get("binding")));
        // the top bar is as tall as its title row
        shadowOf(Looper.getMainLooper()).idle();
        // Read after one more idle of the main looper, so work queued after the requests has run
        // before the bar is measured.
        com.taobao.quatavio.ui.view.TopBar bar = card.getView().findViewById(com.taobao.quatavio.R.id.top_bar);
        int[] barAt = new int[2];
        int[] titleAt = new int[2];
        bar.getLocationInWindow(barAt);
        bar.getTvTitle().getLocationInWindow(titleAt);
        // Compares window y coordinates: the title's top plus its height must not pass the bar's
        // top plus the bar's height.
        assertTrue(titleAt[1] + bar.getTvTitle().getHeight() <= barAt[1] + bar.getHeight());
    }
}
