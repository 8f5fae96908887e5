/*
 * Exercises the mall search list through ShoppingListActivity, which open() returns as a
 * SearchActivity, so ShoppingListActivity is a SearchActivity. The history tests seed
 * SharePreferenceHelper's saved words. The search tests write an answer for the searchPoiAndBrand
 * api, version 3.0, into a temporary folder named by the mtop.answers property, type into the
 * header field, idle the main looper, and read rows back by building each one with the adapter.
 * setUp and tearDown handle the property, the sent list, the saved history and the shared
 * CommonApplication.application.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.shoppingstreets.activity.BrandDetailActivity;
import com.taobao.shoppingstreets.activity.ShoppingListActivity;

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
import java.util.ArrayList;
import java.util.Arrays;

import mtopsdk.mtop.intf.Mtop;

/** The mall search (here in the shop list that builds on it): tapping the field lists the history newest first, framed by its header and clear row. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private android.content.Context savedApp;

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // CommonApplication.application is static. It is filled with the Robolectric application
        // only when empty, and tearDown puts the saved value back so no test leaves its own
        // instance behind.
        savedApp = CommonApplication.application;
        if (savedApp == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
        // Clears the saved history words so one test's seeded or added words do not show up in the
        // next test.
        SharePreferenceHelper.getInstance().clearHistorySearch();
        CommonApplication.application = savedApp;
    }

    @Test
    public void tappingTheFieldShowsTheHistoryNewestFirst() {
        // Words are stored oldest first, and the list is expected to show them reversed.
        SharePreferenceHelper.getInstance().saveHistorySearchWords(new ArrayList<>(Arrays.asList("coffee", "shoes")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_name_key", "全部");
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();

        activity.findViewById(R.id.e_search_header_center_edit).performClick();

        ListView list = activity.findViewById(R.id.l_search_result_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
        // Four rows: the 搜索历史 header, the two words newest first (shoes, then coffee), and the
        // 清除搜索记录 clear row.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("搜索历史", text(list, 0, R.id.search_note));
        assertEquals("shoes", text(list, 1, R.id.search_store));
        assertEquals("coffee", text(list, 2, R.id.search_store));
        assertEquals("清除搜索记录", text(list, 3, R.id.search_clear_history));
    }

    /** Tapping the history header row neither fills the field nor searches for its label. */
    @Test
    public void tappingTheHistoryHeaderDoesNotSearch() {
        SharePreferenceHelper.getInstance().saveHistorySearchWords(new ArrayList<>(Arrays.asList("coffee")));
        SearchActivity activity = open();
        activity.findViewById(R.id.e_search_header_center_edit).performClick();
        ListView list = activity.findViewById(R.id.l_search_result_list_view);

        // Calls onItemClick directly on row 0, the header, passing a freshly built view for it.
        activity.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);

        // An empty field shows the header's label was not taken as a search word.
        assertEquals("", ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).getText().toString());
    }

    /** Typing a word in the SearchActivity field sends it to the search api and lists what comes back. */
    @Test
    public void typingAWordListsTheMatches() throws Exception {
        // One brand match named Nike. With tagType 2, the row is expected to carry the brand text
        // in its address slot.
        answer("{\"queryResult\":[{\"tagName\":\"Nike\",\"tagType\":2}]}");
        SearchActivity activity = open();

        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("shoes");
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the last request, the one the typed text caused after the idle.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals("mtop.taobao.taojie.searchPoiAndBrand", sent.apiName);
        assertEquals("shoes", sent.params.get("keyWord"));
        ListView list = activity.findViewById(R.id.l_search_result_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Nike", text(list, 0, R.id.search_store));
        assertEquals(activity.getString(R.string.mall_search_result_brand_txt), text(list, 0, R.id.t_search_address));
    }

    /** An answer with no result fields at all shows the no-data text in place of the list. */
    @Test
    public void anEmptyAnswerShowsNoData() throws Exception {
        // An empty data object gives no queryResult at all, not an empty list.
        answer("{}");
        SearchActivity activity = open();

        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.l_search_result_list_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.t_list_not_data_txt).getVisibility());
    }

    /** Tapping a brand match opens the brand and keeps the typed word in a history of at most 20, dropping the oldest. */
    @Test
    public void tappingABrandOpensItAndKeepsTheWordInAFullHistory() throws Exception {
        // Seeds a full history of 20 words, from w0 oldest to w19 newest.
        ArrayList<String> history = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            history.add("w" + i);
        }
        SharePreferenceHelper.getInstance().saveHistorySearchWords(history);
        answer("{\"queryResult\":[{\"tagName\":\"Nike\",\"tagType\":2,\"outId\":\"77\"}]}");
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("shoes");
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any starts recorded while typing, so the next started activity is the one the tap
        // causes.
        shadowOf(activity).clearNextStartedActivities();

        ListView list = activity.findViewById(R.id.l_search_result_list_view);
        activity.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The brand's outId, the string "77", arrives as the long 77 under shop_id_key.
        assertEquals(77L, opened.getLongExtra("shop_id_key", 0));
        ArrayList<String> saved = SharePreferenceHelper.getInstance().getHistorySearchWords();
        // The size is still 20 after adding shoes: w0, the oldest, is dropped and the new word
        // goes last, so w1 now leads and shoes is at index 19.
        assertEquals(20, saved.size());
        assertEquals("w1", saved.get(0));
        assertEquals("shoes", saved.get(19));
    }

    /**
     * Wraps data in an envelope with the api name, version 3.0 and a SUCCESS ret, in a file whose
     * name pairs the api with its version. Each call overwrites the same file.
     */
    private void answer(String data) throws Exception {
        File file = new File(answers.getRoot(), "mtop.taobao.taojie.searchPoiAndBrand_3.0.json");
        Files.write(file.toPath(), ("{\"api\":\"mtop.taobao.taojie.searchPoiAndBrand\",\"v\":\"3.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_name_key", "全部");
        return Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();
    }

    /**
     * Builds the row's view with no view to recycle and reads the TextView with the given id; a
     * row lacking that id throws.
     */
    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
