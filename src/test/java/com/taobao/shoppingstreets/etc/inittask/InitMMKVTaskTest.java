package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The MMKV start task starts MMKV only once: a store already started keeps its folder, and a
 * first start goes on to MMKV's native library (which the host lacks, as a device without libmmkv
 * for its ABI does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitMMKVTaskTest {

    private final String savedRoot = MMKV.getRootDir();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", savedRoot);
    }

    @Test
    public void startsMmkvOnlyWhenItHasNotStarted() {
        InitMMKVTask task = new InitMMKVTask(InitMMKVTask.TAG);
        Application app = RuntimeEnvironment.getApplication();

        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", "/started/mmkv");
        task.run(app, new HashMap<String, Object>());
        assertEquals("/started/mmkv", MMKV.getRootDir());

        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", null);
        try {
            task.run(app, new HashMap<String, Object>());
            fail("MMKV started without its native library");
        } catch (UnsatisfiedLinkError expected) {
            // the first start reached MMKV's own native set-up
        }
    }
}
