/*
 * Checks collectAtomicData, which maps an integer index to one device fact read through the
 * context, against values Robolectric provides. An airplane-mode setting is written first to give
 * index 17 a known answer. An index with no fact, and a null context, both give "".
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each data index reads its own device fact; unknown indexes and a missing context give "". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AtomicDataCollectorTest {

    @Test
    public void indexesReadTheirFacts() {
        Context context = RuntimeEnvironment.getApplication();
        // Turns airplane mode on so that index 17 has a known value, "1", to compare with.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

        assertEquals(context.getPackageName(), AtomicDataCollector.collectAtomicData(context, 0));
        assertEquals(Build.MODEL, AtomicDataCollector.collectAtomicData(context, AtomicDataCollector.Collector.INDEX_5));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), AtomicDataCollector.collectAtomicData(context, 6));
        assertEquals("1", AtomicDataCollector.collectAtomicData(context, AtomicDataCollector.Collector.INDEX_17));
        // Index 22 has no fact behind it.
        assertEquals("", AtomicDataCollector.collectAtomicData(context, 22));
        // A null context gives "" even for index 0, which otherwise gives the package name.
        assertEquals("", AtomicDataCollector.collectAtomicData(null, 0));
    }
}
