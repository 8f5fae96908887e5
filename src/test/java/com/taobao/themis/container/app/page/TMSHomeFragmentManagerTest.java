/*
 * Tests TMSHomeFragmentManager.release in a real FragmentActivity. One ready fragment is pushed
 * with a stub page and a second ready fragment is attached without a page. After the looper
 * applies both transactions, release must leave no fragments in either the activity's support
 * FragmentManager or the manager's own list.
 */
package com.taobao.themis.container.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.page.ITMSPage;
import com.taobao.themis.kernel.page.TMSPageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TMSHomeFragmentManager: release removes every stacked page fragment and the ready one from the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TMSHomeFragmentManagerTest {

    @Test
    public void releaseRemovesStackedAndReadyFragments() {
        // The activity gets a container view with the tms_fragment_container id as its content,
        // for the fragments added below.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(com.taobao.themis.container.R.id.tms_fragment_container);
        activity.setContentView(container);
        TMSHomeFragmentManager manager = new TMSHomeFragmentManager(activity);
        TMSBaseFragment home = manager.getReadyFragment();
        // The stub page holds its own params, has no instance and no extensions, and renders as
        // WEB.
        manager.pushPage(new ITMSPage() {
            final TMSPageParams params = new TMSPageParams();
            public TMSInstance getInstance() { return null; }
            public String getPageUrl() { return "https://m.example/home"; }
            public TMSPageParams getPageParams() { return params; }
            public String getRenderType() { return "WEB"; }
            public <T> T getExtension(Class<T> c) { return null; }
            public void destroy() { }
        }, home, false);
        TMSBaseFragment ready = manager.getReadyFragment();
        // This fragment is attached directly, not pushed with a page, so release is checked for a
        // fragment outside the page stack too.
        manager.attachFragment(ready, false);
        // Runs the queued fragment transactions before checking isAdded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isAdded());
        assertTrue(ready.isAdded());

        manager.release();
        // release also goes through fragment transactions, so the looper is idled again before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isAdded());
        assertFalse(ready.isAdded());
        // Both counts must be zero: the activity's fragment list and the manager's own list.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(0, manager.getFragments().size());
    }
}
