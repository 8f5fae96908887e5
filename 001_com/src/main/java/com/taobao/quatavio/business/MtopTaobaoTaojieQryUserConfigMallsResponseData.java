/*
 * User-configured mall payload: one mall list object under data, plus a success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserConfigMallListInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryUserConfigMallsResponseData implements IMTOPDataObject {
	public UserConfigMallListInfo data;
	public boolean success;
}
