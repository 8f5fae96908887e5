/*
 * Holds the list of UgcGetResponseRealData records inside a UgcGetResponse, and the list may be
 * null.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UgcGetResponseListData implements IMTOPDataObject {
    public List<UgcGetResponseRealData> data;
}
