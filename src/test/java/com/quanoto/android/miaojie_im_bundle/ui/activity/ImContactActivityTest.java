/*
 * Opens the contact screen from a link through the navigation router and checks how the link's
 * type query value shapes that screen. The helper open resolves the link to an intent and asserts
 * that the router picked ImContactActivity. It then drives the activity through setup, so that its
 * views and list fragment exist. A type=share link must show the share frame with the share label
 * and pass a true isShowMultiSelectCheckBox argument to the fragment. A type=contact link must
 * hide the frame and pass false.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImContactFragment;
import com.quanoto.android.modular_framework.nav.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact link: to share, the contact list lets the user pick and shows the share button; as a plain list it does not. */
@RunWith(RobolectricTestRunner.class)
public class ImContactActivityTest {

    private static ImContactActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Nav.from(app).toIntent(Uri.parse(link));
        // Fails early if the link resolves to another screen, so a routing change shows up here
        // and not as a wrong-view failure further down.
        assertEquals(ImContactActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through creation to a resumed, visible state, so the list
        // fragment is in its container before the views are queried.
        return Robolectric.buildActivity(ImContactActivity.class, intent).setup().get();
    }

    @Test
    public void aShareLinkLetsTheUserPickContacts() {
        // The query values are percent-encoded, so the nested item URL keeps its own query inside
        // the single url value.
        ImContactActivity screen = open("miaojie://im/contact?type=share&title=%E5%A4%8F%E8%A3%85&price=99"
                + "&picUrl=https%3A%2F%2Fimg.example.com%2F1.jpg&url=https%3A%2F%2Fm.example.com%2Fitem%3Fid%3D1");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_share).getVisibility());
        assertEquals(screen.getString(R.string.im_share), ((TextView) screen.findViewById(R.id.tv_share)).getText().toString());
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container);
        assertTrue(list instanceof ImContactFragment);
        assertTrue(list.getArguments().getBoolean("isShowMultiSelectCheckBox"));
    }

    @Test
    public void aPlainContactListHasNoShareButton() {
        ImContactActivity screen = open("miaojie://im/contact?type=contact");

        assertEquals(View.GONE, screen.findViewById(R.id.fl_share).getVisibility());
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container);
        // getBoolean returns false both for an explicit false and for a missing key, so this
        // passes in either case.
        assertEquals(false, list.getArguments().getBoolean("isShowMultiSelectCheckBox"));
    }
}
