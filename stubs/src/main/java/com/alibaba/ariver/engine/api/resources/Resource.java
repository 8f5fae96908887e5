/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.resources;

public class Resource {
    public java.io.InputStream getStream() { return null; }
}
