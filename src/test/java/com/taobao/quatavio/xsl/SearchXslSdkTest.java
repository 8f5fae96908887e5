/*
 * Runs SearchXslSdk.install and checks what it leaves behind: a registered xsearchlist component,
 * a core getter that makes RcmdCore.CORE on its first call and returns it afterwards, and a module
 * whose datasource is the app's own. Install registers into static tables of several libraries,
 * and that state persists across tests in the same JVM, so tearDown clears each of them by
 * reflection.
 */
package com.taobao.quatavio.xsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslModule;
import com.taobao.quatavio.init.SearchXslDatasource;
import com.taobao.weex.WXSDKEngine;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The xsearchlist install: components registered once, the search core made on first request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchXslSdkTest {

    @After
    public void tearDown() throws Exception {
        // Clearing INITED lets the next install run its registrations again.
        Field inited = SearchXslSdk.class.getDeclaredField("INITED");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        RcmdCore.CORE = null;
        XslModule.registerCompGetter(null);
        XslModule.registerCompCallback(null);
        Field getter = com.taobao.android.searchbaseframe.business.weex.multiplelist.XslComponent.class.getDeclaredField("sCoreGetter");
        getter.setAccessible(true);
        getter.set(null, null);
        // Only the xsearchlist entry is removed, so other components in the shared Weex table
        // stay.
        Field components = WXSDKEngine.class.getDeclaredField("COMPONENTS");
        components.setAccessible(true);
        ((Map<?, ?>) components.get(null)).remove("xsearchlist");
        Field nodes = com.taobao.android.weex_framework.MUSEngine.class.getDeclaredField("UI_NODES");
        nodes.setAccessible(true);
        ((Map<?, ?>) nodes.get(null)).clear();
        // Removes only handlers of the app's own prefetch class; other handlers on the shared
        // manager stay in place.
        Field handlers = com.taobao.android.weex_ability.mtop.MUSMtopPrefetchManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((java.util.List<?>) handlers.get(com.taobao.android.weex_ability.mtop.MUSMtopPrefetchManager.getInstance()))
                .removeIf(h -> h instanceof com.taobao.quatavio.init.SearchXslMtopPrefetchHandler);
    }

    @Test
    public void installRegistersTheListAndMakesTheCoreOnFirstUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchXslSdk.install(app);

        assertNotNull(WXSDKEngine.getComponentHolder("xsearchlist"));
        // Install does not make the core, so it is still null until the getter is called.
        assertNull(RcmdCore.CORE);

        Field getterField = com.taobao.android.searchbaseframe.business.weex.multiplelist.XslComponent.class.getDeclaredField("sCoreGetter");
        getterField.setAccessible(true);
        XslModule.ISCoreGetter getter = (XslModule.ISCoreGetter) getterField.get(null);
        // The first getCore call yields the object stored in RcmdCore.CORE, and the second call
        // returns that same object.
        SCore core = getter.getCore();
        assertNotNull(core);
        assertSame(core, RcmdCore.CORE);
        assertSame(core, getter.getCore());
        // The list the core makes is the app's own xsl list.
        assertTrue(((SFXslConfig) core.config().xsl()).list().getListView().create(null) instanceof BaseXslListView);
        assertNotNull(((SFXslConfig) core.config().xsl()).list().getFooterView().create(null));
        // The core's single work thread is named tb-search-thread.
        assertEquals("tb-search-thread", core.config().getOnlyThread().getName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XslModule module = new XslModule(activity, core);
        // ensureDatasource(0) yields a SearchXslDatasource, and a second call with the same index
        // returns the same instance.
        XslDatasource datasource = module.ensureDatasource(0);
        assertTrue(datasource instanceof SearchXslDatasource);
        assertSame(datasource, module.ensureDatasource(0));
    }
}
