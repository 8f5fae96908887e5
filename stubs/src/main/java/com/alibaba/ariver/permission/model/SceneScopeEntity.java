/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.model;

import java.util.Map;

/** The scopes granted (true) or refused in one share scene. */
public class SceneScopeEntity {
    public String sceneCode;
    public Map<String, Boolean> dataKeyDiffs;
}
