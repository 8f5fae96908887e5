package com.quanoto.android.miaojie_im_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IM debug screen opens the IM pages it names: the contact and group lists. */
@RunWith(RobolectricTestRunner.class)
public class BundleImDebugActivityTest {

    private BundleImDebugActivity screen;

    @After
    public void tearDown() {
        // The screen adds itself as a push processor when it opens and never takes itself off.
        if (screen != null) {
            UmBusinessPushManager.getInstance().removeCustomMessageProcessor(screen);
        }
    }

    @Test
    public void opensTheContactAndGroupLists() {
        screen = Robolectric.buildActivity(BundleImDebugActivity.class).setup().get();

        screen.jumpContact(null);
        Intent contact = shadowOf(screen).getNextStartedActivity();
        screen.jumpGroupList(null);
        Intent groups = shadowOf(screen).getNextStartedActivity();

        assertNotNull(contact);
        assertEquals(ImContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
    }
}
