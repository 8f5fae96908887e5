/*
 * Exercises PublishActivity in Robolectric. Messages 2, 4 and 3, sent to its private mHandler,
 * give the upload-failure hint, the publish-failure hint while the screen stays open, and success,
 * which clears the draft and finishes. Other tests check the layout in photo mode and for a
 * restored text-only draft. One test walks the album picker, ContentCreationMainActivity over the
 * MediaStoreRows provider, and the video preview's delete. The publish tests set system properties
 * for an upload folder and mtop answer files; the published helper returns the resourceConfig of
 * the single mobilePublish request, which is then compared byte for byte with the stored files.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taobao.quatavio.RealTouch.shown;
import static com.taobao.quatavio.RealTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mtopsdk.mtop.intf.Mtop;

/**
 * The publish screen draws its controls; its handler ({@code MyHandler}): a failed upload or publish keeps the
 * screen with a hint; a published post clears the saved draft and closes the screen. With an upload folder,
 * 发布 uploads the post's files and sends their stored addresses in one publish request.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * Holds the photos, the clip, the upload folder and the answer files; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Tests store drafts, so clearing here keeps one test's draft out of the next. The album
        // rows are a static field and are emptied for the same reason.
        SharePreferenceHelper.getInstance().clearPublishDraft();
        VideoPickerActivityTest.MediaStoreRows.rows = new Object[0][];
    }

    @Test
    public void failuresHintAndAPublishedPostClosesTheScreen() {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("media_type", "video")).setup().get();
        // Idling runs posted setup and layout, so the heights read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        // The page is drawn: its publish button has room on the screen.
        assertTrue(screen.findViewById(R.id.btn_publish).getHeight() > 0);
        // mHandler is private; reflection gives the test the handler that upload and publish
        // results reach.
        Handler handler = ReflectionHelpers.getField(screen, "mHandler");

        // The test expects message 2 to show the upload retry hint.
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资源上传失败，请重试", ShadowToast.getTextOfLatestToast());

        // The test expects message 4 to show the publish retry hint and leave the screen open.
        handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A draft is stored first so the success path can be seen clearing it.
        SharePreferenceHelper.getInstance().savePublishDraft("{\"media_type\":\"video\"}");
        // The test expects message 3 to toast success, empty the draft and finish the screen.
        handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(SharePreferenceHelper.getInstance().getPublishDraft()));
        assertTrue(screen.isFinishing());
    }

    /** Opened with two photos, the grid shows them and the add tile, and the text box and publish button keep their room. */
    @Test
    public void thePhotoModeShowsItsPicturesAndItsControls() throws Exception {
        // Real 800 by 600 PNG files on disk, so the grid has actual images to load.
        String[] paths = new String[2];
        for (int i = 0; i < paths.length; i++) {
            File photo = folder.newFile(i + ".png");
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
            paths[i] = photo.getPath();
        }
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("media_type", "photo")
                        .putExtra(PublishActivity.Extra_ImagePath, paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = screen.findViewById(R.id.rv_images);
        // Two photos plus the add tile give three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        // The decor view's height is the bottom of the window; each control must end at or above
        // it.
        int bottom = screen.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.et_word, R.id.btn_draft, R.id.btn_publish}) {
            View control = screen.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            // at[1] is the control's top in window coordinates, so at[1] plus its height is its
            // bottom edge.
            assertTrue(control.getHeight() > 0 && at[1] + control.getHeight() <= bottom);
        }
    }

    /** A photo draft saved with text and no pictures comes back with its text and only the add tile. */
    @Test
    public void aDraftWithoutPicturesComesBackWithOnlyTheAddTile() {
        // images_path is empty, so no photo is restored and the grid holds only the add tile,
        // while content fills the text box.
        SharePreferenceHelper.getInstance().savePublishDraft("{\"media_type\":\"photo\",\"images_path\":\"\",\"content\":\"hello\"}");
        // The read-draft extra is the only extra given, so media type, pictures and text all come
        // from the stored draft.
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                        .putExtra(PublishActivity.Extra_PARAM_READ_DRAFT_KEY, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = screen.findViewById(R.id.rv_images);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        assertEquals("hello", ((TextView) screen.findViewById(R.id.et_word)).getText().toString());
    }

    /**
     * Writes a small 80 by 60 PNG into the temporary folder and returns it.
     */
    private File png(String name) throws Exception {
        File photo = folder.newFile(name);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The picker opened by {@code started} with the album holding {@code rows}, showing its first grid. */
    private static GridView picker(Intent started, Object[][] rows) {
        // Storage permissions are granted before the picker starts, so it can query the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaStoreRows under MediaStore's authority, so the picker's album query
        // returns the rows given here.
        Robolectric.setupContentProvider(VideoPickerActivityTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        VideoPickerActivityTest.MediaStoreRows.rows = rows;
        ContentCreationMainActivity picker = Robolectric.buildActivity(ContentCreationMainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The view pager's first child is the grid of the first tab.
        return (GridView) ((ViewPager) picker.findViewById(R.id.viewpager)).getChildAt(0);
    }

    /** The pick's answer handed back to the page that opened the picker. */
    private static void answer(PublishActivity post, Intent started, Activity finished) {
        // The picker or preview must already be finishing, so its result is final.
        assertTrue(finished.isFinishing());
        // Hands the finished activity's result code and intent to the post as the result of the
        // intent that opened it.
        shadowOf(post).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two photos picked from the add tile join the grid; a video picked after the old one is deleted shows its cover. */
    @Test
    public void picksFromTheAlbumReachThePost() throws Exception {
        File first = png("first.png");
        File a = png("a.png");
        File b = png("b.png");
        PublishActivity post = Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishActivity.class).putExtra("media_type", "photo").putExtra(PublishActivity.Extra_ImagePath, new String[]{first.getPath()})).setup().get();
        RecyclerView images = post.findViewById(R.id.rv_images);
        shadowOf(Looper.getMainLooper()).idle();
        // With one photo in the grid, position 1 is the add tile.
        tap(images.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(post).getNextStartedActivity();
        // Each row gives id, path, width and height; a.png and b.png become the first two cells.
        GridView album = picker(started, new Object[][]{{1L, a.getPath(), 80, 60}, {2L, b.getPath(), 80, 60}});
        tap(album.getChildAt(0));
        tap(album.getChildAt(1));
        Activity picker = (Activity) album.getContext();
        // The done button counts the picks, so 完成(2) is found only after both taps registered.
        TextView done = shown(picker.getWindow().getDecorView(), "完成(2)");
        tap(done);
        answer(post, started, picker);

        // One photo, two picked photos and the add tile make 4 items.
        assertEquals(4, images.getAdapter().getItemCount());
        // Only the three photo cells are checked for a laid-out height.
        for (int i = 0; i < 3; i++) {
            assertTrue(images.findViewHolderForAdapterPosition(i).itemView.getHeight() > 0);
        }

        File oldCover = png("old.png");
        File clip = folder.newFile("clip.mp4");
        // The shadow retriever reports an 8000 ms duration and a frame at time 0 for the clip's
        // path, so a cover can be drawn from it.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        post = Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("media_type", "video").putExtra(PublishActivity.Extra_VideoPath, "/sdcard/old.mp4")
                .putExtra(PublishActivity.Extra_CoverImage, oldCover.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the old video is deleted in its preview, which brings back 添加视频
        View oldCard = post.findViewById(R.id.cv_video_cover_img);
        int[] at = new int[2];
        oldCard.getLocationInWindow(at);
        // a press and release on the cover's upper part, clear of its 更换封面 button
        float x = at[0] + oldCard.getWidth() / 2f;
        float y = at[1] + oldCard.getHeight() / 4f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, dispatched from the root view, so
        // whichever view sits at that point handles the tap.
        oldCard.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        oldCard.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(post).getNextStartedActivity();
        // The preview is built from the very intent the post started, so its result can be handed
        // back.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, started).setup().get();
        tap(preview.findViewById(R.id.btn_delete));
        // Confirming the dialog deletes the video; answer then returns that deletion to the post.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        answer(post, started, preview);
        tap(shown(post.getWindow().getDecorView(), "添加视频"));
        started = shadowOf(post).getNextStartedActivity();
        // A video row gives id, path and a duration of 8000.
        album = picker(started, new Object[][]{{12L, clip.getPath(), 8000L}});
        tap(album.getChildAt(0));
        answer(post, started, (Activity) album.getContext());

        View cover = post.findViewById(R.id.cv_video_cover_img);
        assertTrue(cover.isShown() && cover.getHeight() > 0);
        // A drawable on the cover image shows that a cover was set from the picked clip.
        assertTrue(((ImageView) post.findViewById(R.id.iv_cover_img)).getDrawable() != null);
        // Once a video is picked, the 添加视频 label is no longer shown.
        assertEquals(null, shown(post.getWindow().getDecorView(), "添加视频"));
    }

    /**
     * 发布 on the post that {@code intent} opens, with an upload folder and the publish answer: the page
     * closes with 发布成功 and no draft; gives the resource config of the one publish request sent.
     */
    private JSONObject published(Intent intent, File uploads) throws Exception {
        // The answer file is named after the api and its version; it reports success with an id of
        // 7.
        File answers = folder.newFolder("answers");
        Files.write(new File(answers, "mtop.mos.venus.resource.mobilePublish_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"id\":\"7\"}}}".getBytes(StandardCharsets.UTF_8));
        // These properties point the upload and the mtop answers at the test folders; finally
        // clears them even when an assertion fails.
        System.setProperty("upload.folder", uploads.getPath());
        System.setProperty("mtop.answers", answers.getPath());
        try {
            PublishActivity post = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The agreement checkbox is tapped only when it is shown, so publishing is not held
            // back by it.
            View agree = post.findViewById(R.id.iv_user_agree_select);
            if (agree.isShown()) {
                tap(agree);
            }
            // Drops earlier recorded requests so only those sent by this publish are counted.
            Mtop.clearSent();
            tap(post.findViewById(R.id.btn_publish));
            // Uploads finish off the main thread: the loop waits up to 300 × 10 ms, about 3 s,
            // idling the looper each turn until the page finishes.
            for (int i = 0; i < 300 && !post.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last idle runs anything the final step posted before the toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            assertTrue(post.isFinishing());
            assertTrue(TextUtils.isEmpty(SharePreferenceHelper.getInstance().getPublishDraft()));
        } finally {
            System.clearProperty("upload.folder");
            System.clearProperty("mtop.answers");
        }
        List<Mtop.SentRequest> sent = new ArrayList<>();
        // Only mobilePublish requests count; other requests sent while uploading are ignored.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.mos.venus.resource.mobilePublish".equals(r.apiName)) {
                sent.add(r);
            }
        }
        // the post is published once, when its last file is stored
        assertEquals(1, sent.size());
        // resourceConfig arrives as a JSON string and is parsed for the caller.
        return JSON.parseObject(sent.get(0).params.get("resourceConfig"));
    }

    /** The bytes of the file at {@code address}, which stands in the upload folder. */
    private static byte[] stored(File uploads, String address) throws Exception {
        // The address is a URI whose path names the stored file.
        File file = new File(Uri.parse(address).getPath());
        // Canonical files compare the real folders, so relative parts or links in either path
        // don't break the check.
        assertEquals(uploads.getCanonicalFile(), file.getParentFile().getCanonicalFile());
        return Files.readAllBytes(file.toPath());
    }

    /** 发布 on a post of three photos uploads them and publishes once with their stored addresses, in the grid's order. */
    @Test
    public void aPhotoPostPublishesItsUploadedPhotos() throws Exception {
        // Three image sizes make three different files, so a mixed-up order fails the byte
        // comparison.
        File one = png("one.png");
        File two = folder.newFile("two.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", two);
        File three = folder.newFile("three.png");
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", three);
        File uploads = folder.newFolder("uploads");
        JSONObject config = published(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("media_type", "photo").putExtra(PublishActivity.Extra_ImagePath,
                        new String[]{one.getPath(), two.getPath(), three.getPath()}), uploads);

        assertEquals(3, config.getJSONArray("pics").size());
        File[] photos = {one, two, three};
        for (int i = 0; i < photos.length; i++) {
            // Entry i of pics must hold exactly the bytes of photo i, which checks both the upload
            // and the grid order.
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), stored(uploads, config.getJSONArray("pics").getJSONObject(i).getString("url")));
        }
    }

    /** 发布 on a video post uploads the video and its cover and publishes once with both stored addresses. */
    @Test
    public void aVideoPostPublishesItsUploadedVideoAndCover() throws Exception {
        File cover = png("cover.png");
        File clip = folder.newFile("clip.mp4");
        // The clip holds plain text; only its bytes are compared, so it needs no real video
        // content.
        Files.write(clip.toPath(), "a clip".getBytes(StandardCharsets.UTF_8));
        File uploads = folder.newFolder("uploads");
        JSONObject video = published(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("media_type", "video")
                .putExtra(PublishActivity.Extra_VideoPath, clip.getPath()).putExtra(PublishActivity.Extra_CoverImage, cover.getPath()), uploads)
                .getJSONArray("video").getJSONObject(0);

        // url must hold the clip's bytes and poster the cover's, each stored in the upload folder.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), stored(uploads, video.getString("url")));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), stored(uploads, video.getString("poster")));
    }
}
