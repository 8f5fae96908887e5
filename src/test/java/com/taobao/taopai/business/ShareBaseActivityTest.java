package com.taobao.taopai.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share pages' base (here under the cover page, opened by its URL): its toolbar becomes the
 * page's action bar without a title, and the toolbar's up button closes the page; its loading
 * dialog shows only while the page is alive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBaseActivityTest {

    @After
    public void tearDown() {
        TPControllerInstance.relase();
    }

    @Test
    public void toolbarIsTheActionBarAndItsUpButtonClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html"))
                .setPackage(app.getPackageName());
        ShareVideoCoverActivity page = Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();

        Toolbar toolbar = page.findViewById(R.id.toolbar_taopai_share);
        assertTrue(page.getSupportActionBar() != null);
        assertFalse((page.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE) != 0);

        // the up button is the toolbar's navigation button
        for (int i = 0; i < toolbar.getChildCount() && !page.isFinishing(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void progressShowsOnALivePageOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html"))
                .setPackage(app.getPackageName());
        ShareBaseActivity page = Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();

        page.showProgress();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.dismissProgress();
        assertFalse(loading.isShowing());

        // a finishing page shows no progress
        page.finish();
        page.showProgress();
        assertFalse(loading.isShowing());
    }
}
