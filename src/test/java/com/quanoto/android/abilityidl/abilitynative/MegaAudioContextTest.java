package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(MegaNativeAbilityLoader.load("AudioContext", "native") instanceof AudioAbility);
        final List<ErrorResult> errors = new ArrayList<>();

        MegaAudioContext.createInstance().play(new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(1, errors.size());
        assertEquals("UNPREPARED", errors.get(0).getCode());
    }
}
