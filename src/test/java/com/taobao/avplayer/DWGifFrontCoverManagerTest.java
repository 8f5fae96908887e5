/*
 * Builds DWGifFrontCoverManager on a real activity's DWContext whose image adapter only records
 * its arguments. The test checks that the cover URL and the manager's cover ImageView reach the
 * adapter during construction, and that the MID lifecycle event hides the view.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The GIF front cover loads its image through the host's adapter and hides once the video is past its start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWGifFrontCoverManagerTest {

    @Test
    public void coverLoadsThroughAdapterAndHidesAfterStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWContext context = new DWContext(activity);
        // One-element arrays let the lambda record values, since locals captured by a lambda must
        // be effectively final.
        final String[] loaded = new String[1];
        final ImageView[] into = new ImageView[1];
        context.mDWImageAdapter = (url, view) -> {
            loaded[0] = url;
            into[0] = view;
        };

        DWGifFrontCoverManager manager = new DWGifFrontCoverManager(context, "https://img.example.com/cover.gif");

        assertEquals("https://img.example.com/cover.gif", loaded[0]);
        // The adapter received the very ImageView with id dw_gif_frontcover_cover inside the
        // manager's view.
        assertSame(manager.getView().findViewById(R.id.dw_gif_frontcover_cover), into[0]);
        assertEquals(View.VISIBLE, manager.getView().getVisibility());
        // The view goes from VISIBLE to GONE on MID.
        manager.onLifecycleChanged(DWLifecycleType.MID);
        assertEquals(View.GONE, manager.getView().getVisibility());
    }
}
