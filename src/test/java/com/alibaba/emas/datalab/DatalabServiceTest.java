/*
 * Exercises the DatalabService singleton and the ResourceUse metric, reading the outcome from
 * static record lists on AppMonitor, DatalabMetricListenerImpl and DatalabDataService. The
 * singletons and those lists persist across tests, so reset clears each one after every test. One
 * test checks that each business type keeps its first listener and that an update with no listener
 * fails and logs an error. Another checks that a null type is refused. The last declares a
 * ResourceUse point, submits one value, and expects a register record, a stat record and one
 * commit to the metric listeners.
 */
package com.alibaba.emas.datalab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.emas.datalab.data.DatalabDataService;
import com.alibaba.emas.datalab.data.DatalabMetricListenerImpl;
import com.alibaba.emas.datalab.metrics.DatalabMetricService;
import com.alibaba.emas.datalab.metrics.ResourceUse;
import com.alibaba.emas.datalab.module.UpdateModule;
import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.alibaba.emas.datalab.stage.Stage;
import com.alibaba.mtl.appmonitor.AppMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Datalab keeps one listener per business, and its metrics reach AppMonitor and the metric listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatalabServiceTest {

    /**
     * Returns true and is later compared with the stored listener, so the same instance must still
     * be there.
     */
    private final DatalabListener listener = new DatalabListener() {
        @Override
        public Boolean execute(Stage stage, DatalabBaseStage baseStage) {
            return true;
        }
    };

    @After
    public void reset() {
        DatalabService.getInstance().listenerMap.clear();
        // Drops the DM service as well, so init in one test does not leave it set for the next.
        DatalabService.getInstance().datalabDmService = null;
        DatalabMetricService.getInstance().getListeners().clear();
        DatalabMetricListenerImpl.commits.clear();
        DatalabDataService.errors.clear();
        AppMonitor.records.clear();
    }

    @Test
    public void oneListenerPerBusinessAndUpdatesNeedTheirListener() throws Exception {
        DatalabService service = DatalabService.getInstance();
        // Nothing is registered yet, so the lookup finds no DM.
        assertNull(service.searchDmByName(DatalabBizType.zcache, "app"));

        // The update type has no listener, so the call returns false and logs the error checked
        // next.
        assertFalse(service.notifyUpdateWithContext(DatalabBizType.update, new UpdateModule()));
        assertTrue(DatalabDataService.errors.get(0).endsWith("notify update but listener is null"));

        assertTrue(service.registDatalabListener(DatalabBizType.zcache, listener));
        // A second listener for zcache is refused with false, and the map keeps the first one.
        assertFalse(service.registDatalabListener(DatalabBizType.zcache, new DatalabListener() {
            @Override
            public Boolean execute(Stage stage, DatalabBaseStage baseStage) {
                return false;
            }
        }));
        assertEquals(listener, service.listenerMap.get(DatalabBizType.zcache));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aListenerWithoutTypeIsRefused() throws Exception {
        // A null business type must throw IllegalArgumentException rather than return false.
        DatalabService.getInstance().registDatalabListener(null, listener);
    }

    @Test
    public void resourceUseIsRegisteredAndSubmittedToAppMonitorAndTheMetricListeners() {
        DatalabService.getInstance().init(RuntimeEnvironment.getApplication(), "key");

        // Declares the dimension isHit and the measure time for the zcache point.
        ResourceUse.create("zcache").register(Collections.singleton("isHit"), Collections.singleton("time"));
        // Sets name, the isHit tag and the time value, but not action or version, so those fall
        // back to defaults.
        ResourceUse.create("zcache").withName("shop").withExtraTag("isHit", "true").withExtraValue("time", 12.0).submit();

        AppMonitor.Record register = AppMonitor.records.get(0);
        assertEquals("register", register.kind);
        // The registered dimensions hold the declared isHit plus action, name and version.
        assertTrue(register.dimensions.keySet().containsAll(java.util.Arrays.asList("isHit", "action", "name", "version")));
        AppMonitor.Record stat = AppMonitor.records.get(1);
        assertEquals("ResourceUse", stat.module);
        assertEquals("zcache", stat.point);
        assertEquals("shop", stat.dimensions.get("name"));
        // Unset dimensions are reported as "-", e.g. action and version here.
        assertEquals("-", stat.dimensions.get("action"));
        assertEquals("-", stat.dimensions.get("version"));
        assertEquals(Double.valueOf(12.0), stat.measures.get("time"));

        // Exactly one commit reaches the metric listeners for the one submit.
        assertEquals(1, DatalabMetricListenerImpl.commits.size());
        assertEquals("true", DatalabMetricListenerImpl.commits.get(0).get("isHit"));
        // The point name "zcache" reaches the listener under the key scene.
        assertEquals("zcache", DatalabMetricListenerImpl.commits.get(0).get("scene"));
    }
}
