/*
 * Runs the lazy weex job under the app's own package name and checks two module names against the
 * classes registered in WXSDKEngine. Nothing is undone afterwards.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.aliweex.adapter.module.WXImageBrowserMoudle;
import com.taobao.quatavio.aliweex.adapter.module.WXParkCarModule;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lazy weex job registers the later page modules, the app's image browser among them. */
@RunWith(RobolectricTestRunner.class)
public class LazyInitWXJobTest {

    @Test
    public void registersTheLaterPageModules() {
        new LazyInitWXJob().execute(RuntimeEnvironment.getApplication().getPackageName());
        // Moudle is the class's own spelling; the name it is registered under is imageBrowser.
        assertEquals(WXImageBrowserMoudle.class, WXSDKEngine.getModuleClass("imageBrowser"));
        assertEquals(WXParkCarModule.class, WXSDKEngine.getModuleClass("parkCar"));
    }
}
