package com.taobao.quatavio.activity;

// Needs the manifest entry for P2PChattingSettingsActivity and the layouts activity_p2p_chatting_settings
// (topbar, togbtn, clear_msg_record, head, name, description, star, user_info_area) and menu_chatting (yes, cancel).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taobao.quatavio.R;
import com.taobao.quatavio.im.UserProfileHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The private chat settings show the chat partner's known profile, talent badge and an unmuted switch. */
@RunWith(RobolectricTestRunner.class)
public class P2PChattingSettingsActivityTest {

    @After
    public void tearDown() {
        UserProfileHelper.mUserInfo.remove("tb_alice");
    }

    @Test
    public void showsThePartnersProfile() {
        UserProfileHelper.mUserInfo.put("tb_alice",
                new UserProfileHelper.UserInfo("tb_alice", 7L, "爱丽丝", "喜欢逛街", null, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PChattingSettingsActivity.class)
                .putExtra(P2PChattingSettingsActivity.KEY_TB_NICK_NAME, "tb_alice");
        P2PChattingSettingsActivity activity =
                Robolectric.buildActivity(P2PChattingSettingsActivity.class, intent).setup().get();

        assertEquals("爱丽丝", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getString(R.string.homepage_personal_info) + "喜欢逛街",
                ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.star).getVisibility());
        assertFalse(((ToggleButton) activity.findViewById(R.id.togbtn)).isChecked());
    }
}
