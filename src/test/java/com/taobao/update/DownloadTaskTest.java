/*
 * Drives the update downloader through its listener and checks what it reports for two prepared
 * directories. One directory already holds a complete package; the other has its free space
 * registered as tiny. Each test builds its directory under a temporary folder and registers
 * file-system stats for it with the Robolectric StatFs shadow. It then calls run, which starts a
 * download and pumps the main looper until an event other than progress arrives or about three
 * seconds pass, and compares the recorded event strings.
 */
package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The update downloader's task (DefaultDownloader's DownloadTask): a package already complete on disk is reported finished without
 * a fetch; too little free space is reported as error -2.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records each callback as a string in arrival order, so a test can compare the whole
     * sequence; for errors only the code is kept and the message text is dropped.
     */
    static class Listener implements Downloader.OnDownloaderListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onDownloadProgress(int progress) {
            events.add("progress:" + progress);
        }

        @Override
        public void onDownloadFinsh(String filePath) {
            events.add("finish:" + filePath);
        }

        @Override
        public void onDownloadError(int errorCode, String msg) {
            events.add("error:" + errorCode);
        }
    }

    /**
     * Returns the events collected after a download of the fixed URL into dir with the given
     * expected size; the first test's finish event names dir/app-2.apk, the URL's last segment.
     */
    private List<String> run(File dir, long size) throws Exception {
        DefaultDownloader downloader = new DefaultDownloader(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        downloader.setListener(listener);
        downloader.download("http://update.example/pkg/app-2.apk", dir.getAbsolutePath(), size);
        // Stops at the first finish or error event, since progress events alone keep it waiting;
        // after 300 rounds of about 10 ms, roughly 3 s, the partial list is returned.
        for (int i = 0; i < 300 && listener.events.stream().noneMatch(e -> !e.startsWith("progress")); i++) {
            // Runs anything posted to the main looper, so listener calls delivered there are seen
            // before the next check.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return listener.events;
    }

    @Test
    public void completeFileIsReportedFinished() throws Exception {
        File dir = folder.newFolder("upd");
        File apk = new File(dir, "app-2.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3, 4});
        // Registers ample total, free and available blocks for the directory so the space check
        // passes.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);

        // An expected size of 4 matches the four bytes written above.
        List<String> events = run(dir, 4);
        assertTrue(events.toString(), events.contains("progress:100"));
        // The finish event must come last, after any progress events.
        assertEquals("finish:" + apk.getAbsolutePath(), events.get(events.size() - 1));
    }

    @Test
    public void lowSpaceIsReportedAsError() throws Exception {
        File dir = folder.newFolder("low");
        // With one block in each count, the downloader reports error -2 and nothing else, not even
        // progress.
        ShadowStatFs.registerStats(dir, 1, 1, 1);
        assertEquals("[error:-2]", run(dir, 4).toString());
    }
}
