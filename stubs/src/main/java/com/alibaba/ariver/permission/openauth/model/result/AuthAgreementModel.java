/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

/** An agreement an authorization dialog links to. */
public class AuthAgreementModel {
    private String link;
    private String name;

    public void setLink(String link) { this.link = link; }
    public void setName(String name) { this.name = name; }
}
