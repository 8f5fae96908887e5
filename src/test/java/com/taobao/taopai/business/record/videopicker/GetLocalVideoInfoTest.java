/*
 * Runs the video probe directly on temp files whose metadata is registered with
 * ShadowMediaMetadataRetriever, then checks the VideoInfo it yields. video writes a file of the
 * given byte size and registers width, height, duration and rotation for its path. probe executes
 * the probe with the path, the application and a media id, then blocks on get(). tearDown clears
 * the shadow's static metadata between tests.
 */
package com.taobao.taopai.business.record.videopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.media.MediaMetadataRetriever;

import org.robolectric.RuntimeEnvironment;

import com.taobao.taopai.business.record.model.VideoInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The clip page's probe of a picked video: size, duration and rotation from the file's metadata,
 * the aspect code from its ratio (turned by the rotation), null for a video it cannot use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetLocalVideoInfoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaMetadataRetriever.reset();
    }

    /**
     * Values are strings because the retriever reports every metadata field as a string.
     */
    private String video(String name, int bytes, String w, String h, String durationMs, String rotation) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        DataSource ds = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, w);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, h);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        return f.getPath();
    }

    private VideoInfo probe(String path, String id) throws Exception {
        // get() blocks until the background work returns its VideoInfo, or null.
        return new GetLocalVideoInfo().execute(path, RuntimeEnvironment.getApplication(), id).get();
    }

    @Test
    public void landscapeVideoTurnedAQuarterIsPortrait() throws Exception {
        // Stored 1920x1080 with rotation 90 shows as 1080x1920, a 9:16 portrait, which is coded as
        // ratio type 1.
        String path = video("a.mp4", 32, "1920", "1080", "15000", "90");

        VideoInfo info = probe(path, "42");

        assertNotNull(info);
        assertEquals(path, info.getPath());
        assertEquals(15000, info.getDuration());
        assertEquals(90, info.getRotation());
        assertEquals(1, info.getRatioType());
        // The id string "42" is parsed into the numeric videoId.
        assertEquals(42, info.videoId);
    }

    @Test
    public void probedSizeIsReturned() throws Exception {
        // With rotation 0, width and height come back exactly as stored.
        VideoInfo info = probe(video("w.mp4", 32, "1280", "720", "1000", "0"), null);

        assertEquals(1280, info.getWidth());
        assertEquals(720, info.getHeight());
    }

    @Test
    public void squareAndOddRatios() throws Exception {
        // 720x720 is 1:1 and gives code 2; 800x600 is 4:3, which has no code and gives -1.
        assertEquals(2, probe(video("s.mp4", 32, "720", "720", "1000", "0"), null).getRatioType());
        assertEquals(-1, probe(video("o.mp4", 32, "800", "600", "1000", "0"), null).getRatioType());
    }

    @Test
    public void unusableVideosGiveNull() throws Exception {
        // no size in the metadata
        assertNull(probe(video("z.mp4", 32, "0", "720", "1000", "0"), null));
        // empty file
        assertNull(probe(video("e.mp4", 0, "720", "1280", "1000", "0"), null));
        // a media id that is no number
        assertNull(probe(video("n.mp4", 32, "720", "1280", "1000", "0"), "abc"));
    }
}
