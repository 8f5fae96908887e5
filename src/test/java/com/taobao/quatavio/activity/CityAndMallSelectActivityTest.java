package com.taobao.quatavio.activity;

// Needs the manifest entries for CityAndMallSelectActivity, MainActivity and FirstScreenDownloadService
// and the layout activity_city_and_mall_select (topbar, location_view, city_list, mall_list, lt_error, lt_blank).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.FirstScreenDownloadService;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The city and mall picker loads the open cities and malls, and a tapped open mall opens the home frame with it; with
 * no location its row leads to the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CityAndMallSelectActivityTest {
    private static final String API = "mtop.taobao.taojie.queryMallByCityCode";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // A splash launch with a last visited mall (FirstScreenActivityTest, ...) leaves this set: the screen would
        // then send a second, view-less mall query that cancels its own. This screen opens on a fresh start.
        ReflectionHelpers.setStaticField(MainInitHelper.class, "needRefreshMallListData", false);
        String data = "{\"success\":true,\"data\":{"
                + "\"openCities\":[{\"cityId\":1,\"cityName\":\"杭州\",\"cityCode\":\"0571\"}],"
                + "\"userMallList\":[{\"id\":9,\"name\":\"西湖商城\",\"open\":true,\"type\":1}]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
        // The screen's init helper binds the first-screen service: let the app's own service answer.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void listsTheMallsAndOpensTheTappedMallAtHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityAndMallSelectActivity.class)
                .putExtra("is_to_home", true)
                .putExtra(CityAndMallSelectActivity.TARGET_CITY, "0571");
        CityAndMallSelectActivity activity =
                Robolectric.buildActivity(CityAndMallSelectActivity.class, intent).setup().get();
        ListView malls = activity.findViewById(R.id.mall_list);
        for (int i = 0; i < 500 && malls.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && r.data.contains("0571")));
        ListView cities = activity.findViewById(R.id.city_list);
        assertEquals(1, cities.getAdapter().getCount());
        // one mall row and the footer
        assertEquals(2, malls.getAdapter().getCount());

        // under the loaded list the page does not say the city has no mall; the row for the missing
        // location opens the app's settings at a touch
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RealTouch.shown(malls, "该城市暂无商场"));
        assertNotNull(RealTouch.shown(malls, "更多商场敬请期待"));
        assertNotNull(RealTouch.shown(activity.findViewById(R.id.location_view), "去设置"));
        RealTouch.tap(activity.findViewById(R.id.location_view));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        malls.performItemClick(malls.getAdapter().getView(0, null, malls), 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("change", false));
        MallListInfo.MallItemInfo mall = (MallListInfo.MallItemInfo) next.getSerializableExtra("mall");
        assertEquals(9L, mall.id);
        assertTrue(activity.isFinishing());
    }
}
