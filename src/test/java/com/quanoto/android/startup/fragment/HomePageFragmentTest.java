package com.quanoto.android.startup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.activity.MJMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The home tab shows its two pages, "精选" (the selected page) and "推荐" (the video feed). */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Test
    public void theHomeTabHoldsTheSelectedPageAndTheFeed() {
        MJMainActivity main = openTab(MJMainActivity.FIRST_TAB_INDEX);
        HomePageFragment home = find(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);
        assertNotNull(home);
        assertTrue(home.isVisible());
        assertNotNull(find(home.getChildFragmentManager().getFragments(), HomeSelectedFragment.class));
        assertEquals(2, home.getChildFragmentManager().getFragments().size());
        assertTrue(shows(home.getView(), "精选"));
        assertTrue(shows(home.getView(), "推荐"));
    }

    /** The hosts of the pages, as the app's start registers them (RTCInitTask). */
    @Before
    public void registerHosts() {
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()) {
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    /** Opens the main screen on a tab, as a link to the tab does. */
    private static MJMainActivity openTab(int tab) {
        ActivityController<MJMainActivity> main = Robolectric.buildActivity(MJMainActivity.class).setup();
        main.newIntent(new Intent().putExtra(MJMainActivity.PAGE_KEY, tab));
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }


    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
