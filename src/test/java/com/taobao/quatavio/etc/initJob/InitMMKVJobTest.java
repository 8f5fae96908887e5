package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where MMKV's native library cannot load, the job fails and leaves "JobMMKV" unmarked, so the start check sees it as not done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitMMKVJobTest {
    private Application previous;

    @After
    public void tearDown() {
        CommonApplication.sApp = previous;
        InitJobMap.getInstance().remove("JobMMKV");
    }

    @Test
    public void withoutTheNativeLibraryTheJobIsNotMarkedDone() {
        previous = CommonApplication.sApp;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        try {
            new InitMMKVJob().execute("com.taobao.quatavio");
            fail("MMKV started without its native library");
        } catch (UnsatisfiedLinkError expected) {
            // what a device without libmmkv.so for its ABI throws as well
        }
        assertFalse(InitJobMap.getInstance().containsKey("JobMMKV"));
    }
}
