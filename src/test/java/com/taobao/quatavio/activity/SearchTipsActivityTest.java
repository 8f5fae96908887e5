/*
 * Drives SearchTipsActivity under Robolectric against a canned Mtop reply for the mall search,
 * written into a temporary folder. setUp points Mtop at that folder and clears its record of sent
 * requests before each test. tearDown removes the property again. The first test types a keyword,
 * pumps the main looper until the result list fills, then checks both the outgoing request and the
 * rendered row. The second seeds the service list by hand and checks the intent that a facility
 * tap starts.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for SearchTipsActivity and the layouts activity_search_tips
// (e_search_header_center_edit, l_search_result_list_view, ...) and search_keyword_list (search_store).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallCategoryAndClassfyInfo;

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

/** Typing a keyword in the mall search sends the search and lists the shops it finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipsActivityTest {
    /**
     * Used in three places: the reply's file name, its "api" field and the check on sent requests.
     * Changing it in only one of them breaks the match.
     */
    private static final String API = "mtop.taobao.taojie.searchPoiAndBrand";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built, because the search fires from the typed text during
        // the test and needs the folder to be known by then.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // One result with tagType 4 and no distance field, which the first test expects to render
        // as one row labelled as a shop.
        String data = "{\"success\":true,\"queryResult\":[{\"tagName\":\"星巴克\",\"tagType\":4}]}";
        // The file name pairs the API with version 3.0, the same version as the "v" field written
        // inside it.
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // A system property is process-wide, so clearing it keeps later test classes from picking
        // up this folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void searchesTheTypedKeywordAndListsTheShops() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTipsActivity.class)
                .putExtra("mall_id_key", 7L)
                .putExtra("MAP_ID", "m1");
        // setup() runs create, start and resume, so the edit box's listeners and the list exist
        // before text is typed.
        SearchTipsActivity activity = Robolectric.buildActivity(SearchTipsActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.e_search_header_center_edit)).setText("咖啡");
        ListView list = activity.findViewById(R.id.l_search_result_list_view);
        // The reply arrives off the main thread. The loop idles the looper and sleeps 10 ms, up to
        // 500 rounds, and stops as soon as the adapter has a row. Running out of rounds is not an
        // error here; the assertions below then report what is missing.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The failure message prints every sent request. mallId is compared with the string "7"
        // although the extra was the long 7L, since the request parameters are read back as
        // strings.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "咖啡".equals(r.params.get("keyWord")) && "7".equals(r.params.get("mallId"))));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so its text can be read
        // without the list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星巴克", ((TextView) row.findViewById(R.id.search_store)).getText().toString());
        // no distance given: the row names the kind of result (tagType 4: a shop)
        assertEquals(activity.getString(R.string.mall_search_result_shop_txt),
                ((TextView) row.findViewById(R.id.t_search_address)).getText().toString());
    }

    @Test
    public void aFacilityOpensTheMapWithTheStoreIdGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTipsActivity.class)
                .putExtra("mall_id_key", 7L)
                .putExtra("GD_MALL_ID_KEY", "B0FFF")
                .putExtra("GAODE_STORE_ID_KEY", "FID42")
                .putExtra("SEARCH_FLOOR", 2);
        SearchTipsActivity activity = Robolectric.buildActivity(SearchTipsActivity.class, intent).setup().get();
        MallCategoryAndClassfyInfo toilets = new MallCategoryAndClassfyInfo();
        toilets.setCategoryPubType(SearchTipsActivity.CATEGORY_PUB);
        toilets.setClassfyInfo(new ClassfyInfo("wc", "洗手间"));
        // Clearing first makes position 0 the seeded entry, whatever onCreate put into the list.
        activity.serviceList.clear();
        activity.serviceList.add(toilets);

        // The view argument is null and position 0 selects the only seeded service.
        activity.onPublicItemClicked(null, 0);

        // The store id must reach the map screen unchanged from the intent extra the activity was
        // started with.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndoorMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("FID42", map.getStringExtra("GAODE_STORE_ID_KEY"));
    }
}
