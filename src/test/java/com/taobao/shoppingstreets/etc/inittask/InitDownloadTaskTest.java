/*
 * Runs InitDownloadTask after setUp points the static app context at the Robolectric app, and
 * checks that DLFactory's shared instance then holds that app as its context and has a request
 * queue.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import com.taobao.downloader.api.DLFactory;

/** The download start task sets up the download queue on the app. */
@RunWith(RobolectricTestRunner.class)
public class InitDownloadTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theDownloadQueueRunsOnTheApp() {
        new InitDownloadTask(InitDownloadTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // assertEquals compares with equals, so the factory must hold the same app the task was
        // given.
        assertEquals(RuntimeEnvironment.getApplication(), DLFactory.getInstance().getContext());
        assertNotNull(DLFactory.getInstance().getRequestQueue());
    }
}
