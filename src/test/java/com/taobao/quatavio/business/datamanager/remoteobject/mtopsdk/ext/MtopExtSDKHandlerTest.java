/*
 * Sends real requests through JustEasy and the handler installed by InitMtopTask, and answers them
 * from JSON files in a temporary folder named by the answers system property. Each test writes a
 * file named api_version.json, sends the request, and polls the main looper until the recorder
 * gets an answer or a failure. It then reads the last entry of Mtop.sent() to see how the request
 * went out. setUp clears the sent list so that entry belongs to the current test, and tearDown
 * resets the property and the default handler's wua list, because both outlive a single test.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The app's mtop handler (set up by the mtop start task behind JustEasy): sends the request's
 * parameter map by POST and hands the server's answer to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopExtSDKHandlerTest {
    /**
     * Used both in the answer file's name and in the request, so the two always match.
     */
    private static final String API = "mtop.test.mall.detail";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Also used by the other ext tests: it keeps the last answer or failure and ignores
     * completion, so a caller can poll until either field is set.
     */
    static class Recorder extends MtopRemoteCallback {
        MtopBaseReturn answer;
        Exception failure;

        @Override
        public void onMtopFailed(RemoteContext context, Map<String, Object> map, Exception e) {
            failure = e;
        }

        @Override
        public void onMtopReturn(RemoteContext context, Map<String, Object> map, MtopBaseReturn ret, String raw) {
            answer = ret;
        }

        @Override
        public void onRequestComplete(RemoteContext context, Map<String, Object> map, MtopResponse response) {
        }
    }

    @Before
    public void setUp() {
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        // Points the mtop layer at the temporary folder, where a file named after the api and
        // version acts as the server's answer.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Empties the record of sent requests so the last entry a test reads is its own request.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // The wua list sits on the shared default handler and would otherwise carry into the next
        // test.
        MtopExtSDKHandler.getMtopExtSDKDefault().setWuaApis(null);
    }

    @Test
    public void postsTheParameterMapAndReturnsTheAnswer() throws Exception {
        // The file name joins api and version with an underscore, so mtop.test.mall.detail at 1.0
        // is read from mtop.test.mall.detail_1.0.json.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"西湖店\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        RequestParameter parameter = new RequestParameter();
        parameter.paramMap = new HashMap<>();
        parameter.paramMap.put("mallId", "7");
        Recorder callback = new Recorder();

        JustEasy.getMtop().apiAndVersionIs(API, "1.0").parameterIs(parameter).execute(callback);
        // Waits at most about five seconds: 500 passes of idling the main looper and sleeping 10
        // ms, leaving early once either field is set.
        for (int i = 0; i < 500 && callback.answer == null && callback.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(callback.answer);
        assertEquals("SUCCESS", callback.answer.getRetCodeAtIndex(0));
        // The last sent request is this test's own, because setUp cleared the list.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("POST", sent.method);
        assertEquals("7", sent.params.get("mallId"));
        // Besides the POST method and the mallId parameter, the request must also be marked as
        // needing a session.
        assertTrue(sent.needSession);
    }

    @Test
    public void anApiOnTheWuaListIsSentWithWua() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The list entry uses the same api_version form as the answer file name; an api named in
        // the list is expected to go out with wua.
        MtopExtSDKHandler.getMtopExtSDKDefault().setWuaApis(Collections.singletonList(API + "_1.0"));
        Recorder callback = new Recorder();

        // parameterIs is not called here, so the request is sent with the builder's defaults.
        JustEasy.getMtop().apiAndVersionIs(API, "1.0").execute(callback);
        for (int i = 0; i < 500 && callback.answer == null && callback.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(callback.answer);
        assertTrue(Mtop.sent().get(Mtop.sent().size() - 1).useWua);
    }
}
