/*
 * Runs the DinamicX start job, then reads the library's global widget map and downloader back by
 * reflection. The job uses both CommonApplication.sApp and CommonApplication.application, so setUp
 * points both at the Robolectric application. The previous values and the global downloader are
 * saved first and restored in tearDown, which also removes the job's done mark.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taobao.android.dinamicx.AliDinamicX;
import com.taobao.android.dinamicx.DXGlobalCenter;
import com.taobao.android.dinamicx.DXHttpLoader;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.dinamicx.widget.DXSHSPriceViewWidgetNode;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The DinamicX start job registers the app's own widgets (the live player one by default) and its downloader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitDinamicXJobTest {

    private Application savedApp;
    private Context savedContext;
    /**
     * Held as Object so it can be written back by reflection whatever the declared type of the
     * downloader field.
     */
    private Object savedDownloader;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedContext = CommonApplication.application;
        savedDownloader = DXGlobalCenter.dxDownloader;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.application = savedContext;
        // Written through reflection to restore whatever downloader was there before the job
        // replaced it.
        ReflectionHelpers.setStaticField(DXGlobalCenter.class, "dxDownloader", savedDownloader);
        InitJobMap.getInstance().remove("InitDinamicXJob");
    }

    @Test
    public void registersTheAppsWidgets() {
        new InitDinamicXJob().execute("com.taobao.quatavio");

        assertTrue(AliDinamicX.isInitialized());
        // The map is keyed by long values; each key checked below must hold the matching widget's
        // Builder.
        DXLongSparseArray<?> widgets = ReflectionHelpers.getStaticField(DXGlobalCenter.class, "widgetMap");
        assertTrue(widgets.get(-7472287255649899016L) instanceof DXSHSLivePlayerWidgetNode.Builder);
        assertTrue(widgets.get(-273744197892624248L) instanceof DXSHSPriceViewWidgetNode.Builder);
        // The job must leave a DXHttpLoader as the global downloader.
        assertTrue(DXGlobalCenter.dxDownloader instanceof DXHttpLoader);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitDinamicXJob"));
    }
}
