/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionOpt {

    public static class MethodInvokeOptimizer {

    public Object doMethodInvoke(String a0, com.alibaba.ariver.kernel.api.extension.Extension a1, Object[] a2) { return null; }
}

    public static class MismatchMethodException {
    }
    public static void setupMethodInvokeOptimizer(Class<Object> a0, Object a1) {}
}
