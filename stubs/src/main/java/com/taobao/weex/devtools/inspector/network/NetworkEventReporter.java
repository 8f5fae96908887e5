/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.devtools.inspector.network;

public interface NetworkEventReporter {

    public static class InspectorHeaders {
    }

    public static class InspectorRequest {
    }

    public static class InspectorResponse {
    }
}
