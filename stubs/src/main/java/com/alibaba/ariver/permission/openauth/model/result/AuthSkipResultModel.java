/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthSkipResultModel {
    public void setSuccess(boolean a0) {}
    public void setCanSkipAuth(boolean a0) {}
    public void setErrorCode(String a0) {}
    public void setErrorMsg(String a0) {}
    public void setAuthExecuteResult(com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel a0) {}
    public void setSceneCode(String a0) {}
    public Object getAuthExecuteResult() { return null; }
    public CharSequence getSceneCode() { return null; }
    public void setShareScene(boolean a0) {}
    public void setAuthContentResult(com.alibaba.ariver.permission.openauth.model.result.AuthContentResultModel a0) {}
    public Object getAuthContentResult() { return null; }
    public void setAlreadyAuthedScopeNicks(java.util.List<String> a0) {}
    public void setRequestScopeNicks(java.util.List<String> a0) {}
    public void setScopeTypeMap(java.util.Map<String, String> a0) {}
}
