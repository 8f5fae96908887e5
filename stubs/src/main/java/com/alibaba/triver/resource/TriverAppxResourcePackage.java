/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.resource;

/** The appx framework package of Triver, with the app model it was loaded for (none here). */
public class TriverAppxResourcePackage extends com.alibaba.ariver.resource.content.AppxResourcePackage {
    private com.alibaba.ariver.resource.api.models.AppModel appModel;

    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return appModel; }
    public com.alibaba.ariver.engine.api.resources.Resource get(com.alibaba.ariver.resource.api.content.ResourceQuery query) { return null; }
}
