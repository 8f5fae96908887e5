/*
 * Tests the daily config sync: the first updateConfig call fetches the config api and stores its
 * fullScanInterval under the key "fsi", and a second call on the same day sends no request. Mtop
 * reads its answer from the temporary folder, and tearDown clears the statics the sync fills.
 */
package com.ali.money.shield.mssdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ali.money.shield.mssdk.app.manager.AppInfoManager;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/** The daily config sync keeps the full-scan interval the cloud sends, and syncs once a day only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateConfigTest {
    private static final String API = "mtop.wlc.kgb.cfg";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        reset(NetWorkManager.class, "sender");
        reset(AppInfoManager.class, "instance");
        reset(MtopManager.class, "mtop");
        GlobalConfig.clientInfo = null;
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void syncKeepsTheFullScanIntervalOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // fullScanInterval 3600000 is one hour in milliseconds; the other fields are present but
        // not checked.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":"
                + "{\"feature\":1,\"phishingTargets\":[\"a\"],\"urlWhiteList\":[\"b\"],\"fullScanInterval\":3600000}}")
                .getBytes("UTF-8"));

        UpdateConfig.updateConfig(app);
        // The interval is read back under "fsi"; -1 would show it was never stored.
        assertEquals(3600000L, GlobalConfig.getLongConfig(app, "fsi", -1L));

        // Clearing the record first means any request seen next comes from the second call.
        Mtop.clearSent();
        UpdateConfig.updateConfig(app);
        // The second call in the same day sends nothing.
        assertEquals(0, Mtop.sent().size());
    }
}
