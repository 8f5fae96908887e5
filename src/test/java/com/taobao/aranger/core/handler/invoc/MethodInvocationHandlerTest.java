/*
 * Checks how MethodInvocationHandler turns calls on a dynamic proxy of Counter into Call objects
 * sent over a remote channel, and how it reacts when a send fails. setUp puts a FakeChannel into
 * ChannelManager's static CHANNELS map under URI, so the handler's lookup by the provider URI of
 * createCall reaches it. tearDown removes it again, so the entry does not carry into other tests.
 * FakeChannel records each Call it receives and throws queued error codes only for calls that
 * carry a method wrapper, so the service-creation call always succeeds. The tests then read the
 * recorded calls to check names, one-way marking, retries and timestamp renewal.
 */
package com.taobao.aranger.core.handler.invoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.taobao.aranger.annotation.method.AutoRecover;
import com.taobao.aranger.annotation.method.MethodName;
import com.taobao.aranger.annotation.method.oneway;
import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.ipc.ChannelManager;
import com.taobao.aranger.core.ipc.channel.BaseRemoteChannel;
import com.taobao.aranger.core.wrapper.ServiceWrapper;
import com.taobao.aranger.exception.IPCException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MethodInvocationHandlerTest {

    /**
     * Each method takes a different path through the handler: a call renamed by MethodName, an
     * AutoRecover call, and a oneway void call.
     */
    interface Counter {
        @MethodName("count")
        int next(String key);

        @AutoRecover
        int recovering();

        @oneway
        void fire();
    }

    private static final Uri URI = Uri.parse("content://remote.test.provider");

    /** A remote process: answers a call by its method name, failing with the codes queued first. */
    static class FakeChannel extends BaseRemoteChannel {
        final List<Call> sent = new ArrayList<>();
        /**
         * The flag is snapshotted at send time because the retry test shows the same Call object
         * is sent twice, so reading it afterwards would only show its last value.
         */
        final List<Boolean> autoRecoverAtSend = new ArrayList<>();
        /**
         * A FIFO of error codes. Each queued code fails exactly one method call and is then
         * removed.
         */
        final List<Integer> failures = new ArrayList<>();

        @Override
        public Reply sendCall(Call call) throws IPCException {
            sent.add(call);
            autoRecoverAtSend.add(call.isAutoRecover());
            // A call without a method wrapper (the creation call) never fails and gets a null
            // reply. Method calls get 7 when no failure is queued.
            if (call.getMethodWrapper() != null && !failures.isEmpty()) {
                throw new IPCException(failures.remove(0), "remote gone");
            }
            return new Reply(call.getMethodWrapper() == null ? null : 7);
        }
    }

    private FakeChannel channel;
    private Call createCall;

    @SuppressWarnings("unchecked")
    private static Map<Uri, BaseRemoteChannel> channels() throws Exception {
        Field f = ChannelManager.class.getDeclaredField("CHANNELS");
        f.setAccessible(true);
        // The unchecked cast assumes the map is keyed by provider Uri, as the puts and removes
        // below use it.
        return (Map<Uri, BaseRemoteChannel>) f.get(null);
    }

    @Before
    public void setUp() throws Exception {
        channel = new FakeChannel();
        channels().put(URI, channel);
        // createCall is the handler's template: its stamp "t0" and name "counter" appear on every
        // method call the handler sends.
        createCall = Call.obtain().setRemoteProviderUri(URI).setServiceWrapper(ServiceWrapper.obtain()
                .setTimeStamp("t0").setServiceInterfaceClass(Counter.class.getName()).setServiceName("counter"));
    }

    @After
    public void tearDown() throws Exception {
        channels().remove(URI);
    }

    private Counter proxy(MethodInvocationHandler handler) {
        return (Counter) Proxy.newProxyInstance(Counter.class.getClassLoader(), new Class<?>[]{Counter.class}, handler);
    }

    @Test
    public void callIsSentUnderItsAnnotatedNameAndAnswersTheReply() {
        Counter counter = proxy(new MethodInvocationHandler(createCall));

        assertEquals(7, counter.next("a"));
        counter.fire();

        Call first = channel.sent.get(0);
        assertEquals("count", first.getMethodWrapper().getMethodName());
        assertFalse(first.getMethodWrapper().isVoid());
        assertEquals("t0", first.getServiceWrapper().getTimeStamp());
        assertEquals("counter", first.getServiceWrapper().getName());
        assertSame(URI, first.getRemoteProviderUri());
        assertFalse(first.isOneWay());
        Call second = channel.sent.get(1);
        assertEquals("fire", second.getMethodWrapper().getMethodName());
        assertTrue(second.getMethodWrapper().isVoid());
        assertTrue(second.isOneWay());
    }

    @Test
    public void autoRecoverRecreatesTheInstanceWithANewStampAndRetriesOnce() {
        MethodInvocationHandler handler = new MethodInvocationHandler(createCall);
        // With code 22 queued once, recovering() first fails. The handler resends createCall,
        // which gets a new stamp, then resends the same failed Call carrying that stamp, and the
        // resend answers 7.
        channel.failures.add(22);

        assertEquals(7, proxy(handler).recovering());

        // failed call, creation call, retry
        assertEquals(3, channel.sent.size());
        assertSame(createCall, channel.sent.get(1));
        String newStamp = createCall.getServiceWrapper().getTimeStamp();
        assertNotEquals("t0", newStamp);
        Call retry = channel.sent.get(2);
        assertSame(channel.sent.get(0), retry);
        assertEquals(newStamp, retry.getServiceWrapper().getTimeStamp());
        // The flag is true on the first send and false on the retry, so a second failure on the
        // retry would not trigger another recovery.
        assertEquals(Boolean.TRUE, channel.autoRecoverAtSend.get(0));
        assertEquals(Boolean.FALSE, channel.autoRecoverAtSend.get(2));
    }

    @Test
    public void otherErrorsAndCallsWithoutAutoRecoverAreRethrown() {
        Counter counter = proxy(new MethodInvocationHandler(createCall));
        // Code 5 on an AutoRecover method and code 22 on a method without AutoRecover both escape.
        // Counter declares no IPCException, so the proxy wraps it in UndeclaredThrowableException.
        channel.failures.add(5);
        try {
            counter.recovering();
            fail();
        } catch (java.lang.reflect.UndeclaredThrowableException e) {
            assertEquals(5, ((IPCException) e.getCause()).getErrorCode());
        }
        channel.failures.add(22);
        try {
            counter.next("a");
            fail();
        } catch (java.lang.reflect.UndeclaredThrowableException e) {
            assertEquals(22, ((IPCException) e.getCause()).getErrorCode());
        }
        // Only the two failed calls were sent: no creation call was made and the stamp is still
        // "t0".
        assertEquals(2, channel.sent.size());
        assertEquals("t0", createCall.getServiceWrapper().getTimeStamp());
    }
}
