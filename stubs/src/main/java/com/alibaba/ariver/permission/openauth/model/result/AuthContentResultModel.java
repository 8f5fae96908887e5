/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/** What an authorization dialog shows: the app, the texts of the scopes and the agreements. */
public class AuthContentResultModel {
    private String appName;
    private String appLogoLink;
    private List<AuthAgreementModel> agreements;
    private boolean isvAgent;
    private Map<String, String> extInfo;
    private List<String> authText;
    private boolean success;

    public void setAppName(String appName) { this.appName = appName; }
    public void setAppLogoLink(String appLogoLink) { this.appLogoLink = appLogoLink; }
    public void setAgreements(List<AuthAgreementModel> agreements) { this.agreements = agreements; }
    public List<AuthAgreementModel> getAgreements() { return agreements; }
    public void setIsvAgent(boolean isvAgent) { this.isvAgent = isvAgent; }
    public Map<String, String> getExtInfo() { return extInfo; }
    public void setExtInfo(Map<String, String> extInfo) { this.extInfo = extInfo; }
    public void setAuthText(List<String> authText) { this.authText = authText; }
    public void setSuccess(boolean success) { this.success = success; }
}
