/*
 * Runs QueryCityListAsyncTask against an answer file for qryCityList and records what its Handler
 * receives on the main looper. The task is executed, waited on with get(), and then the looper is
 * idled, in that order, so the message has been handled before the checks. The answer lists two
 * cities with only the first marked isHot, which should give two cities in the full list and one
 * in the hot list.
 */
package com.taobao.quatavio.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.shoppingstreets.business.GetSupportCitiesRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * The city-list task asks the server for the supported cities (mtop.taobao.taojie.qryCityList)
 * and hands the parsed list to its handler as message 10107.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryCityListAsyncTaskTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * The property is set inside the test, so only clearing it is needed here; this class never
     * clears the sent log.
     */
    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theServersCitiesReachTheHandler() throws Exception {
        File reply = new File(answers.getRoot(), "mtop.taobao.taojie.qryCityList_1.0.json");
        Files.write(reply.toPath(), ("{\"api\":\"mtop.taobao.taojie.qryCityList\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"cityName\":\"杭州\",\"cityFirstChar\":\"H\",\"cityCode\":\"330100\",\"cityId\":1,\"isHot\":true},"
                + "{\"cityName\":\"北京\",\"cityFirstChar\":\"B\",\"cityCode\":\"110100\",\"cityId\":2}]}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getPath());
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };

        QueryCityListAsyncTask task = new QueryCityListAsyncTask(handler, RuntimeEnvironment.getApplication());
        task.execute();
        // get() blocks until the background work is done, so anything it posts is already queued
        // when the looper is idled.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(10107, got.get(0).what);
        GetSupportCitiesRequest.CityListResult result = (GetSupportCitiesRequest.CityListResult) got.get(0).obj;
        assertEquals(2, result.mAllCityList.size());
        assertEquals("杭州", result.mAllCityList.get(0).name);
        // Only 杭州 has isHot true; 北京 has no isHot field and stays out of the hot list.
        assertEquals(1, result.mHotCityList.size());
        // The last entry rather than the first, since earlier requests may still be in the
        // uncleared log.
        assertEquals("mtop.taobao.taojie.qryCityList", Mtop.sent().get(Mtop.sent().size() - 1).apiName);
    }
}
