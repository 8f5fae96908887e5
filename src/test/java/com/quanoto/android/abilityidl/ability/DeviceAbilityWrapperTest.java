/*
 * Sets the music stream to half its maximum and reads the volume through the hub. It then sets a
 * volume listener, raises the stream to the maximum, and sends the system's volume-change
 * broadcast. After idling the main looper, the list should hold the read and one change answer,
 * both as shares of the maximum.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page reads the media volume through the hub ("device.getMediaVolume") as a share of the
 * maximum, and a volume listener hears the new share when the system reports a change.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAbilityWrapperTest {

    @Test
    public void theVolumeIsReadAndItsChangesHeard() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division: if the maximum were 15, this would set 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        final List<ExecuteResult> answers = new ArrayList<>();
        IOnCallbackListener listener = new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        };

        hub.asyncCall("device", "getMediaVolume", new AbilityContext(), new HashMap<String, Object>(), listener);
        // The listener is set before the volume change, so the change below is heard.
        hub.asyncCall("device", "setMediaVolumeListener", new AbilityContext(), new HashMap<String, Object>(), listener);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // Setting the volume alone does not notify. The test sends the volume-change broadcast
        // itself.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // Delivers the broadcast to registered receivers before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 2, answers.size());
        // The expected share uses the same integer step, for example 7 / 15.0 ≈ 0.4667, not
        // exactly 0.5.
        assertEquals((max / 2) / (double) max, ((Number) answers.get(0).getData().get("volume")).doubleValue(), 0.0001);
        assertEquals("onVolumeChanged", answers.get(1).getType());
        // At the maximum the share is 1.0.
        assertEquals(1.0, ((Number) answers.get(1).getData().get("volume")).doubleValue(), 0.0001);
    }
}
