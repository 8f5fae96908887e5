/*
 * setUp points Mtop at a temporary folder and writes a one-shop answer for the keyword search API.
 * The first test opens the picker for mall 12 with IS_WITH_AT set, turns on search mode, types a
 * keyword and polls until the result list fills. It then checks the request's mall, query type and
 * keyword, clicks the row, and checks that the picked shop comes back in the result intent as the
 * activity finishes. The second test writes an answer for the full shop list and checks that the
 * letter index stays narrow at the side without overlapping row titles.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ForwardShopManagerActivity and the layouts activity_forward_shopmanager
// (top_bar, mask_area, mask_layer, cancel_search, top_search, search_result_list, search_clear_input, ...)
// and forward_shop_list_item (iv_icon, tv_title, star).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.FreshAtModels;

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
import java.util.ArrayList;

/**
 * Searching a shop to mention: typed words are looked up in the mall (the SuggestHanlder sends the
 * query, the RequestHandler lists the answer), and the picked shop is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardShopManagerActivityTest {
    /**
     * Keyword search API; its answer holds one shop, storeId 5, titled 星巴克(西湖店).
     */
    private static final String API = "mtop.taobao.taojie.qryAtStoreAndManagerByKeyWord";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so its requests read this folder; clearSent empties the
        // record of requests left by earlier tests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        String data = "{\"success\":true,\"data\":[{\"storeId\":5,\"storeName\":\"星巴克\",\"title\":\"星巴克(西湖店)\",\"tbUserId\":9}]}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void searchesAndHandsBackThePickedShop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardShopManagerActivity.class)
                .putExtra(ForwardShopManagerActivity.KEY_MALL_ID, 12L)
                .putExtra(ForwardShopManagerActivity.IS_WITH_AT, true);
        ForwardShopManagerActivity activity =
                Robolectric.buildActivity(ForwardShopManagerActivity.class, intent).setup().get();
        // Turns on search mode with type 2, the value the request below is expected to carry as
        // qry_type.
        activity.searchViewOnclick(null, 2);
        // The mask over the list is shown once search mode is on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_area).getVisibility());

        ((EditText) activity.findViewById(R.id.top_search)).setText("星巴克");
        // Up to 500 rounds, each advancing the main looper clock by 100 ms so delayed posts fire
        // and sleeping 10 ms for the background answer; ends once the list has a row.
        ListView list = activity.findViewById(R.id.search_result_list);
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }

        // mall_id comes from the KEY_MALL_ID extra, 12, and key_word from the typed text.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "12".equals(r.params.get("mall_id")) && "2".equals(r.params.get("qry_type"))
                && "星巴克".equals(r.params.get("key_word"))));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星巴克(西湖店)", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Clicking through the ListView runs its item click listener, which hands the shop back
        // and finishes.
        list.performItemClick(row, 0, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<FreshAtModels.Model> picked =
                result.getParcelableArrayListExtra(ForwardShopManagerActivity.REQUSET_FORWORD_DATA_KEY);
        assertEquals(1, picked.size());
        // The JSON number 5 comes back as the string "5".
        assertEquals("5", picked.get(0).storeId);
        assertEquals(FreshAtModels.Model.StoreType, picked.get(0).type);
        // IS_WITH_AT from the opening intent must be passed back in the result.
        assertTrue(result.getBooleanExtra(ForwardShopManagerActivity.IS_WITH_AT, false));
    }

    @Test
    public void theShopListKeepsItsLetterIndexAtTheSide() throws Exception {
        // Full shop list with two shops under letters A and N; only this test needs it, so it is
        // written here rather than in setUp.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.qryAtStoreAndManager_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"storeId\":6,\"title\":\"阿迪达斯\",\"firstLetter\":\"A\"},"
                        + "{\"storeId\":7,\"title\":\"耐克\",\"firstLetter\":\"N\"}]}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardShopManagerActivity.class)
                .putExtra(ForwardShopManagerActivity.KEY_MALL_ID, 12L);
        ForwardShopManagerActivity activity =
                Robolectric.buildActivity(ForwardShopManagerActivity.class, intent).setup().get();
        // Lets the list request's answer post back and the rows lay out before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.citylist);
        View index = activity.findViewById(R.id.city_selection_idx_ll);
        // The index must take less than a quarter of the list's width.
        assertTrue(index.getWidth() < list.getWidth() / 4);
        // Child 1 is expected to hold the first shop, 阿迪达斯.
        View row = list.getChildAt(1);
        TextView title = row.findViewById(R.id.tv_title);
        assertEquals("阿迪达斯", title.getText().toString());
        // The title must be laid out, start at or after the icon's right edge and end at or before
        // the index's left edge.
        assertTrue(title.getHeight() > 0 && title.getLeft() >= row.findViewById(R.id.iv_icon).getRight()
                && title.getRight() <= index.getLeft());
    }
}
