/*
 * Drives the category shop list through Robolectric and reads back what it sends through the Mtop
 * test double. Each test builds the activity from an intent, then polls either the recorded
 * requests or the view tree until the search made off the main thread has landed. setUp resets the
 * shared request log and the answers property, and gives CommonApplication an application if none
 * is set. lastQuery returns the parsed parameters of the newest search; firstListedShopName serves
 * a canned answer from a temporary folder and returns the first shop's name view.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry for ShoppingListActivity (/work/handoff/manifest-h32.xml) and the layout
// activity_shopping_list (shopping_list_expandtableview, dim_layout, l_shopping_list, l_shopping_list_empty).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.ui.view.ExpandTabView;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.shoppingstreets.ui.view.ExpandListView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop list of a category: its filter tabs start from what it was opened with, the first
 * search carries them, and a choice in a tab's list renames the tab and searches again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {
    /**
     * Only requests to this API count as a search; lastQuery skips any other request the activity
     * sends.
     */
    private static final String API = "mtop.taobao.taojie.searchShops";

    @Before
    public void setUp() {
        // Set only when empty, so an application already in place is kept.
        if (CommonApplication.application == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
        // Clearing the property leaves searches with no canned reply unless a test sets one, and
        // clearSent empties the shared log so requests from an earlier test cannot satisfy
        // lastQuery.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static MallCategoryInfo category(int id, String name) {
        MallCategoryInfo info = new MallCategoryInfo();
        info.categoryId = id;
        info.categoryName = name;
        return info;
    }

    /**
     * Polls up to 300 rounds, each idling the main looper and then sleeping 10 ms, which gives the
     * search about 3 s to reach the log. The log is scanned from its end, so the newest search
     * wins when several were sent. The request's data is JSON whose paramStr is itself a JSON
     * string, hence the double parse. Returns null if no search appears in time.
     */
    private static JSONObject lastQuery() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Mtop.SentRequest> sent = Mtop.sent();
            for (int j = sent.size() - 1; j >= 0; j--) {
                if (API.equals(sent.get(j).apiName)) {
                    return JSON.parseObject(JSON.parseObject(sent.get(j).data).getString("paramStr"));
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void opensWithTheGivenCategoryAndTagAndSearchesByThem() throws Exception {
        // Two categories are offered and the intent picks the second by id 2 and by name, so the
        // chosen one can be told apart from the first entry.
        ArrayList<MallCategoryInfo> categories = new ArrayList<>();
        categories.add(category(1, "餐饮"));
        categories.add(category(2, "零售"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_id_key", 2L);
        intent.putExtra("category_name_key", "零售");
        intent.putExtra("category_list_key", categories);
        // The default tag extra selects the queue tag, which both the second tab's title and the
        // search's queryTag must then show.
        intent.putExtra(ShoppingListActivity.DEFAULT_TAG_ID, ShoppingListActivity.QUEUE_ID);
        // setup runs the lifecycle through resume and makes the activity visible, so the layout
        // exists and the first search has been started.
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();

        ExpandTabView tabs = activity.findViewById(R.id.shopping_list_expandtableview);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Tab 0 shows the category name, tab 1 the tag, and tab 2 the sort order, which no extra
        // sets here and so keeps its default title.
        assertEquals("零售", tabs.getTitle(0));
        assertEquals("排队领号商户", tabs.getTitle(1));
        assertEquals("默认排序", tabs.getTitle(2));

        JSONObject query = lastQuery();
        assertNotNull(query);
        // The values are read from parsed JSON with getString, so they are compared as text;
        // pageNum 0 marks the first page.
        assertEquals("2", query.getString("catId"));
        assertEquals(ShoppingListActivity.QUEUE_ID, query.getString("queryTag"));
        assertEquals("0", query.getString("pageNum"));
    }

    @Test
    public void choosingAnotherMerchantKindRenamesTheTabAndSearchesAgain() throws Exception {
        // Only a name is given, with no category id, list or tag, so the tabs start from their
        // defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_name_key", "全部");
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();
        // The drop-down lists behind the tabs are private, so reflection reaches them; index 1 is
        // the list under the second tab.
        Field field = ShoppingListActivity.class.getDeclaredField("mExpandViewList");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> lists = (List<View>) field.get(activity);
        ExpandListView merchantKinds = (ExpandListView) lists.get(1);
        // Emptied after setup so that lastQuery can only find the search the click triggers, not
        // the first search made on opening.
        Mtop.clearSent();

        // row 1 is "优惠商户" (tag 1)
        merchantKinds.performItemClick(null, 1, 1);

        ExpandTabView tabs = activity.findViewById(R.id.shopping_list_expandtableview);
        // The tab takes the clicked row's text as its title, and the new search carries that row's
        // tag, INSTANT_ID.
        assertEquals("优惠商户", tabs.getTitle(1));
        JSONObject query = lastQuery();
        assertNotNull(query);
        assertEquals(ShoppingListActivity.INSTANT_ID, query.getString("queryTag"));
    }

    /** Opens the list with the given shops as the search's answer and waits for the first shop's name to show. */
    private static android.widget.TextView firstListedShopName(String shops) throws Exception {
        // Each call gets a fresh directory holding one file named by API and version, so the
        // double answers this search with the given shops wrapped in a success envelope under
        // data.data.
        java.io.File answers = java.nio.file.Files.createTempDirectory("shops").toFile();
        java.nio.file.Files.write(new java.io.File(answers, API + "_4.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":" + shops + "}}")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The property is cleared in finally so that a failing wait cannot leave canned answers
        // behind for the next test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getAbsolutePath());
        try {
            ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class)
                            .putExtra("category_name_key", "全部")).setup().get();
            android.widget.TextView name = null;
            // Waits up to 500 rounds of about 10 ms for the name view to exist and be shown. A
            // view that exists but is hidden keeps the loop going. On timeout the last lookup is
            // returned, which may be null.
            for (int i = 0; i < 500 && (name == null || !name.isShown()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                name = activity.findViewById(R.id.l_shopping_item_name);
            }
            return name;
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }

    @Test
    public void theShopsAreListedUnderTheFilterBar() throws Exception {
        android.widget.TextView name = firstListedShopName("[{\"title\":\"星巴克\",\"attributes\":{\"averagePrice\":\"50\"}}]");

        assertNotNull(name);
        assertEquals("星巴克", name.getText().toString());
        // A positive height shows the row was laid out, not only attached and shown.
        assertTrue(name.isShown() && name.getHeight() > 0);
    }

    /** A shop that the answer gives without attributes is listed like the others. */
    @Test
    public void aShopWithoutAttributesIsListed() throws Exception {
        // The shop has only a title, so listing it must not depend on the attributes object that
        // the previous test supplied.
        android.widget.TextView name = firstListedShopName("[{\"title\":\"星巴克\"}]");

        assertNotNull(name);
        assertEquals("星巴克", name.getText().toString());
    }
}
