/*
 * Typed response for item details; getData returns the MtopGoodsDetailsResponseData last passed to
 * setData, or null if none was.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGoodsDetailsResponse extends BaseOutDo {
    private MtopGoodsDetailsResponseData data;

    public void setData(MtopGoodsDetailsResponseData data){
        this.data = data;
    }

    @Override
    public MtopGoodsDetailsResponseData getData() {
        return data;
    }
}
