package com.taobao.quatavio.aliweex.utils;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app link mapped to a Weex page passes its query values on unchanged. */
@RunWith(RobolectricTestRunner.class)
public class URLUtilTest {

    @Test
    public void mappedLinkKeepsAnAmpersandInsideAValue() {
        String url = URLUtil.getBundleUri(Uri.parse("miaojie://orderlist?keyword=H%26M"));

        assertTrue(url, url.endsWith("order-list&keyword=H%26M&wh_weex=true"));
    }
}
