/*
 * Opens the picker activity by its select URL against a provider that answers every media-store
 * query with static rows, then checks the grid and the tip once the background scan ends. setUp
 * installs the image and navigation adapters, grants storage read and registers the provider.
 * tearDown nulls the adapters, empties the rows and calls relase on the controller holder. open
 * waits until the grid has items or the tip text changes. The pick test then lays out the grid,
 * clicks the first cell and reads the clip-page intent started for a result.
 */
package com.taobao.taopai.business.record.videopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The local video picker, opened by its page URL with the app's navigator installed (as the app's
 * start does): it lists the media store's videos, and a pick opens the clip page with that video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPickerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The media store: the rows given, whatever the query. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Filled by a test before open, because the picker queries during its scan.
         */
        public static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the picker's projection, so rows must list values in the order noted
            // in the pick test.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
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

    @Before
    public void setUp() {
        // as the app's start (MainInitTask) installs them
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        // Installed before any page opens, since these adapters are read from the
        // TPAdapterInstance statics.
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
        // Granted before open, so the picker can scan the media store at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered before the page exists, so the scan's first query reaches these rows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // These are statics; left set, they would carry over to other test classes in the same
        // JVM.
        TPAdapterInstance.mNavAdapter = null;
        TPAdapterInstance.mImageAdapter = null;
        MediaStoreRows.rows = new Object[0][];
        TPControllerInstance.relase();
    }

    private VideoPickerActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/taopai/select.html?biz_scene=shop"))
                .setPackage(app.getPackageName());
        VideoPickerActivity page = Robolectric.buildActivity(VideoPickerActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.gv_taopai_video_picker_videos);
        TextView tip = page.findViewById(R.id.tv_taopai_video_picker_video_tip);
        // The tip text at open time; the wait below also ends when it differs, which is the
        // empty-store outcome.
        String pattern = tip.getText().toString();
        // the scan runs in the background; its end changes the grid or the tip
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0 && pattern.equals(tip.getText().toString()); i++) {
            // Up to 100 rounds of 20 ms, about 2 s; each idle delivers posted scan results to the
            // main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void pickingAVideoOpensTheClipPageWithIt() throws Exception {
        File f = tmp.newFile("a.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[16]);
        }
        // _ID, DATA, TITLE, MIME_TYPE, DISPLAY_NAME, SIZE, DATE_ADDED, DURATION, WIDTH, HEIGHT
        MediaStoreRows.rows = new Object[][]{
                {7L, f.getPath(), "a", "video/mp4", "a.mp4", 16L, 10L, 8000, 720, 1280}};

        VideoPickerActivity page = open();
        RecyclerView grid = page.findViewById(R.id.gv_taopai_video_picker_videos);
        assertEquals(1, grid.getAdapter().getItemCount());
        // A RecyclerView has no children until it is measured and laid out. measure(0, 0) passes
        // UNSPECIFIED specs, and 720x1280 leaves room for the first cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(0).performClick();

        // The shadow records the intent the picker started for a result instead of launching the
        // clip page.
        ShadowActivity.IntentForResult clip = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("/taopai/clip.html", clip.intent.getData().getPath());
        // The intent may name its class or carry only data. In the second case the package manager
        // resolves it, and either way it must reach ClipLocalVideoActivity.
        assertEquals(ClipLocalVideoActivity.class.getName(), clip.intent.getComponent() != null
                ? clip.intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(clip.intent, 0).activityInfo.name);
        @SuppressWarnings("unchecked")
        List<VideoInfo> picked = (List<VideoInfo>) clip.intent.getSerializableExtra("taopai_clip_local_video_info");
        assertEquals(1, picked.size());
        assertEquals(f.getPath(), picked.get(0).getPath());
    }

    @Test
    public void emptyMediaStoreShowsTheNoVideoTip() throws Exception {
        VideoPickerActivity page = open();

        TextView tip = page.findViewById(R.id.tv_taopai_video_picker_video_tip);
        // With no rows, the scan ends on the no-video tip, whose text is compared verbatim.
        assertEquals("亲，您的相册没有符合要求的视频哦~", tip.getText().toString());
    }
}
