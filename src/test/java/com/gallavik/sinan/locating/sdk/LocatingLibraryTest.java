/*
 * Checks that LocatingLibrary's handler, given a fingerprint version error message, tells each
 * registered download listener that the server URL lookup failed. The poiId passed on is the
 * result's mallId. A pre-set idle DownloadExecute keeps the library from starting a download
 * thread. The handler is called directly, so the message is handled synchronously. Every static
 * singleton the library touches is reset after the test.
 */
package com.gallavik.sinan.locating.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gallavik.sinan.locating.lib.ConfigLocation;
import com.gallavik.sinan.locating.lib.DownloadDb;
import com.gallavik.sinan.locating.lib.DownloadExecute;
import com.gallavik.sinan.locating.net.GetFingerprintVersionBusinessListener;
import com.gallavik.sinan.locating.net.GetFingerprintVersionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** LocatingLibrary tells its download listeners what the fingerprint version request answered. */
@RunWith(RobolectricTestRunner.class)
public class LocatingLibraryTest {

    @After
    public void tearDown() {
        // All three are shared static instances, cleared so the next test builds its own.
        DownloadExecute.instance = null;
        DownloadDb.instance = null;
        ReflectionHelpers.setStaticField(ConfigLocation.class, "instance", null);
    }

    @Test
    public void failedVersionReplyIsToldToTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // an idle downloader, so that the library starts no download thread
        DownloadExecute.instance = new DownloadExecute(app, null);
        LocatingLibrary library = new LocatingLibrary(app);
        final List<String> failed = new ArrayList<>();
        // Only getServerUrlFailed records anything; the other callbacks stay empty, so a call to
        // any of them leaves no trace.
        library.addDownloadListener(new LocatingLibrary.LibraryDownloadListener() {
            public void getServerUrlSuccess(String poiId) {
            }

            public void getServerUrlFailed(String poiId) {
                failed.add(poiId);
            }

            public void onDownloadCompleted(String poiId) {
            }

            public void onDownloadFailed(String poiId) {
            }
        });
        GetFingerprintVersionResult result = new GetFingerprintVersionResult();
        result.mallId = "p1";
        // A failed result paired with the error message code should route to getServerUrlFailed.
        result.setSuccess(false);

        // Calling handleMessage directly skips the looper, so the listener has already been called
        // when the asserts run.
        library.handler.handleMessage(library.handler.obtainMessage(
                GetFingerprintVersionBusinessListener.GET_FINGERPRINT_VERSION_ERROR, result));

        // Exactly one failure, carrying the result's mallId as its poiId.
        assertEquals(1, failed.size());
        assertEquals("p1", failed.get(0));
    }
}
