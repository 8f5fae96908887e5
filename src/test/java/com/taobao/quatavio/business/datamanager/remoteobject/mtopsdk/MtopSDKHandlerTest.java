/*
 * Runs EasyMtopSDK requests through MtopSDKHandler against answer files and the Mtop sent log,
 * with a Recorder callback that keeps either the parsed answer or the failure. setUp runs
 * InitMtopTask, points the answers property at the per-test folder, clears the sent log and gives
 * the shared default handler an Android context. tearDown removes the property and that context
 * again. One test shows that a handler without a context fails through the callback and sends
 * nothing. The other sends a cached request with a parameter map and checks the answer, the sent
 * params and the session flag.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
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
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The plain mtop handler behind EasyMtopSDK (with the cache listener): sends the parameter map
 * with a session and hands the parsed answer to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopSDKHandlerTest {
    /**
     * Used by both tests; the answer file is named by the API plus "_2.0.json" for version 2.0.
     */
    private static final String API = "mtop.test.mall.cached";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callback methods write these fields and the tests poll them; either answer or failure
     * ends a wait.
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
        // Runs the app's mtop start task with an empty parameter map.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The start task sets up only the ext handler; the plain default gets its context here.
        MtopSDKHandler.getMtopSDKDefault().setAndroidContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Setting null undoes the context given in setUp, because getMtopSDKDefault returns a
        // handler that later tests also use.
        MtopSDKHandler.getMtopSDKDefault().setAndroidContext(null);
    }

    @Test
    public void refusesWithoutAndroidContext() throws Exception {
        Recorder callback = new Recorder();
        // A new handler named noContext never had setAndroidContext called on it, unlike the
        // default handler.
        EasyMtopSDK.get(new MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>("noContext"))
                .apiAndVersionIs(API, "2.0").execute(callback);
        // Up to 100 rounds of idling and a 10 ms sleep while waiting for the failure to reach the
        // callback.
        for (int i = 0; i < 100 && callback.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(callback.failure);
        // The refusal comes before anything is sent, so the sent log stays empty.
        assertTrue(Mtop.sent().isEmpty());
    }

    @Test
    public void sendsParameterMapAndReturnsAnswerThroughCacheListener() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"湖滨店\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        // paramMap holds the request's fields; shopId 42 should show up in the sent params.
        RequestParameter parameter = new RequestParameter();
        parameter.paramMap = new HashMap<>();
        parameter.paramMap.put("shopId", "42");
        Recorder callback = new Recorder();

        // needCache() sends the answer back through the cache-listener form of the callback.
        EasyMtopSDK.get().apiAndVersionIs(API, "2.0").needCache().parameterIs(parameter).execute(callback);
        // Up to 500 rounds, about five seconds, ending early on either outcome.
        for (int i = 0; i < 500 && callback.answer == null && callback.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The failure is put in the message so that a failed request shows its cause.
        assertNotNull("failure: " + callback.failure, callback.answer);
        assertEquals("SUCCESS", callback.answer.getRetCodeAtIndex(0));
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("42", sent.params.get("shopId"));
        // needSession true means the request went out with a session.
        assertTrue(sent.needSession);
    }
}
