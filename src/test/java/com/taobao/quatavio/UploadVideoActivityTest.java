/*
 * Drives the video upload screen under Robolectric. A content provider registered under
 * MediaStore's authority answers the screen's gallery queries with a single configurable video.
 * The two upload tests fill that video's columns and grant storage permissions before starting the
 * screen. They wait for the gallery grid, tap its first item and the finish button, then poll the
 * main looper. One test expects a stored copy and one EventBus message; the other, lacking a
 * decodable frame, expects a cover failure.
 */
package com.taobao.quatavio;

import static com.taobao.quatavio.RealTouch.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.H5MsgEvent;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The video upload screen opens under its title; its back button leaves it cancelled. With an
 * upload folder, a video picked and sent is uploaded with its cover, and the page hands on its
 * address and id.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    /**
     * Gives each test fresh files and folders, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store: the video whose columns are given, answered to each video query by the columns it asks for. */
    public static class OneVideo extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests fill it before
         * registering and clear it in finally, so no video leaks into the next test.
         */
        static Map<String, Object> video = new HashMap<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are exactly the requested projection, so every column the
            // screen asks for exists.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Queries under a video path get one row; any other query gets an empty cursor.
            if (uri.getPath().contains("/video/")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Fills each cell from the map by column name; for example, projection {_id,
                    // _data} gives {5L, clip path}, and a column with no entry gives null.
                    row[i] = video.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * greenrobot EventBus delivers to public onEvent methods by parameter type, so this receives
     * every H5MsgEvent posted while registered.
     */
    public static class Messages {
        /**
         * The data string of each message, in the order received.
         */
        final List<String> got = new ArrayList<>();

        public void onEvent(H5MsgEvent event) {
            got.add(event.data);
        }
    }

    @Test
    public void opensAndBackCancels() {
        // Started without the biz-code extra, unlike the upload tests.
        UploadVideoActivity screen = Robolectric.buildActivity(UploadVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class)).setup().get();
        assertTrue(shows(screen.getWindow().getDecorView(), "上传视频"));

        // Clicks the view directly, not through the window's touch dispatch.
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
        // Leaving through the back button must set RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** A video picked and sent with 上传 is uploaded: 上传视频成功, and the page hands on the stored video's address and its id. */
    @Test
    public void aSentVideoIsUploadedAndHandedOnWithItsId() throws Exception {
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), "a clip".getBytes(StandardCharsets.UTF_8));
        // Registers a 80x60 frame at time 1 for this path, so the cover can be taken from the
        // video; the no-frame test omits this.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        OneVideo.video.put(MediaStore.Video.Media._ID, 5L);
        OneVideo.video.put(MediaStore.Video.Media.DATA, clip.getPath());
        OneVideo.video.put(MediaStore.Video.Media.SIZE, clip.length());
        OneVideo.video.put(MediaStore.Video.Media.BUCKET_ID, "1");
        OneVideo.video.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        // Duration in milliseconds: 8 seconds.
        OneVideo.video.put(MediaStore.Video.Media.DURATION, 8000);
        OneVideo.video.put(MediaStore.Video.Media.DATE_ADDED, 10L);
        // Routes queries under MediaStore's authority to OneVideo.
        Robolectric.setupContentProvider(OneVideo.class, MediaStore.AUTHORITY);
        // Granted in advance, so the screen can read the gallery without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File uploads = folder.newFolder("uploads");
        Messages messages = new Messages();
        // Registered before the screen starts, so no message is missed.
        EventBus.getDefault().register(messages);
        // The stored file's parent is later checked against this folder.
        System.setProperty("upload.folder", uploads.getPath());
        try {
            // as H5CommonFragment.jump2UploadVideo opens it for a page's uploadVideo
            UploadVideoActivity page = Robolectric.buildActivity(UploadVideoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra(UploadVideoActivity.K_Extra_BizCode, ""))
                    .setup().get();
            GridView grid = page.findViewById(R.id.gridGallery);
            // The grid fills asynchronously. Each round sleeps 10 ms and runs pending main-thread
            // work, stopping at the first child or after 300 rounds, about 3 seconds.
            for (int i = 0; i < 300 && grid.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The provider holds one video, so the first grid child is that video.
            tap(grid.getChildAt(0));
            tap(page.findViewById(R.id.finish));
            // Waits the same way, up to about 3 seconds, for the screen to finish after sending.
            for (int i = 0; i < 300 && !page.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If the screen never finishes, the latest toast is shown as the failure message.
            assertTrue(ShadowToast.getTextOfLatestToast(), page.isFinishing());
        } finally {
            // Cleared even when an assertion fails, so later tests see no property, subscriber or
            // video.
            System.clearProperty("upload.folder");
            EventBus.getDefault().unregister(messages);
            OneVideo.video.clear();
        }

        assertEquals("上传视频成功", ShadowToast.getTextOfLatestToast());
        // Exactly one message is expected; the full list is the failure message.
        assertEquals(messages.got.toString(), 1, messages.got.size());
        // The message is JSON whose data object carries fileId and videoUrl.
        JSONObject data = JSON.parseObject(messages.got.get(0)).getJSONObject("data");
        assertFalse(TextUtils.isEmpty(data.getString("fileId")));
        // videoUrl is parsed as a URI, and its path names the stored file.
        File stored = new File(Uri.parse(data.getString("videoUrl")).getPath());
        // Canonical paths keep symbolic links in the temporary folder from failing the comparison.
        assertEquals(uploads.getCanonicalFile(), stored.getParentFile().getCanonicalFile());
        // The stored copy must hold the same bytes as the picked clip.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(stored.toPath()));
    }

    /** A video whose first frame cannot be decoded: 上传 ends with 封面上传失败 and the progress dialog closes. */
    @Test
    public void aVideoWithoutAFrameEndsWithACoverFailure() throws Exception {
        // No frame is registered for this path, so no frame can be decoded from it.
        File clip = folder.newFile("still.mp4");
        Files.write(clip.toPath(), "a clip".getBytes(StandardCharsets.UTF_8));
        OneVideo.video.put(MediaStore.Video.Media._ID, 6L);
        OneVideo.video.put(MediaStore.Video.Media.DATA, clip.getPath());
        OneVideo.video.put(MediaStore.Video.Media.SIZE, clip.length());
        OneVideo.video.put(MediaStore.Video.Media.BUCKET_ID, "1");
        OneVideo.video.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        OneVideo.video.put(MediaStore.Video.Media.DURATION, 8000);
        OneVideo.video.put(MediaStore.Video.Media.DATE_ADDED, 10L);
        Robolectric.setupContentProvider(OneVideo.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            UploadVideoActivity page = Robolectric.buildActivity(UploadVideoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra(UploadVideoActivity.K_Extra_BizCode, ""))
                    .setup().get();
            GridView grid = page.findViewById(R.id.gridGallery);
            for (int i = 0; i < 300 && grid.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            tap(grid.getChildAt(0));
            tap(page.findViewById(R.id.finish));
            // The screen does not finish on this path, so the loop waits on the toast instead, up
            // to about 3 seconds.
            for (int i = 0; i < 300 && !"封面上传失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("封面上传失败", ShadowToast.getTextOfLatestToast());
            // The progress dialog must be closed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Cleared so the video does not leak into another test.
            OneVideo.video.clear();
        }
    }

    /**
     * A depth-first search for a text view whose text equals the given text exactly and that is
     * shown. Unlike RealTouch.shown, it needs no height.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        // Visits children in order and stops at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
