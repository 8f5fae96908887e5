/*
 * Robolectric test of a web home category. It builds a category with container type 3 and a link,
 * and runs it through HomeDataParser.parseCategory with no state listener, which fills the given
 * fragment and tab lists. The test hosts the resulting page and checks isTop() against the scroll
 * of the web view's core view, before and after scrolltoTop().
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.parser.HomeDataParser;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.taobao.shoppingstreets.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A web home category (container type 3) loads its link; it counts as at the top until scrolled past 5 px, and scrolls back on request. */
@RunWith(RobolectricTestRunner.class)
public class HomeH5PageFragmentTest {

    /** A plain screen of the app's base kind, as the home tabs are hosted. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void loadsTheCategoryAndKnowsWhenItIsAtTheTop() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HomeHeaderGetResponseDataInfo.CategoryDTO dto = new HomeHeaderGetResponseDataInfo.CategoryDTO();
        dto.name = "活动";
        dto.containerType = 3;
        dto.containerUrl = "https://h5.example.com/mj/act.html";
        List<Fragment> fragments = new ArrayList<>();
        List<TabBean> tabs = new ArrayList<>();
        // No state listener is passed, and the lists are filled in place.
        HomeDataParser.parseCategory(null, host, fragments, tabs, Arrays.asList(dto));

        assertTrue(String.valueOf(fragments), fragments.get(0) instanceof HomeH5PageFragment);
        HomeH5PageFragment page = (HomeH5PageFragment) fragments.get(0);
        // The category link reaches the page as the "load_url_key" argument.
        assertEquals(dto.containerUrl, page.getArguments().getString("load_url_key"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isTop());
        // A scroll of 6 px is just past the 5 px threshold, so the page is no longer at the top.
        page.mWebView.getCoreView().setScrollY(6);
        assertFalse(page.isTop());
        // scrolltoTop() brings the core view back, so isTop() holds again.
        page.scrolltoTop();
        assertTrue(page.isTop());
    }
}
