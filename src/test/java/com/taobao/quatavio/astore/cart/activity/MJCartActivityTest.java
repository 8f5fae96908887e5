/*
 * Starts MJCartActivity under Robolectric and checks that the cart fragment sits in
 * R.id.root_layout with its view already built. A second test checks that recreating the activity
 * leaves exactly one MJCartFragment in the fragment manager.
 */
package com.taobao.quatavio.astore.cart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.astore.cart.fragment.MJCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cart screen hosts the cart fragment in its root layout. Uses layout activity_wx
 * (@id/root_layout) and the cart fragment's layouts; MJCartActivity is in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class MJCartActivityTest {

    @Test
    public void opensWithTheCartFragment() {
        MJCartActivity activity = Robolectric.buildActivity(MJCartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The lookup is by container id, so it also shows the fragment was placed in root_layout.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        assertTrue(fragment instanceof MJCartFragment);
        assertNotNull(fragment.getView());
    }

    @Test
    public void keepsOneCartFragmentAfterRecreation() {
        // The fragment comes back from saved state after recreate(); a count of two would mean the
        // activity added another one on top.
        MJCartActivity activity = Robolectric.buildActivity(MJCartActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MJCartFragment).count());
    }
}
