package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;

import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web view: an https page may show http pictures but runs no http script. */
@RunWith(RobolectricTestRunner.class)
public class MJWebViewTest {

    @Test
    public void anHttpsPageLoadsOnlyPassiveHttpContent() {
        MJWebView view = new MJWebView(RuntimeEnvironment.getApplication());

        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
    }
}
