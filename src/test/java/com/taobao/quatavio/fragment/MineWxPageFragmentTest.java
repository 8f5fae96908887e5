/*
 * Hosts the Weex "mine" page in a bare BaseActivity subclass, built from a fixed render URL. After
 * the commit the main looper is drained so work queued during rendering has run. The stripe helper
 * then searches the page's view tree for the floating stripe, whose layout gravity is checked.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.ui.view.floatstripe.FloatStirpeView;
import com.taobao.shoppingstreets.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Weex "mine" page renders its link and lays the floating stripe along its bottom. */
@RunWith(RobolectricTestRunner.class)
public class MineWxPageFragmentTest {

    /** A plain screen of the app's base kind, as the Weex pages are hosted. */
    public static class Host extends BaseActivity {
    }

    /**
     * Searches depth first, checking a view before its children and the children in index order,
     * and returns the first match. It returns null when the tree holds none, which assertNotNull
     * then reports.
     */
    private static FloatStirpeView stripe(android.view.View view) {
        if (view instanceof FloatStirpeView) {
            return (FloatStirpeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatStirpeView found = stripe(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rendersAndShowsTheStripeAtTheBottom() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String url = "https://market.example/app/mj/mine.js?wh_weex=true";
        // The same URL is passed as both URL arguments, and getRenderUrl is expected to give it
        // back unchanged.
        MineWxPageFragment page = (MineWxPageFragment) WXPageFragment.newInstanceWithRenderUrl(host, MineWxPageFragment.class, url, url);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(url, page.getRenderUrl());
        FloatStirpeView stripe = stripe(page.getView());
        assertNotNull(stripe);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) stripe.getLayoutParams()).gravity);
    }
}
