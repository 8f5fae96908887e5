/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the engine's errors, timings and event-chain steps to the registered collectors.
 */
public class RuntimeProfilingInfoCollector {

    /** Hears errors and timings. */
    public interface ICollector {
        void onCollectErrorInfo(DXError error, boolean renderSuccess);

        void onCollectPerformanceInfo(int type, String moduleName, String eventName, String methodName,
                                      DXTemplateItem templateItem, double value);
    }

    /** Hears event-chain steps. */
    public interface EventChainCollector {
        void onCollectChainStartInfo(EventChainRecord.EventChainInfo chainInfo);

        void onCollectChainNodeInfo(EventChainRecord.EventChainInfo chainInfo, EventChainRecord.EventChainNodeInfo nodeInfo);
    }

    private static final RuntimeProfilingInfoCollector INSTANCE = new RuntimeProfilingInfoCollector();

    private final List<ICollector> collectors = new CopyOnWriteArrayList<>();
    private final List<EventChainCollector> chainCollectors = new CopyOnWriteArrayList<>();

    public static RuntimeProfilingInfoCollector getInstance() {
        return INSTANCE;
    }

    public void addCollector(ICollector collector) {
        if (collector != null && !collectors.contains(collector)) {
            collectors.add(collector);
        }
    }

    public void removeCollector(ICollector collector) {
        collectors.remove(collector);
    }

    public void addEventChainCollector(EventChainCollector collector) {
        if (collector != null && !chainCollectors.contains(collector)) {
            chainCollectors.add(collector);
        }
    }

    public void removeEventChainCollector(EventChainCollector collector) {
        chainCollectors.remove(collector);
    }

    public void collectError(DXError error, boolean renderSuccess) {
        for (ICollector c : collectors) {
            c.onCollectErrorInfo(error, renderSuccess);
        }
    }
}
