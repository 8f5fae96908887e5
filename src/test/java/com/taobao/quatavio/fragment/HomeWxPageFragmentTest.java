/*
 * Robolectric test of a Weex home category. A listener records each scroll offset it receives and
 * ignores pulls. A category with container type 2 and a transparent effect is parsed into one tab
 * and a HomeWxPageFragment. The test hosts that page, checks the render link, and feeds it a
 * negative scroll to see the recorded value.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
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

/** A Weex home category (container type 2) renders its link and hands its scroll offset, made positive, to the home header. */
@RunWith(RobolectricTestRunner.class)
public class HomeWxPageFragmentTest {

    /** A plain screen of the app's base kind, as the home tabs are hosted. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void rendersTheCategoryAndReportsItsScroll() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final List<Float> offsets = new ArrayList<>();
        // onCategoryPull does nothing, while onCategoryScroll records each offset and returns a
        // fresh color bean.
        ICategoryStateChangeListener header = new ICategoryStateChangeListener() {
            @Override
            public void onCategoryPull(float distance) {
            }

            @Override
            public HomeHeadColorBean onCategoryScroll(float offset) {
                offsets.add(offset);
                return new HomeHeadColorBean();
            }
        };
        HomeHeaderGetResponseDataInfo.CategoryDTO dto = new HomeHeaderGetResponseDataInfo.CategoryDTO();
        dto.name = "美食";
        dto.containerType = 2;
        // The link already has a query string ("?wh_weex=true"), so the random value is expected
        // after "&".
        dto.containerUrl = "https://market.example/app/mj/food.js?wh_weex=true";
        dto.useTransparentEffect = true;
        List<Fragment> fragments = new ArrayList<>();
        List<TabBean> tabs = new ArrayList<>();
        // The header listener is passed here, so the page reports its scroll to it.
        HomeDataParser.parseCategory(header, host, fragments, tabs, Arrays.asList(dto));

        // One category gives exactly one tab.
        assertEquals(1, tabs.size());
        assertTrue(String.valueOf(fragments), fragments.get(0) instanceof HomeWxPageFragment);
        HomeWxPageFragment page = (HomeWxPageFragment) fragments.get(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The page reloads when its view state is restored, so the link gets a fresh random value.
        assertTrue(page.getRenderUrl(), page.getRenderUrl().startsWith(dto.containerUrl + "&random="));

        // A scroll of -120 must reach the listener as a single offset of 120.
        page.onWxPageScroll(-120);
        assertEquals(Arrays.asList(120f), offsets);
    }
}
