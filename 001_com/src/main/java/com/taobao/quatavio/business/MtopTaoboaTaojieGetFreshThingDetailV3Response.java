/*
 * Response wrapper whose data field holds the decoded detail payload; getData overrides the base
 * type's getter to return that payload with its concrete type.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaoboaTaojieGetFreshThingDetailV3Response extends BaseOutDo 
{
    public MtopTaoboaTaojieGetFreshThingDetailV3ResponseData data;

    public void setData(MtopTaoboaTaojieGetFreshThingDetailV3ResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaoboaTaojieGetFreshThingDetailV3ResponseData getData() {
        return data;
    }

}
