/*
 * Request for the POI-info call, with both flags set false and a single poiId parameter that is 0
 * by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPoiInfoRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.getPoiInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public long poiId = 0;
}
