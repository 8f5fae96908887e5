/*
 * Payload of the applicable-stores response. Its model wraps the list of
 * RightsDetailInfo.StoreInfo entries.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.miaojie_compat.push.model.GetApplicableStoresModelInfo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop中根据查询条件查询券的可用门店信息返回结果
 */
public class MtopTaobaoXlifeGetApplicableStoresResponseData implements IMTOPDataObject {

    public GetApplicableStoresModelInfo model;
}
