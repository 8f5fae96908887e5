/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.request;

import java.util.List;

/** The scopes an app asks for, and the ISV app it asks for them on behalf of. */
public class AuthSkipRequestModel {
    private List<String> scopeNicks;
    private String isvAppId;

    public List<String> getScopeNicks() { return scopeNicks; }
    public void setScopeNicks(List<String> scopeNicks) { this.scopeNicks = scopeNicks; }
    public String getIsvAppId() { return isvAppId; }
}
