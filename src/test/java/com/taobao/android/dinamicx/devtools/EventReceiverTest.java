/*
 * Checks a MicroEventBus round trip. sendMicroEvent packs an event into an intent with the given
 * pack handler, and the bus instance unpacks it with its registered unpack handler and hands it to
 * the listeners registered under the event's name. Delivery happens on the main looper, so each
 * send is followed by idling it, and destroy stops any further delivery.
 */
package com.taobao.android.dinamicx.devtools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The micro event bus's receiver (MicroEventBus.EventReceiver): a sent event reaches the listeners of its name, unpacked. */
@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    @Test
    public void deliversUnpackedEventToListenersOfItsNameOnly() {
        Context context = RuntimeEnvironment.getApplication();
        MicroEventBus bus = MicroEventBus.createInstance(context);
        bus.addEventUnPackHandler(new MicroEventBus.EventUnPackHandler<String>() {
            @Override
            public MicroEventBus.MicroEvent<String> unpack(String name, Intent intent) {
                MicroEventBus.MicroEvent<String> e = new MicroEventBus.MicroEvent<>();
                e.event = intent.getStringExtra("payload");
                return e;
            }
        });
        final List<String> got = new ArrayList<>();
        bus.addOnReceivedMicroEventListener("refresh", event -> got.add(event.name + "=" + event.event));
        // A listener on a different name; it must never fire for "refresh".
        bus.addOnReceivedMicroEventListener("other", event -> got.add("other"));

        MicroEventBus.MicroEvent<String> sent = new MicroEventBus.MicroEvent<>();
        sent.name = "refresh";
        sent.event = "tpl-3";
        MicroEventBus.EventPackHandler<String> packer = (me, intent) -> intent.putExtra("payload", me.event);
        MicroEventBus.sendMicroEvent(context, sent, packer);
        ShadowLooper.idleMainLooper();
        // A single entry: the "refresh" listener ran once and the "other" listener did not run at
        // all.
        assertEquals("[refresh=tpl-3]", got.toString());

        bus.destroy();
        // After destroy the same event is sent again, but the list keeps its single entry.
        MicroEventBus.sendMicroEvent(context, sent, packer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
    }
}
