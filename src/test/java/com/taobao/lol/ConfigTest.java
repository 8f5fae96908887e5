/*
 * Checks Config against stored shared preferences and Mtop, which here answers each request from
 * files in the folder named by Mtop.ANSWERS_PROPERTY. Config.sharedConfig() is one shared object,
 * and each test works on it through its sharedPrefs. loadConfig starts a background request, so
 * the helper waits for Mtop to record it and then runs the main looper before anything is read.
 * The property and the recorded requests are cleared after each test.
 */
package com.taobao.lol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The beacon library's config: stored values win, unreadable ones fall back to the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Holds the answer files; it starts empty, so a fetch made before any file is written gets no
     * answer.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /** Runs loadConfig's ConfigAsyncTask (an MtopRequestTask) to its end on the main thread. */
    private static void loadConfig(Context context) throws Exception {
        // The count taken before the call lets the loop spot the new request.
        int before = Mtop.sent().size();
        Config.sharedConfig().loadConfig(context);
        // Polls at most 100 times, every 20 ms, so about 2 s, until Mtop records the request.
        for (int i = 0; i < 100 && Mtop.sent().size() == before; i++) {
            Thread.sleep(20);
        }
        // A short extra wait for the task's work after the send; then the looper runs what was
        // posted to the main thread.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fetchedConfigIsStoredKeyByKeyAndAFailedFetchKeepsTheOldValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Config config = Config.sharedConfig();
        config.sharedPrefs(context).edit().putString("uuid", "old-1").commit();
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());

        // No answer file exists yet, so this fetch fails and the stored uuid stays.
        loadConfig(context);
        assertEquals("old-1", config.loadConfigByKey(context, "uuid", null));

        // The file is named after the API and its version, and holds a success answer carrying
        // only scan_interval.
        Files.write(new File(answers.getRoot(), "com.taobao.bullet.client.service.MtopService.getConfig_1.0.json").toPath(),
                ("{\"api\":\"com.taobao.bullet.client.service.MtopService.getConfig\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":{\"scan_interval\":\"3.0\"}}}").getBytes(StandardCharsets.UTF_8));
        loadConfig(context);
        assertEquals(3.0f, config.getScanInterval(context), 0f);
        // uuid is not in the answer, so storing key by key leaves it as it was.
        assertEquals("old-1", config.loadConfigByKey(context, "uuid", null));
        assertEquals("com.taobao.bullet.client.service.MtopService.getConfig", Mtop.sent().get(Mtop.sent().size() - 1).apiName);
    }

    @Test
    public void unparseableStoredIntervalFallsBackToDefault() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = Config.sharedConfig();
        config.sharedPrefs(context).edit().putString("scan_interval", "abc")
                .putString("scan_time_window", "2.5").commit();

        // "abc" does not parse, so the default 1.0 comes back, while the parsable "2.5" is used as
        // stored.
        assertEquals(1.0f, config.getScanInterval(context), 0f);
        assertEquals(2.5f, config.getScanTimeWindow(context), 0f);
    }

    @Test
    public void storedUuidListIsSplitOnCommas() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = Config.sharedConfig();
        config.sharedPrefs(context).edit().putString("uuid", "a-1,b-2").commit();

        // Split on commas into two entries.
        assertArrayEquals(new String[] {"a-1", "b-2"}, config.getUUIDs(context));
    }
}
