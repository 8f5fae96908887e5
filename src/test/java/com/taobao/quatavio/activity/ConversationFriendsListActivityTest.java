package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts screen opens on its fans tab and asks for the user's fans. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFriendsListActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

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
    public void opensAndAsksForItsData() {
        Activity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "我的粉丝"));
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.fansList".equals(r.apiName)));
    }

    /** Opened from the message centre's menu, its group tab ends with its empty note when the account holds no group. */
    @Test
    public void theGroupTabEndsWithItsEmptyNote() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/im/friends/list"));
        ConversationFriendsListActivity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment groups = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("IShareFriendsModelKey") == 2).findFirst().get();
        TextView note = groups.getView().findViewById(R.id.abnormal_note);
        for (int i = 0; i < 50 && !shows(note, "暂无通讯录名单哦"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shows(note, "暂无通讯录名单哦") && note.getHeight() > 0);
    }
}
