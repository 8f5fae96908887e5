/*
 * Drives PrivacyAbility through an ability context wrapped around a bare Robolectric activity.
 * Consent is set to true and then to false through agreePolicy, and each time it is read back from
 * the compliance kit's static flag. The second read shows that the value is overwritten and not
 * only ever set. After that, the third-party sharing page call must start ThirdLibActivity from
 * the host.
 */
package com.quanoto.android.megability_privacy_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.env.IAbilityContext;
import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.baidu.haotian.compliance.xclient.privacycontrol.ui.ThirdLibActivity;
import com.quanoto.android.abilityidl.ability.PrivacyAgreeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The privacy ability: the page's consent goes to the compliance kit; the third-party page opens. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAbilityTest {

    @Test
    public void consentIsPassedOnAndTheThirdPartyPageOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The context wraps the host activity, so any activity the ability starts shows up in the
        // host's shadow.
        IAbilityContext context = MegaAbilityContext.create(host);
        PrivacyAbility ability = new PrivacyAbility();
        // The same mutable map is deserialized twice, so changing its "agree" entry between the
        // calls gives a second params object with the opposite value.
        Map<String, Object> agree = new HashMap<>();
        agree.put("agree", true);

        ability.agreePolicy(context, PrivacyAgreeParams.deserialize(agree));
        assertTrue(PrivacyKit.isAgreePolicy());
        agree.put("agree", false);
        ability.agreePolicy(context, PrivacyAgreeParams.deserialize(agree));
        assertTrue(!PrivacyKit.isAgreePolicy());

        ability.showPrivacyThirdSharedPage(context);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ThirdLibActivity.class.getName(), next.getComponent().getClassName());
    }
}
