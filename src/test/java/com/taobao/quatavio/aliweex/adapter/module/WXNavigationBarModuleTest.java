package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.aliweex.AliWXSDKEngine;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Weex engine start (InitWeexJob) registers the app's page modules under the names pages call them by. */
@RunWith(RobolectricTestRunner.class)
public class WXNavigationBarModuleTest {

    @Test
    public void engineStartRegistersThePageModules() {
        AliWXSDKEngine.initSDKEngine();
        assertEquals(WXNavigationBarModule.class, WXSDKEngine.getModuleClass("navigationBar"));
        assertEquals(WXNaviBar.class, WXSDKEngine.getModuleClass("naviBar"));
        assertEquals(WXTlog.class, WXSDKEngine.getModuleClass("tlog"));
        new WXNavigationBarModule().show();
    }
}
