/*
 * Request data object for the city calorie activity call, holding the API name, version, two flags
 * set to false, and the city id.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetCalorieActivity4CityRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.taojie.getCalorieActivity4City";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long cityId = 0;
}
