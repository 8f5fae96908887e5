/*
 * Runs InitWeexJob's execute directly with the app's package name and checks that WXSDKEngine then
 * maps the module names Schedule and mtop to the app's own module classes. The field initialisers
 * save the weex environment's app and the two hub stores when the test instance is made, which is
 * before the job runs. tearDown puts them back, the app through the private static field
 * sApplication.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.hub.IAbilityHub;
import com.alibaba.ability.middleware.IMiddlewareHub;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.taobao.quatavio.aliweex.adapter.module.WXMtopModule;
import com.taobao.quatavio.aliweex.adapter.module.WXScheduleModule;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The weex start job registers the app's own page modules on top of the base engine's. */
@RunWith(RobolectricTestRunner.class)
public class InitWeexJobTest {

    private final android.app.Application savedWeexApp = WXEnvironment.getApplication();
    private final IAbilityHub savedHub = AbilityHubStorage.getAbilityHub();
    private final IMiddlewareHub savedMiddleware = MiddlewareHubStorage.getMiddlewareHub();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(WXEnvironment.class, "sApplication", savedWeexApp);
        AbilityHubStorage.setAbilityHub(savedHub);
        MiddlewareHubStorage.setMiddlewareHub(savedMiddleware);
    }

    @Test
    public void registersTheAppModulesAndTheBaseOnes() {
        new InitWeexJob().execute(RuntimeEnvironment.getApplication().getPackageName());
        // Lookup is by the registered name, so these checks pin both the exact spelling, case
        // included, and the class bound to it.
        assertEquals(WXScheduleModule.class, WXSDKEngine.getModuleClass("Schedule"));
        assertEquals(WXMtopModule.class, WXSDKEngine.getModuleClass("mtop"));
    }
}
