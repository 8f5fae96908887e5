package com.quanoto.android.feeds_video_bundle.homerefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feed's pull-down header: it hides when the refresh finishes (asking the layout to wait its
 * finish duration), shows again on the next pull, and hides when the layout goes back to rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UgcRefreshHeaderTest {

    @Test
    public void hidesWhenFinishedAndFollowsTheNextPull() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UgcRefreshHeader header = new UgcRefreshHeader(page);
        page.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, header.onFinish(null, true));
        assertEquals(View.GONE, header.getVisibility());

        header.onPullingDown(0.8f, 80, 100, 200);
        assertEquals(View.VISIBLE, header.getVisibility());

        header.onStateChanged(null, RefreshState.Refreshing, RefreshState.None);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(UgcRefreshHeader.REFRESH_HEADER_PULLDOWN, header.getTitleText().getText().toString());
    }
}
