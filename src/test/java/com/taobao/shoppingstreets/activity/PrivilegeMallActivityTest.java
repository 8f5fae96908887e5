/*
 * Robolectric test checking that the privilege mall page closes itself when the detail answer has
 * no privilege in it. The answer file's data object is empty. The test builds the page with
 * privilege id 77 and waits until the page is finishing. It then checks that the detail request
 * really went out with that id.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of PrivilegeMallActivity and the layout activity_privilege_mall
// (top_bar, priv_mall_go, priv_mall_call, priv_mall_logo, pull_refresh_view and the views its
// list and pager look up).

import static org.junit.Assert.assertTrue;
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
 * A privilege's mall page: the given privilege is asked, and when the answer holds no privilege
 * the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeMallActivityTest {
    /**
     * Same detail API as the base page; the answer file name ends in _1.0.json to match the
     * version.
     */
    private static final String API = "mtop.taobao.taojie.privilegeDetail";

    /**
     * A fresh folder per test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before the activity is built, because the request is made while the page is being
        // created.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps other test classes from reading a deleted folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void anAnswerWithoutThePrivilegeClosesThePage() throws Exception {
        // "data":{} holds no privilege object, which is the case under test.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeMallActivity.class)
                .putExtra(PrivilegeMallActivity.KEY_TRANS_PRIVILEGE_ID, 77L);
        PrivilegeMallActivity activity = Robolectric.buildActivity(PrivilegeMallActivity.class, intent).setup().get();
        // Pumps the looper with 10 ms sleeps until the page starts finishing, for at most 500
        // rounds (about 5 s).
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        // The id is compared as a string, so it matches whether 77 was sent as a long or as text.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "77".equals(String.valueOf(r.params.get("id")))));
    }
}
