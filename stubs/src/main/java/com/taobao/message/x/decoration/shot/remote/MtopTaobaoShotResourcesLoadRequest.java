/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.shot.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The gateway request for the resources of page locations. */
public class MtopTaobaoShotResourcesLoadRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.shot.resources.load";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String locations;
    private String pageType;
    private String pageRouteConfig;

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageRouteConfig(String pageRouteConfig) {
        this.pageRouteConfig = pageRouteConfig;
    }
}
