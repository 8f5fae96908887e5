// Needs: ids fragment_tab_page_container and pha_tab_bar_view (res/values/taobao_containers.xml).
package com.taobao.pha.core.tabcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PHA tab container shows its first page, a bar of two tabs, and opens the second page on a tap. */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    /**
     * Builds a two-page model in which tab i points at page i's path, so a tap on tab 1 can be
     * checked against page1's path. selectedIndex 0 makes the first page the one shown at start.
     */
    private static PHAContainerModel twoTabs() {
        PHAContainerModel model = new PHAContainerModel();
        model.pageUrl = "https://pha.example/app";
        model.title = "商场";
        for (int i = 0; i < 2; i++) {
            PHAContainerModel.Page page = new PHAContainerModel.Page();
            page.pagePath = "https://pha.example/app/page" + i;
            model.pages.add(page);
            PHAContainerModel.TabBarItem item = new PHAContainerModel.TabBarItem();
            item.name = "tab" + i;
            item.pagePath = page.pagePath;
            model.tabBar.items.add(item);
        }
        model.tabBar.backgroundColor = "#FFFFFFFF";
        model.tabBar.selectedIndex = 0;
        return model;
    }

    @Test
    public void showsTheFirstPageAndOpensTheSecondFromTheTabBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PHAContainerModel model = twoTabs();
        Bundle args = new Bundle();
        // TabFragment looks up its model and the key_build_page_initial flag under these argument
        // keys, so the strings must match what it reads.
        args.putSerializable("key_pha_model", model);
        args.putBoolean("key_build_page_initial", true);
        TabFragment tabs = new TabFragment();
        tabs.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tabs, TabFragment.TAG_FRAGMENT).commitNow();
        // Idling runs the main-thread work the fragment posts while it builds its views.
        shadowOf(Looper.getMainLooper()).idle();

        // updateTabPageData is called with the same model after attach. The looper is idled again
        // so its posted work ends before any page is inspected.
        tabs.updateTabPageData(model);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment first = tabs.getCurrentPage();
        assertTrue(first instanceof PageFragment);
        assertEquals(0, ((IPageFragment) first).getPageIndex());
        ViewGroup bar = tabs.getView().findViewById(R.id.pha_tab_bar_view);
        assertNotNull(bar);
        // The bar's first child holds one view per tab, so two children match the two TabBarItems.
        ViewGroup tabView = (ViewGroup) bar.getChildAt(0);
        assertEquals(2, tabView.getChildCount());

        View second = tabView.getChildAt(1);
        // performClick runs the tab's click listener directly, with no touch events, and that is
        // enough to switch pages.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment current = tabs.getCurrentPage();
        assertTrue(current instanceof PageFragment);
        assertEquals(1, ((IPageFragment) current).getPageIndex());
        // The page now shown carries page 1's model, linked to the tapped tab by the pagePath they
        // share.
        assertEquals("https://pha.example/app/page1", ((IPageFragment) current).getPageModel().pagePath);
    }
}
