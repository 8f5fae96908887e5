/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service.executor;

/** The kinds of executor work runs on. */
public enum ExecutorType {
    UI,
    URGENT,
    NORMAL,
    IDLE,
    SERIAL,
    IO
}
