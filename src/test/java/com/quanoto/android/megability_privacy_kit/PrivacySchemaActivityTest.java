/*
 * Launches PrivacySchemaActivity with a view intent whose query holds a jumpAddress. It checks
 * that the activity starts exactly that address and is already finishing by the end of setup.
 */
package com.quanoto.android.megability_privacy_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy link screen: opens the address after "jumpAddress=" and closes.
 * Needs the manifest entry of a screen answering miaojie://membership/membershipCard.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySchemaActivityTest {

    @Test
    public void opensTheJumpAddressAndFinishes() {
        // The query value is itself a full scheme address and is written unencoded, so the
        // activity must take the raw query parameter as its target.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("miaojie://privacy?jumpAddress=miaojie://membership/membershipCard"));
        PrivacySchemaActivity activity =
                Robolectric.buildActivity(PrivacySchemaActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("miaojie://membership/membershipCard", next.getDataString());
        // Finishing is already true after setup, so the screen closes within its own creation with
        // no user input.
        assertTrue(activity.isFinishing());
    }
}
