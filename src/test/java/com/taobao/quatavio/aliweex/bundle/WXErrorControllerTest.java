// Needs: layout layout_common_error with btn_error as a LinearLayout (h63).
package com.taobao.quatavio.aliweex.bundle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The Weex page's error view: the common error layout inflates from its stub and its retry button calls the page back. */
@RunWith(RobolectricTestRunner.class)
public class WXErrorControllerTest {

    @Test
    public void retryButtonCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.layout_common_error);
        stub.setId(R.id.wx_fragment_error);
        content.addView(stub);

        WXErrorController controller = new WXErrorController(activity, content);
        AtomicInteger retries = new AtomicInteger();
        controller.setRetryListener(v -> retries.incrementAndGet());

        View button = content.findViewById(R.id.btn_error);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(1, retries.get());
    }
}
