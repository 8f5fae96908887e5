/*
 * Robolectric tests for the plain privilege page, driven by a canned Mtop answer. Each test gets a
 * fresh answers folder and an empty record of sent requests. The first test writes a
 * privilege-detail answer into that folder and then builds the activity with privilege id 606.
 * Because the answer is handled asynchronously, it pumps the main looper until the result field is
 * filled. The test then checks the request's id parameter, the title view and the shop rows. The
 * second test writes no answer at all, so the page ends up without a privilege.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of PrivilegeBaseActivity and its layouts activity_privilege_base,
// header_privilege_base, footer_privilege_base and item_priv_base_mall.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
 * The plain privilege page (show-only and parking privileges of the user's list) asks for the
 * privilege it was opened with and lists its title and every shop it holds in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeBaseActivityTest {
    /**
     * API name checked against each recorded request; the answer file is named after it plus the
     * version, 1.0 here.
     */
    private static final String API = "mtop.taobao.taojie.privilegeDetail";

    /**
     * JUnit creates and deletes this folder around each test, so an answer written by one test
     * never reaches the next.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's folder before any activity is built, since the request goes
        // out during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // Forgets requests recorded by earlier tests, so the sent() checks below see only this
        // test's calls.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clears the property so later test classes don't read answers from a folder that has
        // already been deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void thePrivilegeAndItsShopsAreShown() throws Exception {
        // The privilege holds two poiList entries, so two list rows are expected, with "South
        // mall" second.
        Files.write(new File(answers.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"privilege\":"
                        + "{\"title\":\"Free parking\",\"priDesc\":\"2 hours\",\"note\":\"n\","
                        + "\"poiList\":[{\"name\":\"North mall\"},{\"name\":\"South mall\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeBaseActivity.class)
                .putExtra(PrivilegeBaseActivity.KEY_TRANS_PRIVILEGE_ID, 606L);
        PrivilegeBaseActivity activity = Robolectric.buildActivity(PrivilegeBaseActivity.class, intent).setup().get();
        // Runs queued main-thread work and sleeps 10 ms per round, stopping once the result is set
        // or after 300 rounds (about 3 s of sleep); on a timeout the asserts below report the
        // failure.
        for (int i = 0; i < 300 && activity.mPrivilegeDetailResult == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The long extra 606 may be sent as a number or a string, so String.valueOf compares both
        // as "606"; get() throws if no privilegeDetail request was made.
        assertEquals("606", String.valueOf(Mtop.sent().stream().filter(r -> API.equals(r.apiName))
                .findFirst().get().params.get("id")));
        assertEquals("Free parking", activity.mPrivName.getText().toString());
        assertEquals(2, activity.mListData.size());
        // Each row is a map, and "mall_name" carries the poiList name.
        assertEquals("South mall", activity.mListData.get(1).get("mall_name"));
    }

    /** When the privilege can't be had, a tap on "show all shops" leaves the page as it is. */
    @Test
    public void showingAllShopsOfAPrivilegeThatFailedKeepsThePage() throws Exception {
        // No answer file is written, so the privilege request gets no usable privilege.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeBaseActivity.class)
                .putExtra(PrivilegeBaseActivity.KEY_TRANS_PRIVILEGE_ID, 606L);
        PrivilegeBaseActivity activity = Robolectric.buildActivity(PrivilegeBaseActivity.class, intent).setup().get();
        // There is no result to wait for here, so the loop always runs 30 fixed rounds to let the
        // failed request settle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The "show all shops" control; after a failed load, the click must not fill the list.
        activity.mPrivLook.performClick();

        assertEquals(0, activity.mListData.size());
    }
}
