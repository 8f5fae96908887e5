/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/** Whether an authorization can be skipped, and what the check found. */
public class AuthSkipResultModel {
    private boolean success;
    private boolean canSkipAuth;
    private String errorCode;
    private String errorMsg;
    private AuthExecuteResultModel authExecuteResult;
    private AuthContentResultModel authContentResult;
    private String sceneCode;
    private boolean shareScene;
    private List<String> alreadyAuthedScopeNicks;
    private List<String> requestScopeNicks;
    private Map<String, String> scopeTypeMap;

    public void setSuccess(boolean success) { this.success = success; }
    public void setCanSkipAuth(boolean canSkipAuth) { this.canSkipAuth = canSkipAuth; }
    public boolean isCanSkipAuth() { return canSkipAuth; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setAuthExecuteResult(AuthExecuteResultModel authExecuteResult) { this.authExecuteResult = authExecuteResult; }
    public AuthExecuteResultModel getAuthExecuteResult() { return authExecuteResult; }
    public void setSceneCode(String sceneCode) { this.sceneCode = sceneCode; }
    public String getSceneCode() { return sceneCode; }
    public void setShareScene(boolean shareScene) { this.shareScene = shareScene; }
    public void setAuthContentResult(AuthContentResultModel authContentResult) { this.authContentResult = authContentResult; }
    public AuthContentResultModel getAuthContentResult() { return authContentResult; }
    public void setAlreadyAuthedScopeNicks(List<String> scopes) { this.alreadyAuthedScopeNicks = scopes; }
    public void setRequestScopeNicks(List<String> scopes) { this.requestScopeNicks = scopes; }
    public List<String> getRequestScopeNicks() { return requestScopeNicks; }
    public void setScopeTypeMap(Map<String, String> scopeTypeMap) { this.scopeTypeMap = scopeTypeMap; }
}
