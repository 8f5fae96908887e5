/*
 * Feeds the video scanner a fake media-store provider registered under MediaStore.AUTHORITY, then
 * checks the list it returns and its total count. The provider answers every query with the static
 * rows in array order, under whatever columns the scanner asks for. row builds one row in the
 * column order noted there, and file makes a real 16-byte file so the existence check passes. scan
 * registers the provider and blocks on the scanner's result; tearDown empties the shared rows.
 */
package com.taobao.taopai.business.record.videopicker;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.taobao.taopai.business.record.model.VideoInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The import page's scan of the media store: newest first, rows without size or outside the
 * duration range or whose file is gone are left out, and the limit stops the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalVideoScannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The media store: rows in DATE_ADDED order, as the scan asks. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static, so a test fills it before the provider exists; every query reads it at that
         * moment.
         */
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are the scanner's projection, so every row must give values in
            // that count and order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // sortOrder is ignored, so rows arrive in array order, ascending by DATE_ADDED; the
            // expected lists put the last row first.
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

    @After
    public void tearDown() {
        FakeMediaProvider.rows = new Object[0][];
    }

    /**
     * id fills _ID, the title and the name. Size is fixed at 720x1280, so size is never why a row
     * is dropped. For example, row(5, b, 100, 50, 3000) is id 5, size 100, added at 50, 3000 ms
     * long.
     */
    private Object[] row(long id, String path, long size, long dateAdded, int durationMs) {
        // _ID, DATA, TITLE, MIME_TYPE, DISPLAY_NAME, SIZE, DATE_ADDED, DURATION, WIDTH, HEIGHT
        return new Object[]{id, path, "v" + id, "video/mp4", "v" + id + ".mp4", size, dateAdded, durationMs, 720, 1280};
    }

    /**
     * A real non-empty file, because rows whose DATA path does not exist are left out.
     */
    private String file(String name) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[16]);
        }
        return f.getPath();
    }

    private List<VideoInfo> scan(LocalVideoScanner scanner) throws Exception {
        // Binds FakeMediaProvider to the media-store authority, so the scanner's query reaches it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // execute starts the scan on a worker and get() waits for its list.
        return scanner.execute().get();
    }

    @Test
    public void newestFirstSkippingEmptyMissingAndOutOfRange() throws Exception {
        String a = file("a.mp4");
        String b = file("b.mp4");
        String c = file("c.mp4");
        FakeMediaProvider.rows = new Object[][]{
                row(1, a, 100, 10, 5000),
                row(2, b, 0, 20, 5000),                      // no size
                row(3, tmp.getRoot() + "/gone.mp4", 100, 30, 5000), // file gone, no media entry
                row(4, c, 100, 40, 90000),                   // too long
                row(5, b, 100, 50, 3000),
        };
        LocalVideoScanner scanner = new LocalVideoScanner(RuntimeEnvironment.getApplication());
        // Range 1000 to 60000 ms: row 4 at 90000 is out, while row 5 at 3000 and row 1 at 5000 are
        // in.
        scanner.setMinDuration(1000);
        scanner.setMaxDuration(60000);

        List<VideoInfo> result = scan(scanner);

        // Of five rows, 2 has size 0, 3's file is missing and 4 is too long; 5 and 1 remain,
        // newest first.
        assertEquals(2, result.size());
        assertEquals(5, result.get(0).videoId);
        // getTime is the DATE_ADDED value, 50 for row 5.
        assertEquals(50, result.get(0).getTime());
        assertEquals(3000, result.get(0).getDuration());
        assertEquals(1, result.get(1).videoId);
        // The total counts only the kept videos: 2, not 5.
        assertEquals(2, scanner.getTotalVideoCount());
    }

    @Test
    public void limitStopsTheScan() throws Exception {
        String a = file("a.mp4");
        FakeMediaProvider.rows = new Object[][]{
                row(1, a, 100, 10, 5000),
                row(2, a, 100, 20, 5000),
                row(3, a, 100, 30, 5000),
        };
        LocalVideoScanner scanner = new LocalVideoScanner(RuntimeEnvironment.getApplication());
        // With a limit of 2 over three rows, the newest two come back, 3 then 2, and row 1 is
        // never reached.
        scanner.setLimit(2);

        List<VideoInfo> result = scan(scanner);

        assertEquals(2, result.size());
        assertEquals(3, result.get(0).videoId);
        assertEquals(2, result.get(1).videoId);
    }

    @Test
    public void emptyMediaStoreGivesNoVideos() throws Exception {
        FakeMediaProvider.rows = new Object[0][];
        LocalVideoScanner scanner = new LocalVideoScanner(RuntimeEnvironment.getApplication());

        assertEquals(0, scan(scanner).size());
    }
}
