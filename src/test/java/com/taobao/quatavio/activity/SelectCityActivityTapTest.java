/*
 * Checks that tapping a city in SelectCityActivity's sectioned list ends the activity with that
 * city as its result. The city list comes from a canned Mtop reply written to a temporary folder
 * that setUp names in a system property; tearDown clears it again. The test waits for all eight
 * list rows to appear before tapping, so the position it clicks is known.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for SelectCityActivity and the layouts activity_select_city
// (city_topbar, citylist, city_selection_idx_ll) and city_selection_item_view (city_selection_city_name).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.quatavio.business.datatype.SelectionCity;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Tapping a city row in the sectioned city list returns that city to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTapTest {
    /**
     * Its reply file is named with version 1.0, matching the "v" field inside.
     */
    private static final String API = "mtop.taobao.taojie.qryCityList";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Two cities: the first is flagged hot with initial b, the second has initial s. They give
        // one hot section and two letter sections.
        String data = "{\"data\":["
                + "{\"cityName\":\"北京\",\"cityFirstChar\":\"beijing\",\"cityCode\":\"110100\",\"cityId\":1,\"isHot\":true},"
                + "{\"cityName\":\"上海\",\"cityFirstChar\":\"shanghai\",\"cityCode\":\"310100\",\"cityId\":2}]}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void tappingACityReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(com.taobao.quatavio.R.id.citylist);
        // Eight rows are a title and a row each for the located city, the hot cities, B and S. The
        // loop idles the looper every 10 ms, up to 500 times, until all eight exist.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // row 7 is 上海, the only city under "S"
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);

        // Finishing shows that the handler both set the result and closed the screen.
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(SelectCityActivity.RESPONSE_CODE_CITY, shadow.getResultCode());
        // The chosen city travels in the result intent as a Serializable extra under the
        // activity's own key.
        SelectionCity city = (SelectionCity) shadow.getResultIntent().getSerializableExtra(SelectCityActivity.SELECTED_CITY_INFO);
        assertEquals("上海", city.name);
    }
}
