/*
 * Stores splash entries through putFirstScreenPreferenceData and reads them back with
 * getFirstScreenPreferenceData to check which are offered. cachedEntry writes an entry that is
 * running now. It also creates an empty file, named by the SHA-1 of the picture URL, in the
 * first_screen_cache folder and records that path as savedUrl. One test counts shows with
 * saveShowStatus against a limit of 2. The other checks that an entry past its end time, or one
 * whose picture has no cached file, comes back as null.
 */
package com.taobao.quatavio.service;

// Runs with the app's Application (CommonApplication.application gives the cache folder and the
// preferences SharePreferenceHelper keeps).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.quatavio.MiaojieApplication;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiaojieApplication.class)
public class FirstScreenDownloadServiceTest {

    /** A splash entry running now whose picture is already in the splash cache. */
    private FirstScreenInfo cachedEntry(String id, int displayTimes) throws Exception {
        long now = System.currentTimeMillis();
        FirstScreenInfo info = new FirstScreenInfo();
        info.id = id;
        info.pic = "https://img.example.com/splash/" + id + ".jpg";
        // A window from one minute ago to one hour ahead (3,600,000 ms), so the entry is current
        // whenever the test runs.
        info.startTime = now - 60_000L;
        info.endTime = now + 3_600_000L;
        info.displayTimes = displayTimes;
        File dir = new File(CommonApplication.application.getCacheDir(), "first_screen_cache");
        dir.mkdirs();
        // The file is named by the SHA-1 of the picture URL and left empty; its contents are not
        // read by these tests.
        new File(dir, SecurityUtil.getSHA1(info.pic)).createNewFile();

        FirstScreenDownloadService.FirstScreenPreferenceData data = new FirstScreenDownloadService.FirstScreenPreferenceData();
        data.info = info;
        data.savedUrl = new File(dir, SecurityUtil.getSHA1(info.pic)).getPath();
        FirstScreenDownloadService.putFirstScreenPreferenceData(data);
        return info;
    }

    @Test
    public void storedSplashIsOfferedUntilItsShowLimitIsReached() throws Exception {
        FirstScreenInfo info = cachedEntry("limit2", 2);

        FirstScreenDownloadService.FirstScreenPreferenceData first = FirstScreenDownloadService.getFirstScreenPreferenceData(false);
        assertNotNull(first);
        assertEquals("limit2", first.info.id);

        // With displayTimes 2, the entry is still returned after this first saveShowStatus call;
        // after the second call below, null is returned.
        FirstScreenDownloadService.saveShowStatus(info, false);
        assertNotNull(FirstScreenDownloadService.getFirstScreenPreferenceData(true));

        FirstScreenDownloadService.saveShowStatus(info, true);
        assertNull(FirstScreenDownloadService.getFirstScreenPreferenceData(false));
    }

    @Test
    public void splashWithoutCachedPictureOrOutOfItsTimeIsNotOffered() throws Exception {
        FirstScreenInfo info = cachedEntry("expired", 0);
        // Ending 1 ms ago takes the entry out of its window even though its picture file exists;
        // this data also carries no savedUrl.
        info.endTime = System.currentTimeMillis() - 1;
        FirstScreenDownloadService.FirstScreenPreferenceData data = new FirstScreenDownloadService.FirstScreenPreferenceData();
        data.info = info;
        FirstScreenDownloadService.putFirstScreenPreferenceData(data);
        assertNull(FirstScreenDownloadService.getFirstScreenPreferenceData(false));

        // notCached is within its window, but no file was written under its picture's SHA-1 and
        // the reused data has no savedUrl, so it is not offered.
        FirstScreenInfo notCached = new FirstScreenInfo();
        notCached.id = "nofile";
        notCached.pic = "https://img.example.com/splash/nofile.jpg";
        notCached.startTime = System.currentTimeMillis() - 60_000L;
        notCached.endTime = System.currentTimeMillis() + 60_000L;
        data.info = notCached;
        FirstScreenDownloadService.putFirstScreenPreferenceData(data);
        assertNull(FirstScreenDownloadService.getFirstScreenPreferenceData(false));
    }
}
