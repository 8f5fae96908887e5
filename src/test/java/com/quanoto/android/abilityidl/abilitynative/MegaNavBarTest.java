/*
 * Calls the nav bar ability without ever handing it a page; it acts on the activity the test has
 * just set up. The first test builds an AppCompatActivity with an action bar theme, sets a title
 * and hides the bar. The second builds a plain Activity with no support action bar. There, a
 * colour string that does not parse is refused with 400 and a valid one with NO_NAVBAR. A shared
 * callback collects errors in call order.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.NavBarToggleNavBarVisibilityParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Native code sets the top page's navigation bar: the title and the bar's visibility change; a
 * colour that does not parse is refused, and a page with no action bar says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaNavBarTest {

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
    public void titleAndVisibilityOfTheTopPage() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so the page gets an action bar for
        // getSupportActionBar.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        AppCompatActivity page = controller.setup().get();

        MegaNavBar.createInstance().setTitle("商场详情", callback);
        // Params deserialized from an empty map have no fields set, and hide is still expected to
        // hide the bar.
        MegaNavBar.createInstance().hide(NavBarToggleNavBarVisibilityParams.deserialize(new HashMap<String, Object>()), callback);

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("商场详情", page.getTitle().toString());
        assertFalse(page.getSupportActionBar().isShowing());
    }

    @Test
    public void aBadColourAndAPageWithNoBarAreRefused() {
        Robolectric.buildActivity(Activity.class).setup();

        // On a page with no bar, this still fails with 400 rather than NO_NAVBAR, so the colour is
        // checked before the bar is looked up.
        MegaNavBar.createInstance().setBgColor("not-a-colour", callback);
        // A colour that parses gets past that check and then fails on the missing action bar.
        MegaNavBar.createInstance().setBgColor("#FF5000", callback);

        // One error per call, in call order.
        assertEquals(2, errors.size());
        assertEquals("400", errors.get(0).getCode());
        assertEquals("NO_NAVBAR", errors.get(1).getCode());
    }
}
