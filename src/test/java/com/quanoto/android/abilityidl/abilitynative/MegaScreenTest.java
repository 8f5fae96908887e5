/*
 * setUp runs the init task before each test, and errors from the calls that take a callback go
 * into one list. getStatusBarHeight is checked against ScreenUtil on the application. keepOn is
 * checked on the window flags of the activity built in that test. setOrientation is checked only
 * through the error it reports.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.ScreenSetOrientationParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.runtime.utils.ScreenUtil;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The live debug screen asks MegaScreen for the status bar height and gets the system's; keepOn
 * changes the top screen's window, and an orientation that is neither portrait nor landscape is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaScreenTest {

    /**
     * Stays empty when a call succeeds; each onError adds one entry.
     */
    private final List<ErrorResult> errors = new ArrayList<>();
    private final IMegaAbilityCallback callback = new IMegaAbilityCallback() {
        @Override
        public void onError(ErrorResult result) {
            errors.add(result);
        }
    };

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @Test
    public void statusBarHeightIsTheSystems() {
        // The expected int is boxed so that it compares equal with the Integer that getData()
        // returns.
        assertEquals(Integer.valueOf(ScreenUtil.getStatusBarHeight(RuntimeEnvironment.getApplication())),
                MegaScreen.createInstance().getStatusBarHeight().getData());
    }

    @Test
    public void keepOnChangesTheTopScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MegaScreen.createInstance().keepOn(true, callback);

        assertTrue(errors.toString(), errors.isEmpty());
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so the mask is non-zero only when
        // that bit is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void anUnknownOrientationIsRefused() {
        // Built so that the call has a top screen; the orientation value is what is under test.
        Robolectric.buildActivity(Activity.class).setup();
        HashMap<String, Object> data = new HashMap<>();
        data.put("orientation", "upside-down");

        MegaScreen.createInstance().setOrientation(ScreenSetOrientationParams.deserialize(data), callback);

        assertEquals(1, errors.size());
        // A bad value is reported once, with the code "400".
        assertEquals("400", errors.get(0).getCode());
    }
}
