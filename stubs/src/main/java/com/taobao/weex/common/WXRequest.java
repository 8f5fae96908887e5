/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

/** An HTTP request of the engine, given to the app's {@link com.taobao.weex.adapter.IWXHttpAdapter}. */
public class WXRequest {
    public String url;
    public String method;
    public Map<String, String> paramMap = new HashMap<>();
    public int timeoutMs = 3000;
}
