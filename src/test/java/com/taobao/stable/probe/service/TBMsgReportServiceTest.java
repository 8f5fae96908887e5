/*
 * Tests TBMsgReportService by sending its output into in-memory lists and counting what arrives.
 * setUp makes RxJava computation work run on the calling thread. It sets two system properties
 * that stand for the remote switches and injects the probe's dependencies. It then registers an
 * exception handler and a monitor provider in GlobalContainer that append to this instance's
 * lists. Each test passes a finding built by finding() to onTriggerReport and checks the lists
 * right away, which works only because the scheduler is synchronous. tearDown undoes the scheduler
 * hook, the properties and both registrations, because all of them are process-wide and would
 * reach later tests.
 */
package com.taobao.stable.probe.service;

import static org.junit.Assert.assertEquals;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.dai.StableProbeDAIOutput;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The message probe's report service: a finding goes to the exception handler and the monitors that config switches on, once per interval. */
@RunWith(RobolectricTestRunner.class)
public class TBMsgReportServiceTest {
    /**
     * JUnit makes a new instance for each test method, so these lists start empty in every test.
     * setUp ties the container registrations to this instance's lists.
     */
    private final List<MsgRTExceptionInfo> exceptions = new ArrayList<>();
    private final List<DaiMonitorParam> daiReports = new ArrayList<>();
    private final List<MonitorErrorParam> errorReports = new ArrayList<>();

    @Before
    public void setUp() {
        // the reporters run on the computation scheduler: run them at once
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // the exception and SLS reports are switched on by remote config
        System.setProperty("orange.exception_switch", "1");
        System.setProperty("orange.sls_switch", "1");
        // the demo device id is always in the full-report list
        TBMsgInitializer.injectDependency(RuntimeEnvironment.getApplication(), "appkey",
                TBMsgStableProbeConfig.DEMO_UTDID, 1L);
        // exceptions::add works as the handler, so each reported MsgRTExceptionInfo lands in the
        // list. Replacing any earlier registration lets setUp run again for every test.
        GlobalContainer.getInstance().registerAllowingReplace(IRTExceptionHandler.class, exceptions::add);
        GlobalContainer.getInstance().registerAllowingReplace(MonitorProvider.class, new MonitorProvider() {
            // No test asserts on full-link reports, so they are dropped.
            @Override
            public void fullLink(FullLinkParam param) {
            }

            @Override
            public void daiMonitor(DaiMonitorParam param) {
                daiReports.add(param);
            }

            @Override
            public void monitorError(MonitorErrorParam param) {
                errorReports.add(param);
            }
        });
    }

    @After
    public void tearDown() {
        // reset clears every RxJava plugin hook, including the computation scheduler handler set
        // in setUp.
        RxJavaPlugins.reset();
        System.clearProperty("orange.exception_switch");
        System.clearProperty("orange.sls_switch");
        GlobalContainer.getInstance().registerAllowingReplace(IRTExceptionHandler.class, null);
        GlobalContainer.getInstance().registerAllowingReplace(MonitorProvider.class, null);
    }

    /**
     * Each finding has upload set to true, and its input trace id is always "trace-1". The ids the
     * tests expect are built from rootPoint and code instead: for ("chatPage", 3) they are
     * "chatPage_3" and "chatPage-3".
     */
    private static StableProbeDAIMonitorInfo finding(String rootPoint, int code) {
        StableProbeDAIOutput output = new StableProbeDAIOutput();
        output.upload = true;
        output.code = code;
        return new StableProbeDAIMonitorInfo(new StableProbeDAIInput("trace-1", rootPoint, "a,b", null), output);
    }

    @Test
    public void findingReachesExceptionHandlerAndMonitors() {
        new TBMsgReportService().onTriggerReport(finding("chatPage", 3));

        assertEquals(1, exceptions.size());
        assertEquals(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode(), exceptions.get(0).getmErrCode());
        // The exception's trace id joins rootPoint and code with an underscore: "chatPage" + "_" +
        // 3.
        assertEquals("chatPage_3", exceptions.get(0).getTraceId());
        assertEquals(1, errorReports.size());
        assertEquals(1, daiReports.size());
        // The DAI report uses rootPoint as its type, and its trace id joins rootPoint and code
        // with a hyphen: "chatPage-3".
        assertEquals("chatPage", daiReports.get(0).type);
        assertEquals("chatPage-3", daiReports.get(0).traceId);
    }

    @Test
    public void switchedOffReportsAreNotSent() {
        // With both switches cleared, the exception and error reports stop, but one DAI report is
        // still sent. This shows the DAI monitor is not gated by either property.
        System.clearProperty("orange.exception_switch");
        System.clearProperty("orange.sls_switch");
        new TBMsgReportService().onTriggerReport(finding("orderPage", 4));

        assertEquals(0, exceptions.size());
        assertEquals(0, errorReports.size());
        assertEquals(1, daiReports.size());
    }

    @Test
    public void sameCaseIsReportedOncePerInterval() {
        TBMsgReportService service = new TBMsgReportService();
        // Both identical findings go through one instance in immediate succession, so the interval
        // cannot have passed, and only the first reaches the handler.
        service.onTriggerReport(finding("listPage", 5));
        service.onTriggerReport(finding("listPage", 5));

        assertEquals(1, exceptions.size());
        // another case is not held back by the first one
        service.onTriggerReport(finding("listPage", 6));
        assertEquals(2, exceptions.size());
    }
}
