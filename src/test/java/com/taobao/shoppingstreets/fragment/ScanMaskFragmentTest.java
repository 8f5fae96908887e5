/*
 * Checks ScanMaskFragment without any network answer. The first test asks ScanContainerMap twice
 * for the colour key, adds one result to a bare FragmentActivity and looks for the scan area view,
 * then reads the default picture limits. The second passes a ScanMaskParamBean in the host's
 * intent, then detaches and reattaches the fragment so its view is built twice. It counts
 * RenderContainer children of the root view.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the layout color_scan_fragment (card_view_identify_area, scale_finder_view).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.fragment.bean.ScanMaskParamBean;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.utils.ScanContainerMap;
import com.taobao.weex.RenderContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The colour-scan mask is the scan page's upper container for its key: each lookup gives a fresh
 * mask, which shows the scan area, and with no remote config it shoots 200 KB, 1080 px pictures.
 * A mask whose view is recreated keeps one mask page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanMaskFragmentTest {

    @Test
    public void theColourKeyGivesAFreshMaskThatShowsTheScanArea() {
        // Two lookups with the same key must give two distinct ScanMaskFragment instances, while
        // an unknown key gives null.
        IScanTemplateInterface first = ScanContainerMap.findUpperContainer(ScanContainerMap.SCAN_UPPER_COLOR_KEY);
        IScanTemplateInterface second = ScanContainerMap.findUpperContainer(ScanContainerMap.SCAN_UPPER_COLOR_KEY);
        assertTrue(first instanceof ScanMaskFragment);
        assertNotSame(first, second);
        assertEquals(null, ScanContainerMap.findUpperContainer("other"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the view before the next line, so getView is not null when the scan
        // area is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) first).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((Fragment) first).getView().findViewById(R.id.card_view_identify_area));

        // The defaults are 200 * 1024 = 204800 bytes and 1080 px wide.
        assertEquals(200 * 1024, ScanMaskFragment.getDefaultCompressSize());
        assertEquals(1080, ScanMaskFragment.getDefaultCompressWidth());
    }

    @Test
    public void aRecreatedViewKeepsOneMaskPage() {
        ScanMaskParamBean bean = new ScanMaskParamBean();
        bean.setSourceUrl("https://example.com/scan.js");
        // The bean travels in the host intent under the extra "sudck_bean" with a source url set.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("sudck_bean", bean)).setup().get();
        ScanMaskFragment mask = new ScanMaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mask).commitNow();
        // Detach then attach makes the fragment build its view a second time; the count below must
        // still find just one RenderContainer.
        host.getSupportFragmentManager().beginTransaction().detach(mask).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(mask).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) mask.getView();
        int pages = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RenderContainer) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
