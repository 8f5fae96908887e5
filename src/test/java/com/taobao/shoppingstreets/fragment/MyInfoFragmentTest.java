package com.taobao.shoppingstreets.fragment;

// Needs the manifest entries of AboutActivity (a BaseActivity used as the host) and
// SettingsActivity, and the layout fragment_my (myinfo_refresh_root, top_bar).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "mine" tab is titled 我的, and its top-left button opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {

    @Test
    public void theTopLeftButtonOpensTheSettings() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MyInfoFragment mine = new MyInfoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(host).clearNextStartedActivities();

        TopBar topBar = mine.getView().findViewById(R.id.top_bar);
        topBar.getIvLeftParent().performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.taobao.quatavio.activity.SettingsActivity", next.getComponent().getClassName());
    }

    /** The fans entry under the header is shown with its word and opens the fans list. */
    @Test
    public void theFansEntryOpensTheFansList() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MyInfoFragment mine = new MyInfoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(host).clearNextStartedActivities();

        android.view.View fans = mine.getView().findViewById(R.id.home_fans_view);
        assertTrue(fans.isShown() && fans.getHeight() > 0);
        fans.performClick();

        assertEquals("com.taobao.shoppingstreets.activity.MyfansActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
