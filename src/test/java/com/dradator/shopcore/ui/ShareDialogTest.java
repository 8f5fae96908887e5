/*
 * Shows ShareDialog with one ShareItemModel entry in an activity, then rebuilds the activity. The
 * dialog restored by the fragment manager must still show the entry's text and hold its link.
 * Idling the main looper after each step lets the fragment transactions and lifecycle callbacks
 * finish before the restored dialog is looked up by its tag.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dradator.shopcore.model.ShareItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The share sheet of the shop pages: it keeps its entries when the screen is rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void theSheetKeepsItsEntriesWhenTheScreenIsRebuilt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShareItemModel copyLink = new ShareItemModel(3);
        copyLink.setText("Copy link");
        copyLink.setLink("https://shop.test/item/1");
        ArrayList<ShareItemModel> list = new ArrayList<>();
        list.add(copyLink);
        // The entry list is passed only to the constructor, so after the rebuild it can only come
        // back from the fragment's saved state.
        new ShareDialog(list).showInActivity(controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and its fragments and rebuilds them from saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is found under the activity's class name, the tag showInActivity is expected
        // to use.
        ShareDialog restored = (ShareDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(FragmentActivity.class.getName());
        assertEquals("Copy link", restored.getCopyLinkTv().getText().toString());
        // Checking the link from the list, as well as the shown text, shows that the list itself
        // was restored.
        assertEquals("https://shop.test/item/1", restored.getShareList().get(0).getLink());
    }
}
