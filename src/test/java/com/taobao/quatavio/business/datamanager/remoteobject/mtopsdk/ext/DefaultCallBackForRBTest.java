/*
 * Checks how the ext handler's business listener splits failed mtop calls between the callback's
 * two channels. The first test runs end to end: it starts the mtop setup task, clears the answers
 * property so the request has no canned reply, sends through JustEasy, and polls the main looper
 * until the shared recorder holds a result. The second test builds the listener directly around a
 * RemoteContext, feeds it a business-error response, and drains the main looper once so the result
 * is delivered.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * The handler's business callback: a network failure is not handed on as an answer but as a
 * failure carrying the ret code, while a business error is handed on as an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCallBackForRBTest {

    @After
    public void tearDown() {
        // Clears the answers directory property so no test leaves a canned-reply folder set for
        // later tests in the same JVM.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aNetworkErrorReachesTheCallbackAsAFailure() throws Exception {
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        // Cleared after the start task runs, so no answers directory is set for this request, and
        // the test expects it to come back as ERRCODE_NETWORK_ERROR.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        RequestParameter parameter = new RequestParameter();
        parameter.paramMap = new HashMap<>();
        MtopExtSDKHandlerTest.Recorder callback = new MtopExtSDKHandlerTest.Recorder();

        JustEasy.getMtop().apiAndVersionIs("mtop.test.mall.unreachable", "1.0").parameterIs(parameter).execute(callback);
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and stops as soon as
        // either recorder field is set; each pass idles the main looper so work posted there is
        // delivered.
        for (int i = 0; i < 500 && callback.answer == null && callback.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNull(callback.answer);
        assertNotNull(callback.failure);
        // The failure's message carries the ret code, which here is the network error constant.
        assertEquals(ErrorConstant.ERRCODE_NETWORK_ERROR, callback.failure.getMessage());
    }

    @Test
    public void aBusinessErrorIsHandedOnAsAnAnswer() {
        RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> rc = new RemoteContext<>();
        rc.setInfo(new MtopSDKInfo("mtop.test.mall.order", "1.0"));
        MtopExtSDKHandlerTest.Recorder callback = new MtopExtSDKHandlerTest.Recorder();
        rc.setCallback(callback);
        // Built with null as the second argument and the default ext handler's callback queue, so
        // delivery goes through the same queue the handler uses.
        MtopExtSDKHandler.DefaultCallBackForRB<MtopSDKInfo, Object, MtopRemoteCallback> listener =
                new MtopExtSDKHandler.DefaultCallBackForRB<>(rc, null, MtopExtSDKHandler.getMtopExtSDKDefault().getCallbackQueue());

        // The ret code here is a business failure, not a network one, so the response must reach
        // onMtopReturn with that code intact.
        listener.onError(0, new MtopResponse("mtop.test.mall.order", "1.0", "FAIL_BIZ_NO_STOCK", "sold out"), null);
        // The result is read only after the main looper is idled, since delivery can be posted
        // there.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(callback.failure);
        assertNotNull(callback.answer);
        assertEquals("FAIL_BIZ_NO_STOCK", callback.answer.getRetCodeAtIndex(0));
    }
}
