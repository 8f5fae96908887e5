/*
 * Puts a 30-emoji group named faces into the EmojiDataManager singleton and attaches an
 * EmojiCategoryFragment for it to a host activity. It then checks the pager's page count and the
 * page data the manager cuts. The group is cleared after the test so the shared singleton does not
 * carry it into other tests.
 */
package com.taobao.shoppingstreets.ui.emoji;

// Needs the layouts fragment_emoji_page (spi_indicator, vp_indicator) and fragment_emoji.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A category of the emoji keyboard pages its group 27 emojis a page: 30 emojis give two pages,
 * each ending with the delete cell.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiCategoryFragmentTest {

    /**
     * A plain FragmentActivity that implements the listener with callbacks that do nothing, used
     * only to host the fragment.
     */
    public static class Host extends FragmentActivity implements EmojiKeyBoardView.OnEmojiSellectedListener {
        @Override
        public void onEmojiellected(String emojiStr) {
        }

        @Override
        public void onDelete() {
        }
    }

    @After
    public void clearGroups() {
        // The singleton outlives a single test, so its groups have to be emptied here.
        EmojiDataManager.getInstance().emojiDataHashMap.clear();
    }

    @Test
    public void thirtyEmojisMakeTwoPages() throws Exception {
        JSONArray emojis = new JSONArray();
        // Emojis e0 to e29, where the names only have to be distinct.
        for (int i = 0; i < 30; i++) {
            emojis.put("e" + i);
        }
        EmojiDataManager manager = EmojiDataManager.getInstance();
        // CategoryInfo is an inner class, so it is created from the manager instance.
        manager.emojiDataHashMap.put("faces", new EmojiDataManager.EmojiData(emojis, manager.new CategoryInfo()));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        EmojiCategoryFragment category = EmojiCategoryFragment.newInstance("faces");
        // commitNow attaches the fragment at once, and idling the main looper then runs the work
        // that was posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, category).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("faces", category.emojiGroupName);
        assertEquals(2, category.vp_indicator.getAdapter().getCount());
        // 27 emojis plus the delete cell make 28 entries on the first page.
        assertEquals(28, manager.getCurrentPageData("faces", 0).size());
        // The remaining 3 emojis plus the delete cell make 4 entries.
        assertEquals(4, manager.getCurrentPageData("faces", 1).size());
        // The delete cell comes last, at index 3 after the three emojis.
        assertEquals("❎", manager.getCurrentPageData("faces", 1).get(3));
    }
}
