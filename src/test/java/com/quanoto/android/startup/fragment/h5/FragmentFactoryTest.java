/*
 * Builds, in a bare FragmentActivity, the child-page container FragmentFactory makes for an H5
 * URL. It then checks that the page manager holds exactly one alive page, that its fragment
 * exists, and that the fragment's page and the top page both carry the URL unchanged.
 */
package com.quanoto.android.startup.fragment.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H5 page a main-screen tab shows inside itself (the guide tab's hot items): one page, one fragment. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    @Test
    public void theTabsPageGetsItsOwnFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The query string is part of the expected URL, so any rewriting of it by the factory
        // fails the equality checks below.
        String url = "https://example.invalid/app/o2o/rx-mj-miaoke/home?titlecolor=000000";

        MChildPageContainerHelper helper = FragmentFactory.buildFragment(activity, url);

        // The cast throws ClassCastException if the instance uses a different page-manager type.
        TMSChildPageManager manager = (TMSChildPageManager) helper.getTMSInstance().getPageManager();
        assertEquals(1, manager.getAlivePageCount());
        assertNotNull(manager.getFragment());
        assertEquals(url, manager.getFragment().getPage().getPageUrl());
        assertEquals(url, manager.getTopPage().getPageUrl());
    }
}
