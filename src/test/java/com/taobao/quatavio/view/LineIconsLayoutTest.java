/*
 * Checks the overflow case of the liker line: with three likers but width for exactly one item,
 * the single slot goes to the more icon instead of an avatar.
 */
package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taobao.quatavio.adapter.LineIconsAdapter;
import com.taobao.quatavio.business.datatype.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A line of liker avatars: as many as fit, and a more icon when some are left out. */
@RunWith(RobolectricTestRunner.class)
public class LineIconsLayoutTest {

    @Test
    public void aLineWithRoomForOneAvatarShowsTheMoreIcon() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<UserInfo> likers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            UserInfo user = new UserInfo();
            user.tbUserId = String.valueOf(i + 1);
            likers.add(user);
        }
        LineIconsAdapter adapter = new LineIconsAdapter(context, likers);
        LineIconsLayout line = new LineIconsLayout(context);
        line.setAdapter(adapter);
        // The width equals one item, so only one child fits. Three likers then leave two out, and
        // the test expects that slot to hold mMoreView.
        line.setLayoutWidth(adapter.getItemWidth());

        adapter.notifyDataChanged();

        assertTrue(line.hasMore());
        assertEquals(1, line.getChildCount());
        assertTrue(line.getChildAt(0) == line.mMoreView);
    }
}
