/*
 * Opens GroupListActivity and checks the fragment it hosts in chat_fragment_container.
 * visibleTexts walks the view tree depth first and collects the text of each visible TextView. One
 * test expects the empty-list text "暂无群聊" to be visible. The other recreates the activity and
 * expects exactly one GroupLisFragment afterwards, not the restored one plus a new one.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

// Needs the manifest entry of GroupListActivity and the layout im_activity_group_list.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.GroupLisFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The group-chat list page shows the group list, which tells the user when there are no groups yet. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    private static void visibleTexts(View view, List<String> texts) {
        // INVISIBLE and GONE both end the walk for this branch, so the children of a hidden parent
        // are skipped even when their own visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as Button, are collected as well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void withNoGroupsTheListSaysSo() {
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // Runs pending fragment transactions and posted work, so the list's content is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container)
                instanceof GroupLisFragment);
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.findViewById(R.id.chat_fragment_container), texts);
        // The collected texts form the failure message, so a miss shows what was visible instead.
        assertTrue(texts.toString(), texts.contains("暂无群聊"));
    }

    @Test
    public void aRecreatedPageShowsOneList() {
        ActivityController<GroupListActivity> controller = Robolectric.buildActivity(GroupListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds it again from saved state, so the fragment
        // manager restores the fragments it had.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        int lists = 0;
        // Counts every GroupLisFragment in the manager, not just the one in the container, so a
        // duplicate anywhere fails the test.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupLisFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
