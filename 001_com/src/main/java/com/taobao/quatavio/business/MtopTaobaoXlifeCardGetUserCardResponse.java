/*
 * Response envelope for the card lookup, carrying a MtopTaobaoXlifeCardGetUserCardResponseData
 * payload through its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardGetUserCardResponse extends BaseOutDo  {
    private MtopTaobaoXlifeCardGetUserCardResponseData data;
    public void setData(MtopTaobaoXlifeCardGetUserCardResponseData data) {
        this.data = data;
    }
    public MtopTaobaoXlifeCardGetUserCardResponseData getData() {
        return this.data;
    }
}
