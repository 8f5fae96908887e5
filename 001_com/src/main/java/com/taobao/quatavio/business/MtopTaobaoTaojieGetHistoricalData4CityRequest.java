/*
 * Request data object for the historical data call, carrying the API name, version, two flags and
 * the startDate that QueryKaluliLogBusiness.query sets.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetHistoricalData4CityRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.taojie.getHistoricalData4City";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long startDate = 0;
}
