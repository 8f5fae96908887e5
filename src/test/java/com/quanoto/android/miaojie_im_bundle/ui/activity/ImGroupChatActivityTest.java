/*
 * Checks which chats the group chat screen accepts. The helper jump calls the static jumpActivity
 * from a bare host activity and takes the intent that call started, so the test uses the same
 * extras the app builds from a bundle. A bundle with chatType 2 must end with an
 * ImGroupChatFragment in the empty_view container, and its chat info must carry the given id. With
 * chatType 1, that container must stay without a fragment.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImGroupChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group from the group list opens the group chat with that group; a one-to-one chat is refused there. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupChatActivityTest {

    private static Intent jump(Bundle bundle) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ImGroupChatActivity.jumpActivity(list, bundle);
        // getNextStartedActivity takes the intent that jumpActivity recorded on the host's shadow;
        // it returns null if nothing was started.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aGroupOpensItsChat() {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", "@TGS#mall88");
        bundle.putString("chatName", "银泰会员群");
        bundle.putInt("chatType", 2);
        bundle.putString("groupType", "Public");

        ImGroupChatActivity screen = Robolectric.buildActivity(ImGroupChatActivity.class, jump(bundle)).setup().get();
        // Idles the main looper so that any work the activity posted while starting runs before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment chat = screen.getSupportFragmentManager().findFragmentById(R.id.empty_view);
        // The message prints what was found, for example null, when the check fails.
        assertTrue(String.valueOf(chat), chat instanceof ImGroupChatFragment);
        assertEquals("@TGS#mall88", ((ImGroupChatFragment) chat).getChatInfo().getId());
    }

    @Test
    public void aOneToOneChatIsRefused() {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", "2088999");
        bundle.putInt("chatType", 1);

        ImGroupChatActivity screen = Robolectric.buildActivity(ImGroupChatActivity.class, jump(bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty container is the sign that the activity turned the one-to-one chat away.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.empty_view));
    }
}
