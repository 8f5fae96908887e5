/*
 * Builds a bare panel holding a tab bar and a pager, then constructs a BeautyFilterWindow over it
 * with params parsed from a record URL. The tests count the pages of the adapter the window puts
 * into the pager: two by default, with the expected first title, and one when the URL sets
 * hasFaceBeautifier to false.
 */
package com.taobao.taopai.business.beautyfilter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.NoGestureViewPager;
import com.taobao.taopai.business.common.model.TaopaiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeautyFilterWindowTest {

    /** The record page's panel: its tab bar and its pager. */
    private static NoGestureViewPager panel(String url) {
        // setup() runs the activity through create, start and resume, so the views below get a
        // live context with the app's resources.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        BFTabBarLayout tabs = new BFTabBarLayout(activity);
        // The ids are set so the window constructed below can find these views inside root.
        tabs.setId(R.id.tp_beauty_tab);
        NoGestureViewPager pager = new NoGestureViewPager(activity);
        pager.setId(R.id.tp_beauty_page);
        root.addView(tabs);
        root.addView(pager);
        // The window is created only for its effect on the views; the pager is returned so a test
        // can read the adapter the window installed.
        new BeautyFilterWindow(root, null, null, TaopaiParams.from(Uri.parse(url)));
        return pager;
    }

    @Test
    public void filterAndBeautyPagesByDefault() {
        NoGestureViewPager pager = panel("taopai://record?biz_scene=test");
        // The page count comes from the adapter the window installed; with no hasFaceBeautifier
        // parameter in the URL, there are two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("滤镜", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void noBeautyPageWhenTheBeautifierIsOff() {
        NoGestureViewPager pager = panel("taopai://record?biz_scene=test&hasFaceBeautifier=false");
        assertEquals(1, pager.getAdapter().getCount());
    }
}
