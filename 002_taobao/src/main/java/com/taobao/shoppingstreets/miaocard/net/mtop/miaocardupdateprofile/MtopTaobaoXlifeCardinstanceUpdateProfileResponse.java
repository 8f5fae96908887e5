/*
 * Reply wrapper for updateProfile that extends BaseOutDo and keeps its payload in one data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceUpdateProfileResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData returns the object last stored.
     */
    private MtopTaobaoXlifeCardinstanceUpdateProfileResponseData data;

    public MtopTaobaoXlifeCardinstanceUpdateProfileResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardinstanceUpdateProfileResponseData data) {
        this.data = data;
    }

}
