/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.api.extension;

/**
 * Calls an extension's method by name without reflection: each extension point may set an
 * optimizer that dispatches by method name.
 */
public class ExtensionOpt {
    /** Dispatches a named call to an extension. */
    public interface MethodInvokeOptimizer {
        Object doMethodInvoke(String methodName, Extension extension, Object[] params) throws Throwable;
    }

    /** Thrown by an optimizer for a method name it does not know. */
    public static class MismatchMethodException extends Exception {
        public MismatchMethodException(String message) {
            super(message);
        }
    }

    public static void setupMethodInvokeOptimizer(Class<?> pointClass, MethodInvokeOptimizer optimizer) {
    }
}
