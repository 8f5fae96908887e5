/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export.extension;

public class U4Engine {
    public static class Extractor {
    }
    public static Object createExtractor() { return null; }
}
