/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppParam {
    public void setForce(boolean a0) {}
    public void setExtras(android.os.Bundle a0) {}
    public void setUpdateMode(com.alibaba.ariver.resource.api.prepare.UpdateMode a0) {}
    public void setRequestApps(Object a0) {}
}
