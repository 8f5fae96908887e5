/*
 * Runs the DinamicX task directly with an empty argument map, then checks DinamicX's global widget
 * map and the ability kit's static GLOBAL map of builders. setUp copies GLOBAL before the run, and
 * tearDown clears and refills the same map, so abilities registered here do not leak. The
 * downloader and CommonApplication.application are saved and restored the same way. A fresh
 * AKAbilityEngine is built after the run, which shows that engines created later still see the
 * task's registrations.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.AliDinamicX;
import com.taobao.android.dinamicx.DXGlobalCenter;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.widget.DXSHSPriceViewWidgetNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The DinamicX start task sets DinamicX up with the app's widgets and gives the ability kit the
 * app's abilities, each readable name and its numeric key on one builder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitDinamicXTaskTest {

    private Context savedContext;
    private Object savedDownloader;
    /**
     * A live reference to the engine's static map, kept so tearDown can restore it in place.
     */
    private Map<String, AKIBuilderAbility> global;
    private Map<String, AKIBuilderAbility> savedGlobal;

    @Before
    public void setUp() {
        savedContext = CommonApplication.application;
        savedDownloader = DXGlobalCenter.dxDownloader;
        global = ReflectionHelpers.getStaticField(AKAbilityEngine.class, "GLOBAL");
        // A HashMap copy, because the live map is about to gain the task's entries.
        savedGlobal = new HashMap<>(global);
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedContext;
        ReflectionHelpers.setStaticField(DXGlobalCenter.class, "dxDownloader", savedDownloader);
        global.clear();
        global.putAll(savedGlobal);
    }

    @Test
    public void setsUpDinamicXAndTheAbilities() {
        // The task is called directly and synchronously; no scheduler is involved.
        new InitDinamicXTask(InitDinamicXTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertTrue(AliDinamicX.isInitialized());
        DXLongSparseArray<?> widgets = ReflectionHelpers.getStaticField(DXGlobalCenter.class, "widgetMap");
        assertTrue(widgets.get(-273744197892624248L) instanceof DXSHSPriceViewWidgetNode.Builder);

        AKAbilityEngine engine = new AKAbilityEngine();
        assertNotNull(engine.getBuilder("mtop"));
        // assertSame: the readable name and the numeric key must lead to one builder object, not
        // two equal ones.
        assertSame(engine.getBuilder("mtop"), engine.getBuilder("36174867460"));
        assertSame(engine.getBuilder("dismissStdPop"), engine.getBuilder("-8725661404328822574"));

        // the app's toast ability, under its numeric key, answers an empty text with its own error
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        // The key is passed as a decimal string, the same form as the numeric keys checked above.
        AKAbilityExecuteResult result = engine.executeAbility(
                new AKBaseAbilityData(String.valueOf(6459939709471705697L), new JSONObject()), context, null);
        // The empty JSONObject carries no text, so the result is an error result with code 10002
        // that is not finished.
        assertEquals(10002, ((AKAbilityErrorResult) result).getAbilityError().getCode());
        assertFalse(result.isFinished());
    }
}
