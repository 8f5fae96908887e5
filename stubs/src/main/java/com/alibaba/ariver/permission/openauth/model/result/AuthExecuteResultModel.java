/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/** The outcome of an authorization: the scopes granted, the scopes refused, and extra info such as the access token. */
public class AuthExecuteResultModel {
    private Map<String, String> errorScopes;
    private List<String> successScopes;
    private Map<String, String> extInfo;

    public void setErrorScopes(Map<String, String> errorScopes) { this.errorScopes = errorScopes; }
    public void setSuccessScopes(List<String> successScopes) { this.successScopes = successScopes; }
    public List<String> getSuccessScopes() { return successScopes; }
    public Map<String, String> getExtInfo() { return extInfo; }
    public void setExtInfo(Map<String, String> extInfo) { this.extInfo = extInfo; }
}
