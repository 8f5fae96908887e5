/*
 * Checks URL-to-activity routing under Robolectric. The resolve helper builds TPNavAdapter's
 * intent for a URL and asks the package manager which activity answers it. The navigation tests
 * start a page through TPNavAdapter.navigation, from either an activity or the application, and
 * read back the intent that Robolectric recorded. Some of them then build the target page from
 * that intent and read its first view's text. The last test turns on activity checking, so that a
 * URL nothing resolves takes the router's toast path instead of being recorded as a start.
 */
package com.taobao.taopai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.ShareVideoTagsActivity;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The router's pages open by their URLs inside the app: each URL of its page table reaches the
 * screen the table names, a page opened for a result carries the request code, and a URL no page
 * answers ends in the router's toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPNavAdapterTest {

    /**
     * Gives the class name of the activity the manifest resolves for the router's intent, or null
     * when no activity matches.
     */
    private static String resolve(String url) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(TPNavAdapter.createIntent(app, url, null), 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void pageTableUrlsReachTheirScreens() {
        assertEquals(MainCropActivity.class.getName(), resolve(PageUrlConstants.CROP_PAGE_URL));
        assertEquals(ClipLocalVideoActivity.class.getName(), resolve(PageUrlConstants.VIDEO_CLIP_PAGE_URL));
        // The record URL lands on the same clip screen as the clip URL.
        assertEquals(ClipLocalVideoActivity.class.getName(), resolve(PageUrlConstants.VIDEO_RECORD_PAGE_URL));
        assertEquals(ImageMultipleEditActivity.class.getName(), resolve(PageUrlConstants.IMAGE_EDIT_PAGE_URL));
        assertEquals(ShareVideoCoverActivity.class.getName(), resolve(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL));
        assertEquals(ShareVideoTagsActivity.class.getName(), resolve(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL));
    }

    @Test
    public void startForResultOpensTheTagsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // forResult(7) makes the start a start-for-result, so the host's shadow records it with
        // request code 7 rather than as a plain start.
        new TPNavAdapter().navigation(host).forResult(7).start(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The page is built from the exact intent the router produced, so this proves the page can
        // start from what the router put in it.
        ShareVideoTagsActivity page = Robolectric.buildActivity(ShareVideoTagsActivity.class, started.intent).setup().get();
        assertEquals("Video tags", textOf(page));
    }

    @Test
    public void cropPageOpensWithItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        new TPNavAdapter().navigation(host).start(PageUrlConstants.CROP_PAGE_URL);

        Intent started = shadowOf(host).getNextStartedActivity();
        MainCropActivity page = Robolectric.buildActivity(MainCropActivity.class, started).setup().get();
        assertEquals("Crop", textOf(page));
    }

    @Test
    public void pageOpensFromTheApplicationWithAddedFlags() {
        Application app = RuntimeEnvironment.getApplication();

        // The start goes through an Application context, and the caller adds only CLEAR_TOP.
        new TPNavAdapter().navigation(app).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start(PageUrlConstants.CROP_PAGE_URL);

        Intent started = shadowOf(app).getNextStartedActivity();
        // NEW_TASK was not added by the caller, so the router set it for a start from a
        // non-activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The started intent carries the page URL as its data, and that URL resolves back to the
        // crop screen.
        assertEquals(MainCropActivity.class.getName(), resolve(started.getDataString()));
    }

    /**
     * Expects the page's content view to hold a TextView as its first child; any other first child
     * throws ClassCastException.
     */
    private static String textOf(Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void urlThatNoPageAnswersShowsTheRouterToast() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, a start that no activity resolves fails instead of being
        // recorded silently.
        shadowOf(app).checkActivities(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Web URLs go to the app's web page, so only another scheme can miss every page.
        new TPNavAdapter().navigation(host).start("tpnone://page");

        // The text must match the router's toast exactly, including its full-width punctuation.
        assertEquals("Url 错误！！", ShadowToast.getTextOfLatestToast());
        // The failed start leaves nothing recorded on the host.
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
    }
}
