/*
 * Opens ContentCreationMainActivity from a view intent built by getDefaultUriBuilder plus a
 * media_type query parameter, and checks what it returns through its result. Picked photos are fed
 * in either directly, through updateAlbumSelectResultBottomSheet, or by tapping album cells backed
 * by the MediaStoreRows provider from VideoPickerActivityTest. That provider's rows are static and
 * are reset after each test. One test passes through PublishActivity first, so the picker intent
 * carries that page's limit. Another recreates the activity and checks that the album fragment is
 * attached again.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.taobao.quatavio.RealTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.quatavio.fragment.AlbumFragment;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The publisher's picker, opened as WVMJPublisherApiPlugin or the publish page opens it: the photos
 * picked in its album (up to the publish page's limit) go back as "imagesPath", a video tapped as
 * "videoPath" with its length.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCreationMainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // MediaStoreRows.rows is a static field shared by all tests, so it is emptied after each
        // one to keep one test's album out of the next.
        VideoPickerActivityTest.MediaStoreRows.rows = new Object[0][];
    }

    private static ContentCreationMainActivity open(String mediaType) {
        // The four values passed to the builder become part of the link; the 5 comes back below as
        // minDuration.
        Uri.Builder builder = ContentCreationMainActivity.getDefaultUriBuilder(5, 60, 3, "From_A");
        builder.appendQueryParameter("media_type", mediaType);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        return Robolectric.buildActivity(ContentCreationMainActivity.class, intent).setup().get();
    }

    private static LocalMedia photo(long id, String path) {
        LocalMedia media = new LocalMedia();
        media.id = id;
        media.path = path;
        return media;
    }

    @Test
    public void theLinkCarriesTheVideoLimitsAndMediaType() {
        ContentCreationMainActivity activity = open("video|photo");

        assertEquals(5, activity.getCurParams().minDuration);
        assertEquals("video|photo", activity.getCurrentMediaType());
        // 9 is the image limit when opened from this link; it is not among the values given to the
        // builder.
        assertEquals(9, activity.getSupportSelectMaxImageCount());
    }

    @Test
    public void pickedPhotosGoBackInTheOrderPicked() {
        ContentCreationMainActivity activity = open("photo");
        // A LinkedHashMap keeps insertion order, so b (key 4) comes before a (key 1). The result
        // follows that order, not key order or id order.
        Map<Integer, Media> picked = new LinkedHashMap<>();
        picked.put(4, photo(7, "/sdcard/b.jpg"));
        picked.put(1, photo(3, "/sdcard/a.jpg"));
        activity.updateAlbumSelectResultBottomSheet(picked);

        // the done bar shows the count and hands the paths back
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The root's second child is taken as the done button, and its text shows the picked
        // count, 2 here.
        TextView done = (TextView) root.getChildAt(1);
        assertEquals("完成(2)", done.getText().toString());
        // Clicking done finishes the activity with RESULT_OK and the picked paths as a String
        // array under imagesPath.
        done.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertArrayEquals(new String[]{"/sdcard/b.jpg", "/sdcard/a.jpg"},
                shadow.getResultIntent().getStringArrayExtra("imagesPath"));
    }

    @Test
    public void aChosenVideoGoesBackAsItIs() {
        ContentCreationMainActivity activity = open("video");
        // The duration is passed as the string "12"; the result is only checked to carry a
        // duration extra.
        activity.enterVideoEditor("/sdcard/clip.mp4", "12");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/sdcard/clip.mp4", shadow.getResultIntent().getStringExtra("videoPath"));
        assertTrue(shadow.getResultIntent().hasExtra("duration"));
    }

    /** Grants the album's storage permissions and gives the media store the rows named. */
    private static void album(Object[][] rows) {
        // Both storage permissions are granted up front so the album may query the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider is registered under MediaStore.AUTHORITY so that album queries reach it;
        // rows sets what those queries return.
        Robolectric.setupContentProvider(VideoPickerActivityTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        VideoPickerActivityTest.MediaStoreRows.rows = rows;
    }

    /** The grid of the album's one page. */
    private static GridView grid(ContentCreationMainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Idling lets the pager create its page before its first child, the grid, is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) pager.getChildAt(0);
    }

    /** A post with seven photos lets the album add two more: a third photo tapped is not picked. */
    @Test
    public void thePublishPagesLimitHolds() throws Exception {
        // Seven real 80x60 PNG files are written so PublishActivity starts with seven images; only
        // three of them also appear as album rows.
        String[] paths = new String[7];
        for (int i = 0; i < paths.length; i++) {
            File photo = folder.newFile(i + ".png");
            ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
            paths[i] = photo.getPath();
        }
        album(new Object[][]{{1L, paths[0], 80, 60}, {2L, paths[1], 80, 60}, {3L, paths[2], 80, 60}});
        PublishActivity post = Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishActivity.class).putExtra("media_type", "photo").putExtra(PublishActivity.Extra_ImagePath, paths)).setup().get();
        RecyclerView images = post.findViewById(R.id.rv_images);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 7 is the cell after the seven images. It is scrolled into view so its view
        // holder exists before the tap that starts the picker.
        images.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        tap(images.findViewHolderForAdapterPosition(7).itemView);
        // The started intent is taken from the shadow and used to build
        // ContentCreationMainActivity here, so the picker sees exactly what PublishActivity sent.
        Intent picker = shadowOf(post).getNextStartedActivity();

        ContentCreationMainActivity activity = Robolectric.buildActivity(ContentCreationMainActivity.class, picker).setup().get();
        GridView grid = grid(activity);
        // Three cells are tapped, one more than the 9 − 7 = 2 slots left, so the done count of 2
        // shows the third tap was refused.
        for (int i = 0; i < 3; i++) {
            tap(grid.getChildAt(i));
        }

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("完成(2)", ((TextView) root.getChildAt(1)).getText().toString());
    }

    /** A video tapped in the album goes back to the caller. */
    @Test
    public void aTappedVideoGoesBackToTheCaller() throws Exception {
        File clip = folder.newFile("clip.mp4");
        // A single row with id 12, the clip's path and 8000L, so the album's only cell is this
        // video.
        album(new Object[][]{{12L, clip.getPath(), 8000L}});
        ContentCreationMainActivity activity = open("video");

        // A single tap on the only cell is enough: unlike photos, the video goes back at once with
        // RESULT_OK, with no done step.
        tap(grid(activity).getChildAt(0));

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(clip.getPath(), shadow.getResultIntent().getStringExtra("videoPath"));
    }

    @Test
    public void theAlbumIsShownAgainAfterTheActivityIsRecreated() {
        Uri.Builder builder = ContentCreationMainActivity.getDefaultUriBuilder(5, 60, 3, "From_A");
        builder.appendQueryParameter("media_type", "photo");
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        ActivityController<ContentCreationMainActivity> controller =
                Robolectric.buildActivity(ContentCreationMainActivity.class, intent).setup();

        // recreate rebuilds the activity from saved state, so the album fragment found afterwards
        // belongs to the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment album = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) {
                album = f;
            }
        }
        // A parent shows that the restored fragment's view is back in the layout, not only kept in
        // the fragment manager.
        assertNotNull(album.getView().getParent());
    }
}
