/*
 * Tests TMSFragmentManager's page stack inside a real FragmentActivity. Two stub pages are pushed,
 * each with a fragment taken from getReadyFragment just before its push. After the looper runs the
 * queued transactions, the test checks which fragments are added or detached and which fragment
 * the manager maps to the top page. Exiting the top page is then checked, and a second exit of the
 * same page must report false.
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

/**
 * TMSFragmentManager: a pushed page's fragment goes on top and the one below is detached; exiting
 * the top page removes its fragment and attaches the one below again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TMSFragmentManagerTest {

    /**
     * A minimal page that owns its own TMSPageParams, so values pushPage writes into extraParams
     * can be read back. It has no instance and no extensions.
     */
    static ITMSPage page(String url) {
        final TMSPageParams params = new TMSPageParams();
        return new ITMSPage() {
            public TMSInstance getInstance() { return null; }
            public String getPageUrl() { return url; }
            public TMSPageParams getPageParams() { return params; }
            public String getRenderType() { return "WEB"; }
            public <T> T getExtension(Class<T> c) { return null; }
            public void destroy() { }
        };
    }

    /**
     * Sets a view with the tms_fragment_container id as the activity's content, for fragments
     * added to that container.
     */
    static FragmentActivity activityWithContainer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(com.taobao.themis.container.R.id.tms_fragment_container);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void pushDetachesTheLowerPageAndExitAttachesItAgain() {
        FragmentActivity activity = activityWithContainer();
        TMSFragmentManager manager = new TMSFragmentManager(activity);
        ITMSPage first = page("https://m.example/a"), second = page("https://m.example/b");
        // A fresh ready fragment is taken before each push rather than reusing one.
        TMSBaseFragment f1 = manager.getReadyFragment();
        manager.pushPage(first, f1, false);
        TMSBaseFragment f2 = manager.getReadyFragment();
        // Only this push passes true, and afterwards this page's extraParams holds isPushPage
        // TRUE.
        manager.pushPage(second, f2, true);
        // Fragment transactions run on the main looper, so idling it applies them before their
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, second.getPageParams().extraParams.get("isPushPage"));
        assertTrue(f2.isAdded());
        assertTrue(f1.isDetached());
        assertEquals(f2, manager.findFragmentForPage(second));

        // exitPage returns true when it removed a known page. The repeat at the end returns false
        // because the page is already gone.
        assertTrue(manager.exitPage(second, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f2.isAdded());
        assertFalse(f1.isDetached());
        // After the exit only f1 remains in the manager's list.
        assertEquals(1, manager.getFragments().size());
        assertFalse(manager.exitPage(second, false));
    }
}
