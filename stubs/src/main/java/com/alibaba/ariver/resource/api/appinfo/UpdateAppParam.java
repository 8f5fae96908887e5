/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import java.util.Map;

/** What an app updater is asked: the main app (id, version), more apps, the mode and extras. */
public class UpdateAppParam {
    private String appId;
    private String version;
    private boolean force;
    private Bundle extras;
    private UpdateMode updateMode;
    private Map<String, String> requestApps;

    public UpdateAppParam(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public void setForce(boolean force) { this.force = force; }
    public void setExtras(Bundle extras) { this.extras = extras; }
    public void setUpdateMode(UpdateMode updateMode) { this.updateMode = updateMode; }
    public void setRequestApps(Map<String, String> requestApps) { this.requestApps = requestApps; }
}
