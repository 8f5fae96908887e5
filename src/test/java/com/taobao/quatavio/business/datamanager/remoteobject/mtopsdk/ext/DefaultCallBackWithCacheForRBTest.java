/*
 * Drives the ext handler's cache listener directly with a cached response, without any network
 * send. It builds a RemoteContext around a local Recorder, wraps a response whose byte data is a
 * full JSON envelope in an MtopCacheEvent, calls onCached, and idles the main looper so the
 * callback runs. The assertions check three things: the body is parsed into the answer, the extra
 * map flags the answer as cached, and onRequestComplete is not called for a cache hit.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * RemoteBusiness's cache call on the ext handler's cache listener: the cached body reaches the
 * page, marked as cached, and the parsed out-do is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCallBackWithCacheForRBTest {

    /**
     * Keeps the answer, the extra map passed with it, and whether onRequestComplete ran; failures
     * are not recorded in this test.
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
    public void aCachedBodyReachesThePageMarkedCached() {
        RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> rc = new RemoteContext<>();
        rc.setInfo(new MtopSDKInfo("mtop.test.mall.list", "1.0"));
        Recorder callback = new Recorder();
        rc.setCallback(callback);
        MtopExtSDKHandler.DefaultCallBackWithCacheForRB<MtopSDKInfo, Object, MtopRemoteCallback> listener =
                new MtopExtSDKHandler.DefaultCallBackWithCacheForRB<>(rc, null,
                        MtopExtSDKHandler.getMtopExtSDKDefault().getCallbackQueue());
        MtopResponse cached = new MtopResponse("mtop.test.mall.list", "1.0", "SUCCESS", "ok");
        // The byte data holds the whole envelope (api, v, ret and data), which the listener turns
        // into the answer the page receives.
        cached.setBytedata("{\"api\":\"mtop.test.mall.list\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"count\":\"3\"}}"
                .getBytes(StandardCharsets.UTF_8));

        // Only the event is supplied, so the listener has to reach the callback through the
        // RemoteContext it was built with.
        listener.onCached(new MtopCacheEvent(cached), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(callback.answer);
        assertEquals("SUCCESS", callback.answer.getRetCodeAtIndex(0));
        // The cached flag must be exactly Boolean.TRUE under IS_CACHED_KEY, since that key is how
        // a page tells a cached answer from a fresh one.
        assertEquals(Boolean.TRUE, callback.extra.get(MtopSDKHandler.IS_CACHED_KEY));
        // A cache hit does not end the request, so onRequestComplete must not have been called.
        assertFalse(callback.completed);
    }
}
