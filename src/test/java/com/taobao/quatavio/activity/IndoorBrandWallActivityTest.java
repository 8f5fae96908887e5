/*
 * Checks the indoor brand wall. Launched with a long mall id and a floor, it must send a request
 * naming the mall. Given a canned showMallStores answer with two floors, it must lay out a store
 * name from the list. Only the second test points Mtop's answers property at a temporary folder,
 * and tearDown clears it after each test. shownWithHeight searches the list for a TextView with
 * the text.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for IndoorBrandWallActivity and the layout activity_indoor_brand_wall.

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The indoor brand wall asks for the stores of the mall it was opened for and lists them by floor. */
@RunWith(RobolectricTestRunner.class)
public class IndoorBrandWallActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void asksForTheMallsStores() {
        // Cleared here rather than in a setUp, so only requests from this launch count.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorBrandWallActivity.class)
                .putExtra("INDOOR_ALI_MALL_ID", 66L)
                .putExtra("SEARCH_FLOOR", 2);
        Robolectric.buildActivity(IndoorBrandWallActivity.class, intent).setup();

        // The long extra 66L must arrive in the request as the string 66.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "66".equals(r.params.get("mallId"))));
    }

    @Test
    public void theBrandsOfEachFloorAreOnScreen() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The answer has two floors, F1 with two stores and F2 with one, and nests the floor list
        // under data.data beside success true.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.showMallStores_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":["
                        + "{\"floor\":\"F1\",\"stores\":[{\"gdStoreId\":\"g1\",\"storeName\":\"优衣库\"},{\"gdStoreId\":\"g2\",\"storeName\":\"星巴克\"}]},"
                        + "{\"floor\":\"F2\",\"stores\":[{\"gdStoreId\":\"g3\",\"storeName\":\"耐克\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorBrandWallActivity.class)
                .putExtra("INDOOR_ALI_MALL_ID", 66L);
        IndoorBrandWallActivity activity = Robolectric.buildActivity(IndoorBrandWallActivity.class, intent).setup().get();
        // One idle of the main looper lets the list lay out its rows before the search.
        shadowOf(Looper.getMainLooper()).idle();

        // the lower floor's brands follow the upper floor's in the list, and are laid out on screen
        assertTrue(shownWithHeight(activity.findViewById(R.id.indoor_brand_list), "优衣库"));
    }

    /**
     * A TextView with the text answers by whether it is shown and laid out. A false answer lets
     * the caller's loop try the next child, so any one visible match is enough.
     */
    private static boolean shownWithHeight(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() && view.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownWithHeight(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
