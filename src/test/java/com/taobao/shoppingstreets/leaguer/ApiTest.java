package com.taobao.shoppingstreets.leaguer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.quatavio.business.datamanager.ApiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member card's gateway calls are registered with the api table as the class loads: each name
 * with its version and whether it needs a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {

    @Test
    public void theCardCallsAreRegisteredWithTheirVersionsAndSignIn() {
        ApiProvider.ApiInfo rights = ApiProvider.findApi(Api.mtop_taobao_xlife_member_getPOIRightsSnapshots);
        assertEquals("3.0", rights.version);
        assertTrue(rights.needLogin);

        ApiProvider.ApiInfo stores = ApiProvider.findApi(Api.mtop_taobao_xlife_member_getstoresbycardtemplateid);
        assertEquals("1.0", stores.version);
        assertFalse(stores.needLogin);

        assertEquals("mtop.taobao.xlife.card.checktradestatusbeforecardrefund",
                ApiProvider.findApi(Api.mtop_tabao_xlife_card_checktradestatusbeforecardrefund).api);
    }
}
