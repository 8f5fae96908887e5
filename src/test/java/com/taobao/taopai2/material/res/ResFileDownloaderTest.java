/*
 * Tests whether ResFileDownloader serves an unpacked cache directory or fetches again. The test
 * creates the directory at the path MaterialDownloadTask gives for material 42 at version 3 and
 * makes it one second old. It then runs two downloads with a listener that records "ok" and "fail"
 * lines. The params carry no url, so a fetch can only end in onFail, and the recorded line shows
 * which path was taken.
 */
package com.taobao.taopai2.material.res;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A material's package: an unpacked copy younger than the cache time serves as it is; an older one
 * (cache time 0: any) is fetched again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResFileDownloaderTest {

    /**
     * Records listener calls in order as text, so one string comparison checks both the outcome
     * and the material id or path.
     */
    private final List<String> heard = new ArrayList<>();
    private final IMaterialFileListener listener = new IMaterialFileListener() {
        @Override
        public void onFail(String materialId, String resourceUrl, String errMsg) {
            heard.add("fail " + materialId);
        }

        @Override
        public void onProgress(String resourceUrl, int process) {
        }

        @Override
        public void onSuccess(String materialId, String materialFile) {
            heard.add("ok " + materialId + " " + materialFile);
        }
    };

    /**
     * Waits up to 300 rounds of main-looper idle plus a 10 ms sleep, stopping at the first
     * recorded call.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The id 42 and clientVer 3 must match getCacheFilePath(42, 3) below, so the downloader looks
     * in the directory the test prepared.
     */
    private static MaterialFileParams params(long cacheTime) {
        MaterialFileParams params = new MaterialFileParams();
        params.bizLine = "biz";
        params.id = 42;
        params.clientVer = 3;
        params.cacheTime = cacheTime;
        // no address: a fetch can only fail
        params.url = null;
        return params;
    }

    @Test
    public void youngCopyServesAndAStaleOneIsFetchedAgain() throws Exception {
        // The path is derived from material id and client version; the task itself is built with a
        // null argument only to compute it.
        File unpacked = new MaterialDownloadTask(null).getCacheFilePath(42, 3);
        unpacked.mkdirs();
        // Puts a config.json inside the directory so it holds content rather than being an empty
        // folder.
        new File(unpacked, "config.json").createNewFile();
        // Age 1000 ms: younger than cache time 60 in the first run, older than cache time 0 in the
        // second.
        unpacked.setLastModified(System.currentTimeMillis() - 1000);

        new ResFileDownloader(params(60), listener).downloadMaterialFile();
        await();
        assertEquals("ok 42 " + unpacked.getAbsolutePath(), heard.get(0));

        // Cleared so the second await waits for a new callback instead of stopping at the old one.
        heard.clear();
        new ResFileDownloader(params(0), listener).downloadMaterialFile();
        await();
        assertEquals("fail 42", heard.get(0));
    }
}
