/*
 * Starts KakaLibPosterScanningResActivity with a KakaLibScanningModel built from a JSON string and
 * checks whether setup leaves it open or finishes it. The card's content field is itself JSON,
 * escaped inside a string, and holds imgId, title and an optional actionList. A null card, or
 * input that is not JSON at all, finishes the screen. A missing action list, an action string one
 * character long, and a title-only poster all leave it open.
 */
package com.cyrarex.kakalib.posterscanning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The poster result screen parses the scanned card; a card it cannot read closes the screen.
 * Needs layout kakalib_posterscanning_activity (layout_posterscanning_actioncontainer,
 * layout_posterscanning_hud, btn_posterscanning_back).
 */
@RunWith(RobolectricTestRunner.class)
public class KakaLibPosterScanningResActivityTest {

    /**
     * Puts the model under the extra key kakaPosterScanningModel and runs create, start and
     * resume.
     */
    private static KakaLibPosterScanningResActivity start(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibPosterScanningResActivity.class);
        intent.putExtra("kakaPosterScanningModel", new KakaLibScanningModel(json));
        return Robolectric.buildActivity(KakaLibPosterScanningResActivity.class, intent).setup().get();
    }

    @Test
    public void readableCardStaysAndUnreadableCardCloses() {
        String good = "{\"card\":{\"cardNo\":7,\"content\":\"{\\\"imgId\\\":\\\"img1\\\",\\\"title\\\":\\\"秋季海报\\\",\\\"actionList\\\":[]}\"}}";
        assertFalse(start(good).isFinishing());
        assertTrue(start("{\"card\":null}").isFinishing());
        assertTrue(start("not json").isFinishing());
    }

    @Test
    public void aCardWithoutAnActionListIsShownWithNoActions() {
        String noActions = "{\"card\":{\"cardNo\":8,\"content\":\"{\\\"imgId\\\":\\\"img2\\\",\\\"title\\\":\\\"t\\\"}\"}}";
        assertFalse(start(noActions).isFinishing());
    }

    /**
     * Builds a card whose escaped content carries the given action list. Each quote in the list
     * gets a backslash so it survives inside the content string; for example {"x":0} becomes
     * {\"x\":0}.
     */
    private static String card(String actionList) {
        return "{\"card\":{\"cardNo\":9,\"content\":\"{\\\"imgId\\\":\\\"img3\\\",\\\"title\\\":\\\"t\\\","
                + "\\\"actionList\\\":" + actionList.replace("\"", "\\\"") + "}\"}}";
    }

    @Test
    public void anActionWithAOneCharacterActionStringIsSkipped() {
        // The action value x is one character long, and the card is still shown.
        String json = card("[{\"cycle\":0,\"time\":0,\"delay\":0,\"x\":0,\"y\":0,\"action\":\"x\"}]");
        assertFalse(start(json).isFinishing());
    }

    @Test
    public void aTitleOnlyPosterClosesItsLoadingDialogAndStaysWhenTheUserReturns() {
        // The only action is the tit: one, which makes this a title-only poster.
        String json = card("[{\"cycle\":0,\"time\":0,\"delay\":0,\"x\":0,\"y\":100,\"action\":\"tit:Autumn\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibPosterScanningResActivity.class);
        intent.putExtra("kakaPosterScanningModel", new KakaLibScanningModel(json));
        ActivityController<KakaLibPosterScanningResActivity> controller =
                Robolectric.buildActivity(KakaLibPosterScanningResActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // After idling, no fragment is left under the tag loadding, so the loading dialog has been
        // dismissed.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("loadding"));

        // Leaves the screen and comes back through the full lifecycle, which must not finish it.
        controller.pause().stop().restart().start().resume();

        assertFalse(controller.get().isFinishing());
    }
}
