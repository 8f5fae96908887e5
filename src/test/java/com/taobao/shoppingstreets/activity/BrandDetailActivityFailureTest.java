/*
 * Feeds the brand page a refused getBrandMainPage answer: a FAIL_BIZ ret code and an empty data
 * object. It checks how the screen recovers. Both tests write the same answer, open the page for
 * brand 9 and pump the main looper until the loading dialog closes. The first then checks that the
 * page stayed open and the query was sent; the second taps the follow icon and checks that no
 * likeTag request followed.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of BrandDetailActivity and the layouts activity_brand_detail
// (l_brand_feeds_main_layout, l_brand_detail_top_bar, brand_detail_refresh_root) and l_brand_detail
// (ic_brand_logo, v_expand_text_view, feeds_title).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taobao.shoppingstreets.R;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A refused brand query (a business error, not a network one) reaches the page as a failure with
 * no result attached: the page stays open and its loading dialog goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityFailureTest {
    /**
     * Kept in one place because both the answer file name and the sent-request checks are built
     * from it.
     */
    private static final String API = "mtop.taobao.taojie.getBrandMainPage";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Both tests read their answer from this folder; clearing the sent list keeps requests
        // from other tests out of the checks.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aRefusedQueryEndsTheLoadingWithoutClosingThePage() throws Exception {
        // The ret entry is a FAIL_BIZ code rather than SUCCESS, and data is empty, so no brand can
        // be read from it.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_BRAND_NOT_FOUND::品牌不存在\"],\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
                .putExtra("brand_id_key", 9L);
        BrandDetailActivity activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        // The latest dialog right after setup is taken as the loading dialog; it must exist before
        // the wait starts.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // Up to 500 idles at 10 ms; the loop ends as soon as the dialog stops showing.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The dialog must be dismissed even though no result came back.
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
        // anyMatch, since other requests may have been sent while the page opened.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
    }

    @Test
    public void followingAfterARefusedQuerySendsNothing() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_BRAND_NOT_FOUND::品牌不存在\"],\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
                .putExtra("brand_id_key", 9L);
        BrandDetailActivity activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Same wait as above, so the refusal has been handled before the click.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The follow icon is looked up as ic_right inside the top bar layout.
        View follow = activity.findViewById(R.id.l_brand_detail_top_bar).findViewById(R.id.ic_right);
        follow.performClick();
        // One idle lets any work the click posted run before the sent list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // With no brand answered, the click must send no likeTag request.
        assertFalse(Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.likeTag".equals(r.apiName)));
    }
}
