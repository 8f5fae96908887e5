/*
 * Short store info payload: a success flag and the store info object.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ShortStoreInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShortStoreInfoResponseData implements IMTOPDataObject{
    public boolean success;
    public ShortStoreInfo data;
}
