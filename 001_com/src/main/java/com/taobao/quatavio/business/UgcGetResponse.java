/*
 * Response wrapper whose getData returns the typed UgcGetResponseListData, which is null until
 * set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class UgcGetResponse extends BaseOutDo {
    public void setData(UgcGetResponseListData data) {
        this.data = data;
    }

    private UgcGetResponseListData data;

    public UgcGetResponseListData getData() {
        return data;
    }
}
