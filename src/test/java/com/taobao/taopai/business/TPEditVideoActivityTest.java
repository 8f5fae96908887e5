/*
 * Opens TPEditVideoActivity through TPNavAdapter.openPage from the application. The helper takes
 * the recorded intent, checks that it resolves to the page, and builds the page from it. The tests
 * check the pager's tab count and titles, the defaultTab query choosing the filter tab, and which
 * tab visits reach UTAnalytics.sentHits. setUp swaps in the image adapter and tearDown restores it
 * and clears the static hit list, so each test counts only its own hits.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.FilterFeatureFragment;
import com.taobao.taopai.business.util.PageUrlConstants;

import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The video edit page: the page the edit URL opens through the app's router and the one a flow
 * returns to for "edit_no_merge"; it shows the editor's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPEditVideoActivityTest {

    /**
     * The adapter in place before the test, restored in tearDown.
     */
    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        // as the app's start does (MainInitTask): the filter list shows its pictures with it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        UTAnalytics.sentHits.clear();
    }

    private static TPEditVideoActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application, so the start is recorded on the application's shadow.
        new TPNavAdapter().openPage(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TPEditVideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(TPEditVideoActivity.class, started).setup().get();
    }

    @Test
    public void editUrlOpensThePageWithItsTabs() {
        // The "edit_no_merge" return maps to this page class, which is why the test covers this
        // page for it.
        assertEquals(TPEditVideoActivity.class, ReturnType.parse("edit_no_merge", ReturnType.CLIP).activityClass);

        TPEditVideoActivity page = open(PageUrlConstants.EDIT_PAGE_URL);
        ViewPager pager = page.findViewById(R.id.taopai_edit_pager);
        // Four tabs; only the titles of tabs 0, 1 and 3 are checked below.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Cut", pager.getAdapter().getPageTitle(0).toString());
        // The filter title comes from a string resource, so it is compared through getString, not
        // a literal.
        assertEquals(page.getString(R.string.taopai_edit_filter), pager.getAdapter().getPageTitle(1).toString());
        assertEquals("Text", pager.getAdapter().getPageTitle(3).toString());
        assertEquals(0, pager.getCurrentItem());
        // With no defaultTab, the first fragment is the Cut tab, and it is resumed.
        Fragment shown = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof CutFeatureFragment);
        assertTrue(shown.isResumed());
    }

    @Test
    public void tabTheUrlNamesIsShownAndSetUp() {
        // defaultTab=filter selects index 1.
        TPEditVideoActivity page = open(PageUrlConstants.EDIT_PAGE_URL + "?defaultTab=filter");
        ViewPager pager = page.findViewById(R.id.taopai_edit_pager);
        assertEquals(1, pager.getCurrentItem());
        FilterFeatureFragment filter = null;
        // Scans every fragment, because the filter fragment's position in the manager's list isn't
        // fixed.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterFeatureFragment) {
                filter = (FilterFeatureFragment) f;
            }
        }
        assertNotNull(filter);
        // The visible hint marks the filter fragment as the shown tab.
        assertTrue(filter.getUserVisibleHint());
        RecyclerView list = filter.getView().findViewById(R.id.tp_edit_video_filter);
        assertNotNull(list.getAdapter());
    }

    /**
     * Counts hits whose map text contains the control name; a name that is part of a longer one
     * would match both.
     */
    private static int tabVisits(String control) {
        int n = 0;
        for (Map<String, String> hit : UTAnalytics.sentHits) {
            if (hit.toString().contains(control)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tabOpenedOnIsTrackedOnlyWhenVisitedAgain() {
        TPEditVideoActivity page = open(PageUrlConstants.EDIT_PAGE_URL + "?defaultTab=filter");
        ViewPager pager = page.findViewById(R.id.taopai_edit_pager);
        // Opening directly on the filter tab sends no Filter hit.
        assertEquals(0, tabVisits("VideoWatch_Filter"));

        // Switching without animation to Cut and back to Filter gives one hit for each.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        assertEquals(1, tabVisits("VideoWatch_Cut"));
        assertEquals(1, tabVisits("VideoWatch_Filter"));
    }
}
