/*
 * Checks the tag picker end to end against the Mtop test double. setUp points the double at a
 * per-test temporary folder and empties its request log. The test writes the canned tag answer
 * into that folder, opens the page for tag type 2 in mall 5, waits for the list to fill and taps
 * the only row. It then checks both the result handed back and the parameters the request carried,
 * and tearDown clears the answers property.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of TagsActivity and the layouts activity_tags (top_bar, the search
// field, pull_refresh_view, the none view) and item_note_tags.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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
 * Choosing a brand tag: the brand tags of the given mall are asked, listed, and the tapped tag is
 * handed back as the page's result.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest {
    /**
     * The answer file's name and the lookup in the request log are both keyed on this API name.
     */
    private static final String API = "mtop.taobao.taojie.searchTag4NewFeed";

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

    @Test
    public void theTappedBrandTagIsHandedBack() throws Exception {
        // The file is named by the API plus version 1.0 so the double can match it to the request;
        // the single tag has type 2 and id 9.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[{\"tagName\":\"优衣库\",\"tagType\":2,\"tagId\":9,\"outId\":3}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsActivity.class)
                .putExtra("type", 2).putExtra("mall_id_key", 5L);
        TagsActivity activity = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // Up to 500 rounds of idling and 10 ms sleeps let the request finish; if it never does,
        // the count check below fails.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getCount());

        // Position 0 is the single tag loaded above.
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the chosen TagInfo as a Serializable extra under the key data.
        TagInfo chosen = (TagInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("优衣库", chosen.tagName);
        assertEquals(9L, chosen.tagId);
        Mtop.SentRequest sent = null;
        // Keeps the last matching request. If none was recorded, sent stays null and the
        // assertions below throw.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                sent = r;
            }
        }
        // String.valueOf compares the values as text whatever type they were stored as, so they
        // match the intent's int type 2 and long mall id 5.
        assertEquals("2", String.valueOf(sent.params.get("tagType")));
        assertEquals("5", String.valueOf(sent.params.get("mallId")));
    }
}
