/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthAgreementModel {
    public void setLink(String a0) {}
    public void setName(String a0) {}
}
