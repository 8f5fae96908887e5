/*
 * Starts the group info screen with a group_id extra and checks that it puts an
 * ImGroupInfoFragment in the group_manager_base container. That fragment must receive the same id
 * as its group_id argument and have its notice text view inflated.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImGroupInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group info page shows the info fragment for the group the chat passed on. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupInfoActivityTest {

    @Test
    public void showsTheGroupsInfoPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImGroupInfoActivity.class);
        open.putExtra("group_id", "@TGS#mall88");

        // No looper idle follows setup, so the fragment has to be attached by the time setup
        // returns.
        ImGroupInfoActivity screen = Robolectric.buildActivity(ImGroupInfoActivity.class, open).setup().get();

        Fragment info = screen.getSupportFragmentManager().findFragmentById(R.id.group_manager_base);
        // The message prints the fragment that was found, or null, on failure.
        assertTrue(String.valueOf(info), info instanceof ImGroupInfoFragment);
        assertEquals("@TGS#mall88", info.getArguments().getString("group_id"));
        // getView is non-null only after the fragment's view was created, so this also proves the
        // page was inflated.
        assertTrue(info.getView().findViewById(R.id.group_notice_text) instanceof TextView);
    }
}
