/*
 * Opens the brand page for brand 9 against a successful getBrandMainPage answer and checks what
 * the screen shows and sends. Two helpers gather every TextView text under the window and poll
 * until a given text appears; openBrand writes the answer and builds the activity. The second test
 * then writes a likeTag answer, clicks the follow control found by its text, and waits for the
 * button text and toast that follow.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of BrandDetailActivity and the layouts activity_brand_detail
// (l_brand_feeds_main_layout, l_brand_detail_top_bar, brand_detail_refresh_root) and l_brand_detail
// (ic_brand_logo, v_expand_text_view, feeds_title).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The brand page: the brand's main page is asked by brand id with six feeds, and the answered
 * brand's name becomes the page title; following it sends likeTag and the answer turns the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityTest {
    private static final String API = "mtop.taobao.taojie.getBrandMainPage";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * A depth-first walk that appends each TextView's text, parents before children; a TextView
     * that is also a ViewGroup is added and then searched.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Idles and rescans the whole window up to 500 times at 10 ms. It returns the last scan
     * whether or not text was found, so callers assert on it and can print it.
     */
    private static List<String> waitFor(BrandDetailActivity activity, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 500 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Cleared each round so the result reflects the screen now, not texts that have since
            // changed.
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    private BrandDetailActivity openBrand() throws Exception {
        // Brand id 9, its name, and isLike false, so the page starts in the not-followed state.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":{\"tag\":{\"id\":9,\"tagName\":\"优衣库\",\"isLike\":false}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
                .putExtra("brand_id_key", 9L);
        return Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theAnsweredBrandNamesThePage() throws Exception {
        // Waits on the answered brand name, which only appears once the answer has been applied.
        List<String> shown = waitFor(openBrand(), "优衣库");

        assertTrue(shown.toString(), shown.contains("优衣库"));
        Mtop.SentRequest sent = null;
        // If the page asked more than once, the last getBrandMainPage request is the one checked.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                sent = r;
            }
        }
        // The extra brand_id_key 9 must go out as tagId, and feedSize must be 6.
        assertEquals("9", String.valueOf(sent.params.get("tagId")));
        assertEquals("6", String.valueOf(sent.params.get("feedSize")));
    }

    @Test
    public void followingTheBrandTurnsTheIconAndSaysSo() throws Exception {
        BrandDetailActivity activity = openBrand();
        // Waiting on the brand name first means the page has its answer before the follow control,
        // whose text includes "添加", is used.
        assertTrue(waitFor(activity, "优衣库").contains("添加"));
        // Written only now, after the page has loaded, since only the click sends likeTag.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.likeTag_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}".getBytes(StandardCharsets.UTF_8));

        View add = activity.getWindow().getDecorView().findViewById(R.id.l_brand_detail_top_bar);
        ArrayList<View> found = new ArrayList<>();
        // The text may sit on a child of the clickable control, so the first match is walked up
        // its parents until one has a click listener.
        add.findViewsWithText(found, "添加", View.FIND_VIEWS_WITH_TEXT);
        View button = found.get(0);
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        // The wait ends once the control's new text "确定" is on screen.
        List<String> shown = waitFor(activity, "确定");

        assertTrue(shown.toString(), shown.contains("确定"));
        // The newest request must be likeTag, with flag 1 for this follow.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals("mtop.taobao.taojie.likeTag", sent.apiName);
        assertEquals("1", String.valueOf(sent.params.get("flag")));
        // The toast confirms the follow to the user.
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
    }
}
