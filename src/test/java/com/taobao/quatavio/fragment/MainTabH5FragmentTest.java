/*
 * Robolectric test of the main frame's cart tab. Before the test, it stamps the global time and
 * binds the first-screen download service's binder into the shadow application. The test saves 42
 * as the last visited mall and starts MainActivity on the cart page index. It then checks the
 * current index, that the current tab is a MainTabH5Fragment, that its top bar color argument is
 * the tool_bar_bg resource, and that its load URL carries mallId=42.
 */
package com.taobao.quatavio.fragment;

// Needs the manifest entries for MainActivity and FirstScreenDownloadService and the layouts of
// the main frame (activity_main: id_indicator, id_pager) and of the H5 fragment.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.FirstScreenDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main frame's cart tab is the H5 tab fragment, set up for the current mall's cart page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabH5FragmentTest {

    @Before
    public void setUp() {
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        // Builds and creates the service and takes its binder. The shadow application then
        // connects any bindService call for this intent to that binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @Test
    public void cartTabIsTheH5TabForTheMallsCart() {
        // The mall id is saved before the activity starts, so the cart link is built with mall 42.
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.CAR_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the activity's posted startup work finish before the tab is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.CAR_PAGE_INDEX, activity.getCurrentIndex());
        Fragment shown = activity.getCurrentTabFragment();
        assertTrue(String.valueOf(shown), shown instanceof MainTabH5Fragment);
        MainTabH5Fragment cart = (MainTabH5Fragment) shown;
        // The argument holds the color resource id itself, not a resolved color value.
        assertEquals(R.color.tool_bar_bg, cart.getArguments().getInt("custom_topbar_color"));
        String url = cart.getArguments().getString("load_url_key");
        // The failure message prints the whole URL if mallId=42 is missing.
        assertTrue(url, url.contains("mallId=42"));
    }
}
