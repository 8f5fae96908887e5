/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.resource;

public class IResourceManager {

    public Object addResourceProvider(IResourceProvider iResourceProvider) {
        return null;
    }

    public void dispose() {
    }
}
