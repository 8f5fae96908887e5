package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.quatavio.etc.GlobalVar;
import com.youku.arch.solid.Solid;
import com.youku.arch.solid.SolidConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

/**
 * The native-library loader's start task gives the loader the app, its version and the system
 * downloader, with automatic loading and downloading on and debugging off, and starts it: the
 * install folder under the app's files is made.
 */
@RunWith(RobolectricTestRunner.class)
public class InitSoloadTaskTest {

    @Test
    public void theLoaderStartsWithTheAppsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitSoloadTask(InitSoloadTask.TAG).run(app, new HashMap<String, Object>());

        SolidConfig config = Solid.getInstance().getConfig();
        assertSame(app, config.getApplication());
        assertEquals(GlobalVar.versionName, config.getAppVersion());
        assertTrue(config.isAutoLoadEnabled());
        assertTrue(config.isAutoDownloadEnabled());
        assertFalse(config.isDebug());
        assertNotNull(config.getDownloader());

        File libs = new File(config.getLibInstallPath());
        for (int i = 0; i < 200 && !libs.isDirectory(); i++) {
            Thread.sleep(10);
        }
        assertTrue(libs.getPath(), libs.isDirectory());
        assertTrue(libs.getPath().startsWith(app.getFilesDir().getPath()));
    }
}
