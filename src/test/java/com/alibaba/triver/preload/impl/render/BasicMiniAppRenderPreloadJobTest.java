/*
 * Runs the basic render preload job with an empty parameter map at PROCESS_CREATE, in a
 * Robolectric environment where the test expects no UC web core. A fake app monitor proxy is
 * registered through RVProxy and records each preload report as its type, success flag and code.
 * The job must return no resource and make exactly one failed "BasicRender" report with code 2.
 */
package com.alibaba.triver.preload.impl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasicMiniAppRenderPreloadJobTest {

    @Test
    public void withoutTheUcWebCoreThePreloadFailsWithCode2AndGivesNothing() {
        // Each report kept as {type, success, code}; the launch pointer and cost are not checked.
        final List<Object[]> reports = new ArrayList<>();
        RVProxy.set(ITriverAppMonitorProxy.class, new ITriverAppMonitorProxy() {
            @Override
            public void commitTRiverPreloadPerf(TriverLaunchPointer pointer, String type, boolean success, long cost, int code) {
                reports.add(new Object[]{type, success, code});
            }
        });

        BasicMiniAppRenderPreloadJob job = new BasicMiniAppRenderPreloadJob();
        RenderPreloadResource result = job.preLoad(new HashMap<String, Object>(), PreloadScheduler.PointType.PROCESS_CREATE);

        assertNull(result);
        assertEquals(1, reports.size());
        assertEquals("BasicRender", reports.get(0)[0]);
        assertFalse((Boolean) reports.get(0)[1]);
        // The 2 is boxed to Integer, so it matches the boxed int stored in the report.
        assertEquals(2, reports.get(0)[2]);
    }
}
