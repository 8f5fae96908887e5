/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.devtools.inspector.network;

public class RequestBodyHelper {
    public java.io.OutputStream createBodySink(String contentEncoding) { return null; }
    public byte[] getDisplayBody() { return null; }
}
