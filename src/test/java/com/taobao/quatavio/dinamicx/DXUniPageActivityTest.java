package com.taobao.quatavio.dinamicx;

// Needs the manifest entry of DXUniPageActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DX page opened by a link shows the DX page fragment for the page name and business type the
 * link names; without a link it shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DXUniPageActivityTest {

    @Test
    public void theLinkNamesThePageThatIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DXUniPageActivity.class)
                .setData(Uri.parse("miaojie://dx/unipage?name=shs_coupon_center&biz_type=shs"));
        DXUniPageActivity activity = Robolectric.buildActivity(DXUniPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(page), page instanceof DXUniPageFragment);
        assertEquals("shs_coupon_center", page.getArguments().getString(DXUniPageFragment.KEY_NAME));
        assertEquals("shs", page.getArguments().getString(DXUniPageFragment.KEY_BIZ_TYPE));
        assertTrue(page.getView() != null && page.isResumed());

        DXUniPageActivity empty = Robolectric.buildActivity(DXUniPageActivity.class).setup().get();
        assertNull(empty.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
