/*
 * Request data object for the start call, carrying the API name, version, two flags and the city
 * name or code that StartCalorieBusiness.query copies in.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieStartCalorie4CityRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.taojie.startCalorie4City";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String cityNameOrCode = null;
}
