/*
 * Builds a DefaultCallBackWithCache by hand around a RemoteContext that carries an MtopSDKInfo and
 * a Recorder callback. It feeds the listener one cache event whose response has only a ret code
 * and message, then idles the main looper so delivery on the default handler's callback queue
 * runs. The Recorder keeps the answer and extra map from onMtopReturn and a flag from
 * onRequestComplete. This lets the test check that the cached path builds the answer from code and
 * message, takes the API from the info, sets IS_CACHED_KEY true and does not call
 * onRequestComplete.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The cache listener of the plain handler: a cached answer reaches the page marked as cached,
 * without the request-complete call; a cached answer with no body becomes "code::message".
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCallBackWithCacheTest {

    /**
     * Records only what the cache path can produce; failures are ignored.
     */
    static class Recorder extends MtopRemoteCallback {
        MtopBaseReturn answer;
        Map<String, Object> extra;
        boolean completed;

        @Override
        public void onMtopFailed(RemoteContext context, Map<String, Object> map, Exception e) {
        }

        @Override
        public void onMtopReturn(RemoteContext context, Map<String, Object> map, MtopBaseReturn ret, String raw) {
            answer = ret;
            extra = map;
        }

        @Override
        public void onRequestComplete(RemoteContext context, Map<String, Object> map, MtopResponse response) {
            completed = true;
        }
    }

    @Test
    public void aCachedAnswerWithoutBodyIsHandedOnAsCachedRetCode() {
        RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> rc = new RemoteContext<>();
        rc.setInfo(new MtopSDKInfo("mtop.test.mall.cached", "2.0"));
        Recorder callback = new Recorder();
        rc.setCallback(callback);
        // The second constructor argument is null, and the callback queue comes from the shared
        // default handler.
        MtopSDKHandler.DefaultCallBackWithCache<MtopSDKInfo, Object, MtopRemoteCallback> listener =
                new MtopSDKHandler.DefaultCallBackWithCache<>(rc, null, MtopSDKHandler.getMtopSDKDefault().getCallbackQueue());

        // The response has no data body, only the code FAIL_SYS_CACHE_STALE and the message stale.
        // These become the ret FAIL_SYS_CACHE_STALE::stale, whose code part is read back below.
        listener.onCached(new MtopCacheEvent(new MtopResponse("FAIL_SYS_CACHE_STALE", "stale")), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(callback.answer);
        assertEquals("FAIL_SYS_CACHE_STALE", callback.answer.getRetCodeAtIndex(0));
        // The API name comes from the MtopSDKInfo set on the context, since the response was built
        // without one.
        assertEquals("mtop.test.mall.cached", callback.answer.getApi());
        assertEquals(Boolean.TRUE, callback.extra.get(MtopSDKHandler.IS_CACHED_KEY));
        // A cached answer does not count as the request completing.
        assertEquals(false, callback.completed);
    }
}
