/*
 * Drives MaterialDataServer's music-list request against Mtop as these tests use it: Mtop records
 * each request it sends, readable through sent(), and answers from JSON files in the folder named
 * by the ANSWERS_PROPERTY system property. Each test builds a server, subscribes a TestObserver
 * and pumps the main looper until a value or an error arrives. It then checks both the observer
 * and the data JSON of the first recorded request. setUp and tearDown clear the recorded list and
 * the property, so answers and sends from one test never reach the next.
 */
package com.taobao.taopai2.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.business.request.DataServiceException;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;
import com.taobao.taopai2.material.musiclist.MusicListRequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;
import mtopsdk.mtop.intf.Mtop;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The material service's music list: a search key is sent as the server's keyword term, every
 * request carries the service's own business line, scene and client version (whatever the caller
 * put in the params), the answer's list is handed on, and no answer fails the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialDataServerTest {

    /**
     * Each test gets a fresh, empty directory to hold its answer files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Polls up to 300 times, about 10 ms apart (roughly 3 s), and idles the main looper each round
     * so callbacks posted there can run. It stops as soon as the observer holds a value or an
     * error. On timeout it returns silently and leaves the failure to the assertions.
     */
    private static <T> void await(TestObserver<T> observer) throws InterruptedException {
        for (int i = 0; i < 300 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void searchGoesAsKeywordWithTheServicesOwnBizLine() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The answer file is named after the request's API plus "_1.0.json". Its ret is SUCCESS
        // and its result holds one item with id m1, which the first assertion reads back.
        Files.write(new File(folder.getRoot(), new MusicListRequestParams().getAPI() + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{\"id\":\"m1\",\"vendorType\":11}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        MusicListRequestParams params = new MusicListRequestParams();
        // This caller value does not survive: the assertion below expects the bizLine given to
        // newInstance, not this one.
        params.bizLine = "callers";
        params.searchKey = "rock";

        TestObserver<List<MusicItemBean>> observer =
                MaterialDataServer.newInstance("guangguang", "video", 500).getMusicList(params).test();
        await(observer);

        observer.assertNoErrors();
        assertEquals("m1", observer.values().get(0).get(0).id);
        // The sent data is a JSON string, and its searchTerms is itself a JSON string, so it is
        // parsed a second time to reach KEYWORD.
        JSONObject sent = new JSONObject(Mtop.sent().get(0).data);
        assertEquals("rock", new JSONObject(sent.getString("searchTerms")).getString("KEYWORD"));
        assertEquals("guangguang", sent.getString("bizLine"));
        assertEquals("video", sent.getString("bizScene"));
        assertEquals(500, sent.getInt("clientVer"));
    }

    @Test
    public void noAnswerFailsTheRequest() throws Exception {
        // No answers property is set in this test, so no file can answer. This call uses the
        // two-argument newInstance.
        TestObserver<List<MusicItemBean>> observer =
                MaterialDataServer.newInstance("guangguang", "video").getMusicList(new MusicListRequestParams()).test();
        await(observer);

        observer.assertError(DataServiceException.class);
        // With no search key, searchTerms is absent or JSON null, yet the request is still
        // recorded as sent before it fails.
        assertTrue(new JSONObject(Mtop.sent().get(0).data).isNull("searchTerms"));
    }
}
