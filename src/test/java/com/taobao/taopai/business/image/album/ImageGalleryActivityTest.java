/*
 * Robolectric tests for the image picker page, opened through its page URL after checking that the
 * package manager resolves that URL to ImageGalleryActivity. Storage read permission is granted or
 * denied on the application shadow before opening. That choice decides whether the gallery
 * fragment is shown or the page finishes with a toast. The page writes the shared Pissarro config
 * and the Environment statistic and downloader, so tearDown clears them for the next test.
 */
package com.taobao.taopai.business.image.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.external.Environment;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageGalleryActivityTest {

    @After
    public void tearDown() {
        // the page sets up the picker's shared config, statistic and downloader
        Pissarro.instance().setConfig(null);
        Environment.instance().setStatistic(null).setDownloader(null);
    }

    /** Opens the picker the way the flow's router does: the page's URL with its query. */
    private ImageGalleryActivity open(String query) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the assert below fails if the manifest maps
        // the URL to a different activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.IMAGE_GALLERY_PAGE_URL + query))
                .setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ImageGalleryActivity.class.getName(), ri.activityInfo.name);
        // Pinning the resolved class keeps the URL data and its query on the intent the activity
        // receives.
        ActivityController<ImageGalleryActivity> c = Robolectric.buildActivity(ImageGalleryActivity.class,
                intent.setClassName(app, ri.activityInfo.name)).setup();
        // Idles the main looper so work posted during setup, such as the fragment transaction and
        // the permission request, has run before the page is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Returns the first fragment of that type among the activity's top-level fragments, or null;
     * child fragments are not searched.
     */
    private static Fragment shown(ImageGalleryActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void withStorageAccessItShowsTheMultiplePickerWithTheUrlLimit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageGalleryActivity activity = open("?biz_scene=test&photo_max=3");

        assertTrue(shown(activity, ImageGalleryFragment.class) != null);
        assertFalse(activity.isFinishing());
        // photo_max=3 from the query ends up as the shared config's maximum select count.
        assertEquals(3, Pissarro.instance().getConfig().getMaxSelectCount());
    }

    @Test
    public void refusedStorageAccessClosesThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageGalleryActivity activity = open("?biz_scene=test");

        // the system's answer to the request the page made
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("PermissionGainer");
        // Passes a denied result for the storage permission, with request code 1, straight to the
        // PermissionGainer fragment the page added.
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A refusal finishes the page without adding the gallery fragment and shows the rationale
        // string as a toast.
        assertTrue(activity.isFinishing());
        assertTrue(shown(activity, ImageGalleryFragment.class) == null);
        assertEquals(activity.getString(com.taobao.quatavio.R.string.taopai_pissarro_album_rational_str), ShadowToast.getTextOfLatestToast());
    }
}
