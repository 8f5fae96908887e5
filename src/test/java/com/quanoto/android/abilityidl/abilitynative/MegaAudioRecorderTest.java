package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** No recorder is in the app: a native start of a 10 s recording is refused with the 500 error naming the missing class. */
@RunWith(RobolectricTestRunner.class)
public class MegaAudioRecorderTest {

    @Test
    public void startWithoutARecorderIsRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        MegaAudioRecorder.createInstance().start(10, new IMegaAudioRecorderRecordEvents() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(errors.toString(), 1, errors.size());
        assertEquals("500", errors.get(0).getCode());
        assertTrue(errors.get(0).getMsg(), errors.get(0).getMsg().contains("AudioRecorderAbility"));
    }
}
