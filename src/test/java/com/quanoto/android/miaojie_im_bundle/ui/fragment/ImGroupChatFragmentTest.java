/*
 * Builds the group chat screen directly from an intent carrying the chatId and chatType 2 extras.
 * It then takes the ImGroupChatFragment from the empty_view container and clicks the right icon in
 * the title bar. The icon must hold a drawable, and the click must start ImGroupInfoActivity with
 * the chat id as its group_id extra.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupChatActivity;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group chat's title-bar icon (an image) opens the group's info page for that group. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupChatFragmentTest {

    @Test
    public void theTitleIconOpensTheGroupInfo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImGroupChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("chatId", "@TGS#mall88");
        bundle.putInt("chatType", 2);
        // putExtras copies the bundle's values into the intent as top-level extras, where the
        // activity reads them.
        open.putExtras(bundle);
        ImGroupChatActivity screen = Robolectric.buildActivity(ImGroupChatActivity.class, open).setup().get();
        // Idles so the fragment is in place with its view built before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ImGroupChatFragment chat = (ImGroupChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.empty_view);

        ImageView icon = chat.getView().findViewById(R.id.page_title_right_icon);
        // A missing drawable would mean the icon was never set up.
        assertNotNull(icon.getDrawable());
        icon.performClick();

        // Takes the intent that the click started, reading it through the application's shadow.
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(info);
        assertEquals(ImGroupInfoActivity.class.getName(), info.getComponent().getClassName());
        // The chat id passes through unchanged as the info page's group_id.
        assertEquals("@TGS#mall88", info.getStringExtra("group_id"));
    }
}
