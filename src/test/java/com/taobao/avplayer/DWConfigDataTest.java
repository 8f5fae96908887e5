/*
 * Builds DWConfigData from one JSON object holding an ad block, JS templates and extendsParam,
 * then checks each getter; a second test passes null data.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player config answers the ads it holds, "$" template references, and per-network video sizes (0 when not digits). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWConfigDataTest {

    @Test
    public void readsAdsTemplatesAndSizes() throws Exception {
        DWConfigData config = new DWConfigData(new JSONObject("{"
                + "\"ad\":{\"beginAd\":{\"url\":\"a.mp4\"}},"
                + "\"jsTemplates\":{\"card\":\"<div/>\"},"
                + "\"extendsParam\":{\"videoDuraion\":\"15\",\"videoSize\":{\"WIFI\":\"2048\",\"4G\":\"1.5\"}}}"));

        assertNotNull(config.getBeginAD());
        assertNull(config.getEndAD());
        // A template is found only by its "$"-prefixed name; the bare name gives null.
        assertEquals("<div/>", config.getJsTemplate("$card"));
        assertNull(config.getJsTemplate("card"));
        assertEquals(15, config.getVideoPlayTimes());
        assertEquals(2048, config.getVideoSize("WIFI"));
        // "1.5" is not all digits, so it yields 0, the same as the absent "3G" network.
        assertEquals(0, config.getVideoSize("4G"));
        assertEquals(0, config.getVideoSize("3G"));
    }

    @Test
    public void noDataHasNoAds() {
        // Null data yields no pause ad and throws nothing.
        assertNull(new DWConfigData(null).getPauseAD());
    }
}
