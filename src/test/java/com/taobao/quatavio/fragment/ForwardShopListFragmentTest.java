/*
 * Robolectric tests of the mall shop list tab, fed by canned mtop answers. Before each test, the
 * Mtop answers property is pointed at a temporary folder, and a JSON answer named after the store
 * API and its version is written there. The property is cleared after each test. Each test starts
 * the shop manager activity for mall id 12 and takes the first list tab that has a view. It then
 * polls the main looper until the adapter fills, and checks the rows' section order. The first
 * test also checks the request that was sent and the search mask.
 */
package com.taobao.quatavio.fragment;

// Needs the manifest entry for ForwardShopManagerActivity and the layouts activity_forward_shopmanager,
// fragment_forward_shopmanager_list (search_area, citylist, city_selection_idx_ll, page_empty, ...),
// forward_shop_list_item (iv_icon, tv_title, star) and the section title row.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.ForwardShopManagerActivity;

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

/** The mall's shop list tab loads the shops, groups them by initial, and its search box opens the search. */
@RunWith(RobolectricTestRunner.class)
public class ForwardShopListFragmentTest {
    /**
     * This is the store query's API name; it also forms the answer file's name.
     */
    private static final String API = "mtop.taobao.taojie.qryAtStoreAndManager";

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so answer files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Points Mtop's canned answers at this test's folder; the tearDown method clears it again.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Empties the record of sent requests, so Mtop.sent() shows only what this test triggers.
        Mtop.clearSent();
        // The two shops come in reverse initial order (k before a), so the sorted list shows the
        // ordering at work.
        String data = "{\"success\":true,\"data\":["
                + "{\"storeId\":2,\"title\":\"肯德基\",\"firstLetter\":\"k\"},"
                + "{\"storeId\":1,\"title\":\"爱茜茜里\",\"firstLetter\":\"a\"}]}";
        // The file name API + "_1.0.json" matches the api and v fields inside. The envelope wraps
        // the data with a SUCCESS ret.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests in the same JVM from reading this folder's
        // answers.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void listsTheShopsByInitialAndOpensTheSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardShopManagerActivity.class)
                .putExtra(ForwardShopManagerActivity.KEY_MALL_ID, 12L);
        ForwardShopManagerActivity activity =
                Robolectric.buildActivity(ForwardShopManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ForwardShopListFragment tab = null;
        // Keeps only the first ForwardShopListFragment that has a view; the tab == null guard
        // stops later matches from replacing it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForwardShopListFragment && f.getView() != null && tab == null) {
                tab = (ForwardShopListFragment) f;
            }
        }
        assertNotNull(tab);
        ListView list = tab.getView().findViewById(R.id.citylist);
        // Runs up to 500 rounds, each draining the main looper and sleeping 10 ms (about 5 s in
        // all). It stops as soon as the adapter has 4 rows, and the count assertion below reports
        // if it never gets there.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The long extra 12 must reach the request as the mall_id parameter "12". The failure
        // message lists every request sent.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "12".equals(r.params.get("mall_id"))));
        // sorted by initial: A, 爱茜茜里, K, 肯德基
        assertEquals(4, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row. Position 1 is the first
        // shop, after the "A" section row at position 0.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("爱茜茜里", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals("肯德基", ((TextView) fourth.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the list's search area must make the activity's mask area visible.
        tab.getView().findViewById(R.id.search_area).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_area).getVisibility());
    }

    /** Initials in either case share one section, and a shop without an initial is left out. */
    @Test
    public void groupsInitialsOfEitherCaseAndSkipsAShopWithoutOne() throws Exception {
        // Four shops are given: "k", one with no firstLetter, "a" and "K". This checks case
        // folding and the skipping of a shop without an initial.
        String data = "{\"success\":true,\"data\":["
                + "{\"storeId\":2,\"title\":\"肯德基\",\"firstLetter\":\"k\"},"
                + "{\"storeId\":3,\"title\":\"无名店\"},"
                + "{\"storeId\":1,\"title\":\"爱茜茜里\",\"firstLetter\":\"a\"},"
                + "{\"storeId\":4,\"title\":\"酷乐\",\"firstLetter\":\"K\"}]}";
        // Overwrites the answer that setUp wrote, before the activity starts and sends its
        // request.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardShopManagerActivity.class)
                .putExtra(ForwardShopManagerActivity.KEY_MALL_ID, 12L);
        ForwardShopManagerActivity activity =
                Robolectric.buildActivity(ForwardShopManagerActivity.class, intent).setup().get();
        ListView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForwardShopListFragment && f.getView() != null && list == null) {
                list = f.getView().findViewById(R.id.citylist);
            }
        }
        // Uses the same polling as the first test, but waits for 5 rows.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // A, 爱茜茜里, K, and its two shops
        assertEquals(5, list.getAdapter().getCount());
        // Five rows means the "A" section row, its shop, the "K" section row and both K shops; the
        // shop without an initial adds no row. Row 1 is the only A shop.
        assertEquals("爱茜茜里", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());
    }
}
