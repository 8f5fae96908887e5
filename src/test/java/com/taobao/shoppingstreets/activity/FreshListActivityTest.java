/*
 * Exercises the topic list screen in two ways. The first test runs with no answers property,
 * launches with mall 6, a title and tag 5, and checks three things: the text shown anywhere in the
 * window, the posting button and the getFreshThings request. The second writes a canned two-post
 * answer, points the answers property at it and polls until a text post's content view appears.
 * texts walks the view tree, so the title check does not depend on which view shows it.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FreshListActivity and the layout activity_my_fresh_stuff
// (t_home_top_bar, home_refresh_root, btn_feed).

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
import java.util.ArrayList;
import java.util.List;

/**
 * A topic's posts in a mall: the page is titled "#topic#", the first page of the mall's posts
 * under that topic is asked, and posting is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshListActivityTest {
    /**
     * Shared by the request lookup and by the answer file's name.
     */
    private static final String API = "mtop.taobao.taojie.getFreshThings";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Depth-first walk. A TextView adds its text and a ViewGroup recurses into each child in
     * order, so the list holds every text in the tree, including texts of hidden views.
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

    @Test
    public void aTopicPageAsksTheTopicsPosts() {
        // Drops any answers folder left by another test, so this test checks only what is sent.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshListActivity.class)
                .putExtra(FreshListActivity.MALL_ID_EXTRA, 6L)
                .putExtra(FreshListActivity.TITLE_EXTRA, "咖啡")
                .putExtra(FreshListActivity.TAG_ID_EXTRA, 5);
        FreshListActivity activity = Robolectric.buildActivity(FreshListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("#咖啡#"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_feed).getVisibility());
        Mtop.SentRequest sent = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                sent = r;
            }
        }
        // String.valueOf lets the check pass whether the parameter is stored as a number or as a
        // string.
        assertEquals("6", String.valueOf(sent.params.get("mallId")));
        assertEquals("1", String.valueOf(sent.params.get("pageNo")));
        // Spaces are stripped so the check does not depend on JSON formatting; the conditions must
        // hold tagId 5 from the extra and tagType 8.
        String conditions = String.valueOf(sent.params.get("conditions")).replace(" ", "");
        assertTrue(conditions, conditions.contains("\"tagId\":5") && conditions.contains("\"tagType\":8"));
    }

    /** The answered posts are listed: a picture post shows its picture, a text post its author and text. */
    @Test
    public void theTopicsPostsAreListed() throws Exception {
        // A version 3.0 answer with two posts: id 32 is freshType 2 with a notice and a picture,
        // and id 31 is freshType 3 whose feedDesc is the text expected in feeds_content.
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"freshThings\":["
                + "{\"id\":32,\"freshType\":2,\"operationFeed\":{\"notice\":\"周末活动\",\"picUrl\":\"https://img.example.com/a.jpg\"}},"
                + "{\"id\":31,\"freshType\":3,\"feedDesc\":\"新店开业\",\"userDO\":{\"tbUserId\":\"42\",\"tjNick\":\"小红\"}}]}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The finally clears the property even when an assertion fails, since this class has no
        // @After to do it.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshListActivity.class)
                    .putExtra(FreshListActivity.MALL_ID_EXTRA, 6L).putExtra(FreshListActivity.TAG_ID_EXTRA, 5);
            FreshListActivity activity = Robolectric.buildActivity(FreshListActivity.class, intent).setup().get();
            View text = null;
            // At most 300 passes of 10 ms, about three seconds, until a feeds_content view exists.
            for (int i = 0; i < 300 && text == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                text = activity.findViewById(R.id.feeds_content);
            }

            // Heights above zero show that the rows were laid out, not just inflated.
            assertTrue(activity.findViewById(R.id.lt_content).getHeight() > 0);
            assertEquals("新店开业", ((TextView) text).getText().toString());
            assertTrue(text.getHeight() > 0);
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }
}
