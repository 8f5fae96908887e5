/*
 * Robolectric test that opens the edit page through EditorTestHost with no query and adds the cut
 * tab into the host's spare container. It checks that the tab's seek line view is a
 * SeekLineLayout. It then calls the tab's delete hook and searches the page's fragment manager for
 * the confirmation dialog fragment, which must name the cut tab as its target fragment.
 */
package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cut tab of the edit page: it shows the seek line of the video, and asks before deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CutFeatureFragmentTest {

    @Test
    public void showsTheSeekLineAndAsksBeforeDeleting() {
        EditorTestHost page = EditorTestHost.open("");
        CutFeatureFragment cut = page.show(new CutFeatureFragment());
        assertTrue(cut.getView().findViewById(R.id.edit_cut_seeklinelayout) instanceof SeekLineLayout);

        cut.onBeforeDelete();
        // The dialog arrives through a fragment transaction, so pending transactions are run
        // first; otherwise the scan below may not find it yet.
        page.getSupportFragmentManager().executePendingTransactions();
        // If several AlertDialogFragments were present, the last one in the list would be kept;
        // null means none was shown.
        AlertDialogFragment ask = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                ask = (AlertDialogFragment) f;
            }
        }
        assertNotNull(ask);
        assertEquals(cut, ask.getTargetFragment());
    }
}
