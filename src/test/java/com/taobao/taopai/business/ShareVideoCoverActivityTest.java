/*
 * Opens ShareVideoCoverActivity with an intent for the cover URL in the "selectCover" scene. The
 * first test uses the template scene with one unreadable video, checks the cover grid's size, and
 * checks that back cancels. The second installs the image adapter and serves one real PNG through
 * the MediaStore provider stub from VideoPickerActivityTest. It then drives the album picker the
 * cover page starts and feeds the picker's result back into the cover page by hand before
 * confirming. tearDown resets the static adapter and the stub's rows, which outlive a single test.
 */
package com.taobao.taopai.business;

import static com.taobao.quatavio.RealTouch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivityTest;
import com.taobao.taopai.business.share.imgpicker.ImageSelectorActivity;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The cover page, opened with the URL the flow's launcher builds for the "selectCover" scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareVideoCoverActivityTest {

    /**
     * Holds the written photo; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = null;
        VideoPickerActivityTest.MediaStoreRows.rows = new Object[0][];
    }

    /**
     * Pinned to this app so the view intent resolves only to its own pages.
     */
    private static Intent view(String url) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    }

    @Test
    public void templateSceneShowsTheCoverGridAndBackCancels() {
        // The elements parameter is a JSON array with one file URL, encoded so its brackets and
        // quotes survive in the query.
        String elements = Uri.encode("[{\"fileUrl\":\"/sdcard/missing.mp4\"}]");
        Intent intent = view("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=selectCover&biz_scene=template&elements=" + elements);

        ShareVideoCoverActivity activity = Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();
        // Runs work the page queued during setup before the grid is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView covers = activity.findViewById(R.id.rv_taopai_share_cover_covers);
        assertNotNull(covers.getAdapter());
        // A video that can't be read has no length, so the grid holds the fewest covers.
        assertEquals(activity.MIN_COVER_COUNT, covers.getAdapter().getItemCount());
        assertNotNull(activity.findViewById(R.id.img_taopai_share_current_crop_image));

        tap(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
        // Back without a choice finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** A photo tapped in the album that the cover page opens becomes the cover it hands back. */
    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheCover() throws Exception {
        // as the app's start (MainInitTask) installs it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        File photo = folder.newFile("cover.png");
        // A real 90x160 PNG, so anything that decodes the path gets a valid image.
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The stub answers queries made to the MediaStore authority, so the album reads its rows
        // from this test.
        Robolectric.setupContentProvider(VideoPickerActivityTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        // One album row pointing at the photo just written.
        VideoPickerActivityTest.MediaStoreRows.rows = new Object[][]{{5L, photo.getPath(), 90, 160}};
        ShareVideoCoverActivity activity = Robolectric.buildActivity(ShareVideoCoverActivity.class,
                view("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=selectCover")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(activity.findViewById(R.id.fl_taopai_share_select_local_cover_img));
        // The local-photo control opens the album for a result.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());

        // The album is built from the recorded intent, so it sees the extras the cover page
        // passed.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, album.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the album's content view to hold the grid as its first child.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        tap(grid.getChildAt(0));
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the cover page by hand, matched to the request by the
        // intent it was started with.
        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Once a photo is picked, its title placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_taopai_share_select_local_photo_file_title).getVisibility());
        tap(activity.findViewById(R.id.btn_taopai_share_confirm_cover));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cover handed back is the picked file's path under "coverPath".
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("coverPath"));
    }
}
