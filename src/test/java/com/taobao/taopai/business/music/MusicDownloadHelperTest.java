/*
 * Serves a track from a local JDK HttpServer on a system-chosen port and runs MusicDownloadHelper
 * against it, recording each callback in a downloaded or a failed list. download() waits by
 * advancing the main looper and sleeping until one callback lands. The failure case binds a port
 * and then stops the server, so the URL points at a port with nothing listening. tearDown stops
 * any server still set.
 */
package com.taobao.taopai.business.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The music page's download of a chosen track (its presenter hands the track to
 * MusicDownloadHelper, which fetches through FileFetcher and DownloadTaskManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicDownloadHelperTest {

    private HttpServer server;
    /**
     * Callbacks append here; each test expects exactly one entry in one list and none in the
     * other.
     */
    private final List<MusicInfo> downloaded = new ArrayList<>();
    private final List<MusicInfo> failed = new ArrayList<>();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void download(MusicInfo track) throws InterruptedException {
        new MusicDownloadHelper(new MusicDownloadHelper.IMusicDownloadCallback() {
            @Override
            public void onDownloadSuccess(MusicInfo musicInfo) {
                downloaded.add(musicInfo);
            }

            @Override
            public void onDownloadFail(MusicInfo musicInfo) {
                failed.add(musicInfo);
            }
        }).download(track);
        // idleFor moves the looper clock forward so delayed posts also run, and the sleep gives
        // other threads time to progress. 400 rounds cap the real wait at about four seconds plus
        // idle time.
        for (int i = 0; i < 400 && downloaded.isEmpty() && failed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static MusicInfo track(String url) {
        MusicInfo track = new MusicInfo();
        track.musicId = "m1";
        track.name = "Song";
        track.url = url;
        return track;
    }

    @Test
    public void aTrackFromTheServerLandsAsAFileWithItsBytes() throws Exception {
        final byte[] mp3 = new byte[50000];
        // A fixed seed gives repeatable 50000-byte content for the byte-for-byte comparison below.
        new Random(7).nextBytes(mp3);
        // Port 0 asks the system for a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track.mp3", exchange -> {
            // Sends a known content length of 50000 bytes; the context path must match the URL
            // built below.
            exchange.sendResponseHeaders(200, mp3.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mp3);
            }
        });
        server.start();
        MusicInfo track = track("http://127.0.0.1:" + server.getAddress().getPort() + "/track.mp3");

        download(track);

        assertEquals(0, failed.size());
        assertEquals(1, downloaded.size());
        // filePath is read from the very track object passed in, so the helper must record the
        // saved location on that object.
        assertArrayEquals(mp3, Files.readAllBytes(new File(track.filePath).toPath()));
    }

    @Test
    public void aTrackOnAnUnreachableServerIsAFailedDownload() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        int port = server.getAddress().getPort();
        // Stopping right after binding leaves nothing listening on the port. server is nulled so
        // tearDown does not stop it again.
        server.stop(0);
        server = null;
        MusicInfo track = track("http://127.0.0.1:" + port + "/track.mp3");

        download(track);

        assertEquals(0, downloaded.size());
        assertEquals(1, failed.size());
        // A failed download leaves filePath unset.
        assertNull(track.filePath);
    }
}
