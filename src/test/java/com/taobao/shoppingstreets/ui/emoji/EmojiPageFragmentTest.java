package com.taobao.shoppingstreets.ui.emoji;

// Needs the layouts fragment_emoji (Emoji_GridView) and emojiicon_item (emojicon_icon,
// delete_icon).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page of emojis hands a tapped emoji to its host, and its last cell deletes instead. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPageFragmentTest {

    /** A host screen that records what the page reports. */
    public static class Host extends FragmentActivity implements EmojiKeyBoardView.OnEmojiSellectedListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onEmojiellected(String emojiStr) {
            events.add(emojiStr);
        }

        @Override
        public void onDelete() {
            events.add("delete");
        }
    }

    @Test
    public void aTappedEmojiGoesToTheHostAndTheLastCellDeletes() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment page = EmojiPageFragment.newInstance(new ArrayList<>(Arrays.asList("😀", "😁", "del")));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = page.getView().findViewById(R.id.Emoji_GridView);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);

        assertEquals(Arrays.asList("😁", "delete"), host.events);
    }
}
