/*
 * Robolectric tests that start WXPageActivity with a Weex link as its intent data, drain the main
 * looper, and then inspect the fragment placed in root_layout and the activity's top bar. The
 * first test checks that the link reaches the WXPageFragment unchanged, both as its render url and
 * as its bundle url argument, and that the link's arg_show_back_btn=false becomes a false
 * show-back-button argument. The second test opens a link without that parameter and checks that
 * the back icon is laid out and visible and that tapping it finishes the activity.
 */
package com.taobao.quatavio.aliweex.activity;

// Needs the manifest entry of WXPageActivity and the layout activity_wx (root_layout).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.ui.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Weex page opened by a link renders that link in its Weex page fragment; the link's own
 * parameter can hide the back button.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {

    @Test
    public void theLinkIsRenderedInTheWeexPage() {
        String url = "https://market.example/app/mj/coupon.js?wh_weex=true&arg_show_back_btn=false";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).setData(Uri.parse(url));
        WXPageActivity activity = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // Work that was posted to the main looper during setup, such as a pending fragment commit,
        // runs only when the looper is idled, so the lookups below come after it.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        assertTrue(String.valueOf(page), page instanceof WXPageFragment);
        assertEquals(url, ((WXPageFragment) page).getRenderUrl());
        assertEquals(url, page.getArguments().getString(WXPageFragment.FRAGMENT_ARG_BUNDLE_URL));
        // The default passed here is true, so this assertion passes only when the argument is
        // present and set to false.
        assertFalse(page.getArguments().getBoolean(WXPageFragment.FRAGMENT_ARG_SHOW_BACK_BTN, true));
    }

    @Test
    public void theBackIconShowsAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class)
                .setData(Uri.parse("https://market.example/app/mj/coupon.js?wh_weex=true"));
        WXPageActivity activity = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TopBar bar = activity.findViewById(R.id.topBar);
        // A width above zero needs a finished layout pass, which setup() provides by driving the
        // activity through to visible.
        assertTrue(bar.getIvLeft().isShown() && bar.getIvLeft().getWidth() > 0);
        // The click goes to the icon's parent view rather than to the icon itself.
        bar.getIvLeftParent().performClick();
        assertTrue(activity.isFinishing());
    }
}
