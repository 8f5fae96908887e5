package com.taobao.shoppingstreets.shoppingguide.home.fragment;

// Needs the manifest entry of GuiderLiveListActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.shoppingguide.home.GuiderLiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The guide home list, opened as its own screen, shows a back button, and the back button closes
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideHomeFragmentTest {

    @Test
    public void itsBackButtonClosesTheScreen() throws Exception {
        GuiderLiveListActivity activity = Robolectric.buildActivity(GuiderLiveListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShoppingGuideHomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingGuideHomeFragment) {
                home = (ShoppingGuideHomeFragment) f;
            }
        }
        assertNotNull(home);
        Field bar = ShoppingGuideHomeFragment.class.getDeclaredField("tBarBusiness");
        bar.setAccessible(true);
        BaseTopBarBusiness topBar = (BaseTopBarBusiness) bar.get(home);
        assertEquals(View.VISIBLE, topBar.rView.getLeftParent().getVisibility());

        topBar.rView.getLeftBtn().performClick();
        assertTrue(activity.isFinishing());
    }
}
