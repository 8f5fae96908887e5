/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.mtop;

public class SendMtopParams {
    public void addData(String a0, String a1) {}
    public String api;
    public boolean needLogin;
    public String v;
    public SendMtopParams() {
    }
    public SendMtopParams(Object a0, Object a1) {
    }
}
