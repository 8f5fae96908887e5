package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code sends a chat message through the IM ability; while the chat SDK is not signed in, the caller is told so. */
@RunWith(RobolectricTestRunner.class)
public class MegaIMTest {

    @Test
    public void sendingBeforeImSignInIsRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        MegaIM.createInstance().sendMessage("guide_1024", "您好，请问还有货吗", new IMegaIMSendMessageEvent() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(1, errors.size());
        assertEquals("腾讯Im未登录", errors.get(0).getCode());
    }
}
