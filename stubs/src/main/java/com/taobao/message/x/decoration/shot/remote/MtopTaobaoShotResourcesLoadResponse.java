/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.shot.remote;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/** The gateway answer with the resources of page locations. */
public class MtopTaobaoShotResourcesLoadResponse extends BaseOutDo {
    private Map<String, Object> data;

    @Override
    public Map<String, Object> getData() {
        return data;
    }
}
