/*
 * Holds the applicable-stores payload in a single public model field, which is null until
 * assigned.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.GetApplicableStoresModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 可用门店查询接口数据实体
 */
public class MtopTaobaoXlifeGetApplicableStoresResponseData implements IMTOPDataObject {
    public GetApplicableStoresModelInfo model;   //result 返回数据

}
