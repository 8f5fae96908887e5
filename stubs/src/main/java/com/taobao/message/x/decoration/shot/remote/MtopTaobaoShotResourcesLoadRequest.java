/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.shot.remote;

public class MtopTaobaoShotResourcesLoadRequest {

    public void setPageType(String s) {
    }

    public void setPageRouteConfig(String s) {
    }
}
