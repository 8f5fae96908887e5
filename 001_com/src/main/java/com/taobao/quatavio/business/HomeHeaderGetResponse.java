/*
 * Answer wrapper whose data field is public and also exposed through getData, which
 * HomeHeaderGetBusinessListener reads as the message payload.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeHeaderGetResponse extends BaseOutDo {
    public HomeHeaderGetResponseDataInfo data;
    public void setData(HomeHeaderGetResponseDataInfo data) {
        this.data=data;
    }

    public HomeHeaderGetResponseDataInfo getData() {
        return this.data;
    }
}
