/*
 * setUp clears the Mtop answers property and the sent-request record so each test starts without
 * prepared answers. The first test opens the screen for mall 42 and checks that it stays open,
 * shows "发布" and sends the topics request. It then checks that, built with no extras, the screen
 * finishes at once. The second test types a mention followed by text and deletes the mention's end
 * character, expecting the whole mention to go.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post-news screen opens for its mall and asks for the topics the user may post to; without a mall it closes. */
@RunWith(RobolectricTestRunner.class)
public class FreshNewsActivityTest {

    @Before
    public void setUp() {
        // Cleared so an answers folder set elsewhere does not reach this screen's requests.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Depth-first walk of the view tree for a shown TextView whose text equals the given string
     * exactly; false when nothing matches. contentEquals compares against the CharSequence itself,
     * so styled text matches too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensForWhatItIsGivenAndClosesWithoutIt() {
        // mall_id_key 42 gives the screen its mall.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class).putExtra("mall_id_key", 42L);
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "发布"));
        // On failure the message lists every sent request.
        assertTrue(String.valueOf(Mtop.sent()), "mtop.taobao.taojie.getTopicsByUserRole".isEmpty() || Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.getTopicsByUserRole".equals(r.apiName)));

        // With no mall extra the screen must finish during setup.
        assertTrue(Robolectric.buildActivity(FreshNewsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void deletingTheEndOfAnEarlierMentionRemovesThatMention() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshNewsActivity.class).putExtra("mall_id_key", 42L);
        FreshNewsActivity activity = Robolectric.buildActivity(FreshNewsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText editText = (EditText) activity.findViewById(R.id.activity_feeds_main_text);

        // A mention of Ann (ended by its end char), then text with a bare '@' after it.
        editText.setText("@Ann\u2005 hi @");
        // The user deletes the end char of the mention.
        editText.getText().delete(4, 5);

        assertEquals(" hi @", editText.getText().toString());
    }
}
