/*
 * Sends three empty messages through a ServiceSafeHandler wrapping a ServiceCallBack whose handler
 * throws on message 2, then runs the main looper. All three messages must reach the target in
 * order, so the exception from the second does not stop the third, and the handler must be bound
 * to the main looper.
 */
package com.taobao.quatavio.model;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceSafeHandlerTest {

    @Test
    public void forwardsMessagesToTargetAndSwallowsItsFailure() {
        final List<Integer> seen = new ArrayList<>();
        ServiceCallBack target = new ServiceCallBack() {
            @Override
            public void handlerMessage(Message msg) {
                seen.add(msg.what);
                // Only the middle message fails, so a swallowed failure shows up as message 3
                // still arriving.
                if (msg.what == 2) {
                    throw new IllegalStateException("boom");
                }
            }
        };
        ServiceSafeHandler handler = new ServiceSafeHandler(target);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
        // The messages wait on the main looper and are delivered only when it is idled here.
        ShadowLooper.idleMainLooper();
        assertEquals(3, seen.size());
        assertEquals(Integer.valueOf(3), seen.get(2));
        assertEquals(Looper.getMainLooper(), handler.getLooper());
    }
}
