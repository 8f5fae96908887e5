package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.taobao.shoppingstreets.activity.BaseActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shop page asks for the details of the shop it is given when it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopPOIFragmentTest {

    /** A plain screen of the app's base kind. */
    public static class Host extends BaseActivity {
    }

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void asksForTheShopsDetails() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        ShopPOIFragment page = new ShopPOIFragment();
        Bundle args = new Bundle();
        args.putLong("shop_id_key", 5150L);
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            asked |= sent.params.containsValue("5150");
        }
        assertTrue(Mtop.sent().toString(), asked);
        // The page registers with the cart counter until it is destroyed.
        controller.destroy();
    }
}
