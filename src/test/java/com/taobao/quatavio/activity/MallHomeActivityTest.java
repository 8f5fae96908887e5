package com.taobao.quatavio.activity;

// Needs the manifest entry for MallHomeActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.taobao.shoppingstreets.fragment.MallHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mall link opens the mall home page for the mall the link names, outside the tab frame. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeActivityTest {

    @Test
    public void showsTheMallHomeOfTheLinkedMall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://mall/home?mallId=42"));
        MallHomeActivity activity = Robolectric.buildActivity(MallHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MallHomeFragment fragment = activity.mHomeFragment;
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Bundle args = fragment.getArguments();
        assertEquals(42L, args.getLong("mall_id_key"));
        assertFalse(args.getBoolean("FROM_TAB", true));
    }
}
