package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native mall home asks for its mall's page when it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewMallHomeFragmentTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void asksForTheMallsPage() {
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        NewMallHomeFragment page = new NewMallHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(MallParentFragment.FROM_TAB, false);
        args.putLong("mall_id_key", 42L);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.taobao.taojie.getNewMallPoiPageInfo".equals(sent.apiName)) {
                assertEquals("42", sent.params.get("mallId"));
                asked = true;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), asked);
        // The page's list fills the screen inside its refresh layout; without an answer the error shows its retry.
        assertTrue(page.getView().findViewById(R.id.home_refresh_list).getHeight() > host.getWindow().getDecorView().getHeight() / 2);
        assertEquals("刷新", ((TextView) page.getView().findViewById(R.id.btn_error)).getText().toString());
    }
}
