/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.tools.event.EventListener;

public class AppRelationService {

    public Object addEventListener(EventListener eventListener) {
        return null;
    }
}
