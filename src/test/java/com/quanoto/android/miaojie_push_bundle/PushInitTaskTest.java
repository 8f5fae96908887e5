package com.quanoto.android.miaojie_push_bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quanoto.android.miaojie_base_push_bundle.config.PushConfigs;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * The push start task registers its kick-off processor with the push host; it takes every
 * custom message. (A kick-off naming another device cannot be driven here: the analytics
 * stand-in gives no device id, so IntimeRuntime.getDeviceId() is empty and the task ignores it.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushInitTaskTest {

    @Test
    public void registersAKickOffProcessorForEveryPushType() {
        Application app = RuntimeEnvironment.getApplication();
        List<PushProcessor> before = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());

        new PushInitTask().run(app, new HashMap<String, Object>());

        List<PushProcessor> added = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());
        added.removeAll(before);
        assertEquals(1, added.size());
        PushProcessor kickOff = added.get(0);
        assertTrue(kickOff.isTargetPushType("any-type"));

        int sent = Mtop.sent().size();
        kickOff.dispatchMessage("{\"kickOff\":false,\"kickOffId\":\"another-device\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Mtop.sent().size());
    }

    /** A custom message that is no JSON object, or a kick-off without its id, is let pass. */
    @Test
    public void aMessageThatIsNoKickOffIsLetPass() {
        Application app = RuntimeEnvironment.getApplication();
        List<PushProcessor> before = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());
        new PushInitTask().run(app, new HashMap<String, Object>());
        List<PushProcessor> added = new ArrayList<>(PushConfigs.getInstance().getPushProcessors());
        added.removeAll(before);
        PushProcessor kickOff = added.get(0);

        int sent = Mtop.sent().size();
        kickOff.dispatchMessage("新品上架，快来看看");
        kickOff.dispatchMessage("{\"kickOff\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Mtop.sent().size());
    }
}
