/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.mtop;

public interface IMtopProxy {
    com.alibaba.ariver.app.api.mtop.SendMtopResponse requestInnerSync(com.alibaba.ariver.app.api.mtop.SendMtopParams params);
}
