package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanoto.android.megability_kit.MegaInitTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Native code opens the list of the user's collected data through the privacy ability: it first asks the gateway for the page's tokens. */
@RunWith(RobolectricTestRunner.class)
public class MegaPrivacyTest {

    @Test
    public void userInfoListAsksForTheTokens() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Mtop.clearSent();

        MegaPrivacy.createInstance().showPrivacyUserInfoListPage();

        List<Mtop.SentRequest> sent = Mtop.sent();
        assertTrue(sent.size() >= 1);
        assertEquals("mtop.mos.member.privacy.gettokens", sent.get(sent.size() - 1).apiName);
        assertEquals("1.0", sent.get(sent.size() - 1).version);
        Mtop.clearSent();
    }
}
