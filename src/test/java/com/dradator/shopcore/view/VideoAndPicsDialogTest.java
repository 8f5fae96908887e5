/*
 * Builds VideoAndPicsDialog from a GalleryBuilder of picture URLs, shows it over a plain Activity
 * and reads its pager and indicator. Before each test the shared CloudLoginApi client is built
 * against a local base URL, so picture fetches go through it. After each test the static listener
 * and service are cleared. The second test waits until the picture that cannot be fetched switches
 * its page's error view to visible.
 */
package com.dradator.shopcore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import api.request.CloudLoginApi;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * The product picture preview: opened on the second of two pictures it shows "2/2", and every page
 * (each with its loading/error view, PreViewImgLoadView) is built at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoAndPicsDialogTest {

    @Before
    public void buildClient() {
        // the pages' pictures come through the shop client, built as the shop SDK's start builds it
        CloudLoginApi.getInstance().setCacheDir(RuntimeEnvironment.getApplication()).setBaseUrl("http://localhost:1/")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).rebuildService();
    }

    /**
     * Both fields are static or live on a singleton, so they are cleared to keep one test's client
     * and listener from reaching the next test.
     */
    @After
    public void tearDown() {
        VideoAndPicsDialog.dialogListener = null;
        CloudLoginApi.getInstance().apiService = null;
    }

    @Test
    public void opensOnTheChosenPictureWithItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The index is zero-based, so 1 selects the second of the two URLs.
        VideoAndPicsDialog dialog = VideoAndPicsDialog.newInstance(new VideoAndPicsDialog.GalleryBuilder()
                .setUrls(Arrays.asList("http://localhost:1/p1.jpg", "http://localhost:1/p2.jpg")).setIndex(1), null);

        dialog.show(activity);
        // Runs the dialog's show transaction and the view creation it posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog.getView());
        // The indicator is index plus one over the count: 1 + 1 = 2, shown as "2/2".
        assertEquals("2/2", dialog.indicatorText.getText().toString());
        assertEquals(1, dialog.viewPager.getCurrentItem());
        // Two child views means that both pages were built.
        assertEquals(2, dialog.viewPager.getChildCount());
    }

    @Test
    public void aPictureThatCannotBeFetchedShowsItsErrorView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAndPicsDialog dialog = VideoAndPicsDialog.newInstance(new VideoAndPicsDialog.GalleryBuilder()
                .setUrls(Arrays.asList("http://localhost:1/missing.jpg")), null);
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // Page 0 is the only page, so its load view is where the failure should appear.
        PreViewImgLoadView page = (PreViewImgLoadView) dialog.viewPager.getChildAt(0).findViewById(com.taobao.quatavio.R.id.previewImgLoadView);
        // The fetch fails off the main thread and its result is posted back to it. Each round
        // sleeps 50 ms and then runs the posted work, giving up after 100 rounds, which is about 5
        // s.
        for (int i = 0; i < 100 && page.errorView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        // 180 out of 255 makes the error view's background partly transparent.
        assertEquals(180, page.errorView.getBackground().getAlpha());
    }
}
