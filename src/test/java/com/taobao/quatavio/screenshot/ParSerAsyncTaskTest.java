/*
 * Registers Media under the media authority: a provider that answers every query with one row
 * whose path and added time the test sets in static fields. The first test resumes an activity
 * with the screenshot observer so that watching has started. It then fires change notifications on
 * one image URI and records the paths handed to the container. A fresh camera photo and a
 * screenshot path added 60 seconds ago give nothing; the same path added 2 seconds ago is
 * reported. The second test runs ParSerAsyncTask directly on the internal images URI and expects
 * one null result.
 */
package com.taobao.quatavio.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screenshot check: when the media images change, the newest image is reported to the page's
 * feedback container if its path looks like a screenshot and it was added in the last seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class ParSerAsyncTaskTest {

    /** The device's media images: one row, the newest. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can change the row between notifications without holding the provider
         * instance Robolectric created; values persist across tests.
         */
        static String path;
        /**
         * Seconds since the epoch, as DATE_ADDED holds, not milliseconds.
         */
        static long addedSeconds;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED});
            cursor.addRow(new Object[]{"shot.png", path, addedSeconds});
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFreshScreenshotReachesTheContainerAndAnOldPhotoDoesNot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Building the provider under MediaStore.AUTHORITY routes the content resolver's media
        // queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        final List<String> shown = new ArrayList<>();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        activity.getLifecycle().addObserver(new ScreenShotLifecycleObserver(activity, new ISCreenShotContainer() {
            @Override
            public void showFragment(FragmentActivity a, String path) {
                shown.add(path);
            }
        }));
        controller.start().resume();
        // 1,100 ms passes the one-second delay after resume, so the observer is registered before
        // the first notifyChange.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "101");

        // A camera path added this very second is still not a screenshot path, so nothing is
        // reported.
        Media.path = "/sdcard/DCIM/Camera/IMG_0001.jpg";
        Media.addedSeconds = System.currentTimeMillis() / 1000;
        changeAndWait(activity, image);
        assertEquals(0, shown.size());

        Media.path = "/sdcard/Pictures/Screenshots/Screenshot_0002.png";
        // The screenshot path added 60 seconds ago is too old; with the 2-second case below, the
        // cutoff lies between 2 and 60 seconds.
        Media.addedSeconds = System.currentTimeMillis() / 1000 - 60;
        changeAndWait(activity, image);
        assertEquals(0, shown.size());

        // Same path, now 2 seconds old, falls inside the window and is reported once.
        Media.addedSeconds = System.currentTimeMillis() / 1000 - 2;
        changeAndWait(activity, image);
        assertEquals(1, shown.size());
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_0002.png", shown.get(0));
    }

    /**
     * The check triggered by notifyChange can finish off the calling thread, so 30 rounds of a 10
     * ms sleep plus a main-looper idle, about 300 ms, give its result time to reach the container.
     */
    private static void changeAndWait(FragmentActivity activity, Uri uri) throws InterruptedException {
        activity.getContentResolver().notifyChange(uri, null);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A change outside the device's external images is not read at all. */
    @Test
    public void aChangeOutsideTheExternalImagesGivesNoPath() throws Exception {
        // No permission is granted and no activity is built; the task is run on its own.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Media.path = "/sdcard/Pictures/Screenshots/Screenshot_0003.png";
        Media.addedSeconds = System.currentTimeMillis() / 1000;
        final List<String> results = new ArrayList<>();
        ParSerAsyncTask task = new ParSerAsyncTask(new ParSerAsyncTask.TaskCallBack() {
            @Override
            public void onTaskFinished(String result) {
                results.add(result);
            }
        });

        // INTERNAL_CONTENT_URI is not the external images URI, so the task must give null even
        // though Media holds a fresh screenshot path.
        task.execute(new ParSerAsyncTask.ParSerParams(RuntimeEnvironment.getApplication().getContentResolver(),
                MediaStore.Images.Media.INTERNAL_CONTENT_URI));
        // Polls up to 100 times at 10 ms, about one second, and stops as soon as the callback has
        // run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one callback, and it carries null rather than the provider's path.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
