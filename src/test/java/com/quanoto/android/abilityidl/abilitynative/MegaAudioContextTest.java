/*
 * Tests two paths of the audio player. The first runs the init task and calls play on
 * MegaAudioContext with nothing prepared, expecting an immediate UNPREPARED error. The second
 * builds AudioAbility directly over a MegaAbilityContext and gives ShadowMediaPlayer a one-second
 * source. It then prepares the source, turns looping on, plays, and advances the main looper by
 * 1100 ms. The events the listener hears must be ready then loop, with no end or error.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.env.IAbilityContext;
import com.quanoto.android.abilityidl.ability.AudioContextBoolProperty;
import com.quanoto.android.abilityidl.ability.AudioContextPrepareParams;
import com.quanoto.android.abilityidl.ability.AudioContextStatusInfo;
import com.quanoto.android.abilityidl.ability.AudioContextTimeUpdateInfo;
import com.quanoto.android.abilityidl.ability.IAudioContextAudioEvent;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.MegaNativeAbilityLoader;
import com.quanoto.android.megability_audiocontext_kit.AudioAbility;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code's audio player from the AudioContext ability refuses to play before a sound was prepared. */
@RunWith(RobolectricTestRunner.class)
public class MegaAudioContextTest {

    @Test
    public void playBeforePrepareIsRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms the native loader yields the kit's AudioAbility for "AudioContext", which
        // MegaAudioContext calls into.
        assertTrue(MegaNativeAbilityLoader.load("AudioContext", "native") instanceof AudioAbility);
        final List<ErrorResult> errors = new ArrayList<>();

        // Only onError is overridden; the test expects play to fail synchronously, since it reads
        // errors without idling.
        MegaAudioContext.createInstance().play(new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(1, errors.size());
        assertEquals("UNPREPARED", errors.get(0).getCode());
    }

    @Test
    public void aLoopingSoundReportsItsLoop() {
        String src = "https://media.example.com/bell.mp3";
        // MediaInfo(1000, 0) gives the source a 1000 ms duration and no preparation delay, so
        // prepare completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioAbility audio = new AudioAbility();
        IAbilityContext context = MegaAbilityContext.create(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        audio.setEventListener(context, new IAudioContextAudioEvent() {
            @Override public void onPlay() { }
            @Override public void onPause() { }
            @Override public void onReady(AudioContextStatusInfo result) { heard.add("ready"); }
            @Override public void onStop() { }
            @Override public void onLoop() { heard.add("loop"); }
            @Override public void onTimeUpdate(AudioContextTimeUpdateInfo result) { }
            @Override public void onSeeking() { }
            @Override public void onSeekComplete() { }
            @Override public void onEnd() { heard.add("end"); }
            @Override public void onError(ErrorResult result) { heard.add("error"); }
        });
        // Errors from the calls themselves also land in heard as "error", so any failed call
        // breaks the expected list.
        IAbilityCallback ignore = new IAbilityCallback() {
            @Override public void onError(ErrorResult result) { heard.add("error"); }
        };

        audio.prepare(context, AudioContextPrepareParams.createInstanceOrNull(src), ignore);
        // Idling lets prepare complete and report ready before looping and play are set.
        shadowOf(Looper.getMainLooper()).idle();
        // Looping is turned on before play, so reaching the end of the sound reports loop instead
        // of end.
        audio.setLoop(context, AudioContextBoolProperty.createInstanceOrNull(true), ignore);
        audio.play(context, ignore);
        // the one-second sound plays to its end once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The ability is destroyed before heard is read.
        audio.onDestroy();

        // 1100 ms covers exactly one pass of the 1000 ms sound, so the list has one ready followed
        // by one loop.
        assertEquals("[ready, loop]", heard.toString());
    }
}
