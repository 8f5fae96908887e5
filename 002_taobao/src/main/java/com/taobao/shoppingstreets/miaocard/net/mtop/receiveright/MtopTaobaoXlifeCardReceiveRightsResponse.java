/*
 * Reply wrapper for receiveRights that extends BaseOutDo and keeps its payload in one data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.receiveright;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardReceiveRightsResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData returns it unchanged.
     */
    private MtopTaobaoXlifeCardReceiveRightsResponseData data;

    public MtopTaobaoXlifeCardReceiveRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardReceiveRightsResponseData data) {
        this.data = data;
    }

}
