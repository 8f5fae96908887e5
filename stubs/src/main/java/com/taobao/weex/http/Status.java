/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.http;

public class Status {
    public static String getStatusText(String statusCode) { return null; }
}
