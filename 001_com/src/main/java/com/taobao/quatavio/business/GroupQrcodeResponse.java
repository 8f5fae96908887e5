/*
 * Answer wrapper for the share call; its payload type has no fields, so the payload itself carries
 * no data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class GroupQrcodeResponse extends BaseOutDo{

    private GroupQrcodeShareResponseData data;
    public void setData(GroupQrcodeShareResponseData data) {
        this.data=data;
    }
    public GroupQrcodeShareResponseData getData() {
        return this.data;
    }
    
}
