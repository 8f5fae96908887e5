/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service.executor;

public class RVExecutorService {
    public Object getExecutor(com.alibaba.ariver.kernel.common.service.executor.ExecutorType a0) { return null; }
}
