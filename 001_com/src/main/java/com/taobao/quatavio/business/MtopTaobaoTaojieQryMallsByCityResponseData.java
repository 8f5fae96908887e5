/*
 * Malls-by-city payload: a mall list object stored under data rather than model, plus a success
 * flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MallListInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryMallsByCityResponseData implements IMTOPDataObject {
	public MallListInfo data;
	public boolean success;
}
