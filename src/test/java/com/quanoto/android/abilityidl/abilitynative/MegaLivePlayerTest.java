package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.LivePlayerEnterLiveParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.intime.window.AliveVideoWindowService;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * A tap on the floating live window (AliveVideoWindowService.startMiniProgram) enters the live
 * room through MegaLivePlayer: the app's live room page opens for the live id; no id is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaLivePlayerTest {

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(AliveVideoWindowService.class, "instance", null);
        Login.logout();
    }

    @Test
    public void aTapOnTheWindowOpensTheLiveRoom() {
        // the live room is for signed-in users (the live module's provider says so at the start)
        Login.signIn("viewer", "7");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> tap = new HashMap<>();
        tap.put("liveId", "301734580840060");

        AliveVideoWindowService.getInstance().startMiniProgram(tap);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("miaojie://live/audience?liveId=301734580840060", next.getDataString());
    }

    @Test
    public void noLiveIdIsRefused() {
        ErrorResult error = MegaLivePlayer.createInstance()
                .anchorEndterLive(LivePlayerEnterLiveParams.createInstanceOrNull()).getError();

        assertEquals("400", error.getCode());
    }
}
