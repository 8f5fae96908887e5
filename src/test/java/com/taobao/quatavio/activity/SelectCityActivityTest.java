package com.taobao.quatavio.activity;

// Needs the manifest entry for SelectCityActivity and the layout activity_select_city
// (city_topbar, citylist, city_selection_idx_ll).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;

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
 * The city list loads the cities and groups them by initial. (Tapping a row is not tested: the
 * click handler wants a FrameLayout row that BaseSectionAdapter.getView does not give.)
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private static final String API = "mtop.taobao.taojie.qryCityList";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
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

    private static String sectionTitle(ListAdapter adapter, ListView list, int position) {
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void listsTheLoadedCitiesByInitial() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.citylist);

        // located-city section (1 row) + hot (1) + B (1) + S (1): four titles and four cities.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
        ListAdapter adapter = list.getAdapter();
        assertEquals(8, adapter.getCount());

        // Sections in order: located city, hot cities, then one per initial.
        assertEquals("热门城市", sectionTitle(adapter, list, 2));
        assertEquals("B", sectionTitle(adapter, list, 4));
        assertEquals("S", sectionTitle(adapter, list, 6));
        View shanghai = adapter.getView(7, null, list);
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.city_selection_city_name)).getText().toString());
        // the rows are on screen beside the index bar, not pushed out by it
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 4);
    }
}
