/*
 * Opens the screenshot share panel through ShareScreenShotUtil.addShareMenu on a plain
 * FragmentActivity, after the kit's start task. It finds the panel by the tag "ShareScreenTag",
 * checks that it is a ShareScreenShotFragment whose share list has an adapter, and clicks close to
 * remove it. The action listener is left empty because only showing and removal are checked.
 */
package com.quanoto.android.megability_sharepanel_kit.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_sharepanel_kit.HorizontalListView;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A share action lays the screenshot share panel over the page (poster frame and list of share targets); its close button takes it off again. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenShotFragmentTest {

    @Test
    public void panelShowsAndCloses() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> data = new HashMap<>();
        data.put("title", "春季上新");
        data.put("url", "https://example.com/mall/spring");
        // The panel params wrap a plain map that holds the title and the page address.
        SharePannelOpenParams params = new SharePannelOpenParams(data);

        ShareScreenShotUtil.addShareMenu(page, "{\"type\":1}", "春季上新", params, new IActionListener() {
            @Override
            public void onActionSuccess() {
            }

            @Override
            public void onActionFail() {
            }
        });
        // The panel shows up under its tag only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment panel = page.getSupportFragmentManager().findFragmentByTag("ShareScreenTag");
        assertTrue(panel instanceof ShareScreenShotFragment);
        HorizontalListView targets = panel.getView().findViewById(R.id.list_share);
        // A non-null adapter shows that the list of share targets has been bound.
        assertNotNull(targets.getAdapter());

        panel.getView().findViewById(R.id.ic_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removal is posted as well, so once the looper has been idled nothing should be left
        // under the tag.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("ShareScreenTag"));
    }
}
