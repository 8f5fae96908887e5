/*
 * Starts the member screen for the search operation, then asks IMGroupProcessorFactory for a
 * processor with a null operation and checks that the add processor comes back. It then calls
 * fetchData and doAction on that processor and checks that no dialog appears, no activity is
 * started and the screen is not finishing.
 */
package com.taobao.quatavio.processor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.taobao.quatavio.factory.IMGroupProcessorFactory;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** With no operation the member screen's processor is the add one: it neither fetches nor acts. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupAddProcessorTest {

    @Test
    public void neitherFetchesNorActs() {
        // OP_SEARCH only gives the screen a URL to start from. The processor under test comes from
        // the factory below.
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_SEARCH);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        // Removes the first activity started during setup, if there is one, so the later null
        // check sees only what the processor starts.
        shadowOf(screen).getNextStartedActivity();

        IIMGroupProcessor processor = IMGroupProcessorFactory.generateProcessor(screen, "g1", null, false);
        assertTrue(processor instanceof IMGroupAddProcessor);
        // The reset keeps a dialog shown during setup from being taken for one the processor
        // showed.
        ShadowDialog.reset();
        processor.fetchData();
        processor.doAction();

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
