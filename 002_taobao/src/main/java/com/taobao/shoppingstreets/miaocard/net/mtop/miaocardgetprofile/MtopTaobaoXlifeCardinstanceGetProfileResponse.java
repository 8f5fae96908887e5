/*
 * Reply wrapper for getProfile that extends the SDK's BaseOutDo and carries its payload in one
 * data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceGetProfileResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData returns the object last stored here.
     */
    private MtopTaobaoXlifeCardinstanceGetProfileResponseData data;

    public MtopTaobaoXlifeCardinstanceGetProfileResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardinstanceGetProfileResponseData data) {
        this.data = data;
    }

}
