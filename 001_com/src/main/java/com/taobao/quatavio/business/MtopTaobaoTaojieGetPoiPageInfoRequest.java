/*
 * Request parameters for the POI page-info call: API_NAME names the Ex variant at version 5.0, and
 * NEED_SESSION is true. gdPoiId starts as null and the numeric ids start at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPoiPageInfoRequest implements IMTOPDataObject {

	public String    API_NAME     = "mtop.taobao.taojie.getPoiPageInfoEx";

	public String    VERSION      = "5.0";

	public boolean   NEED_ECODE   = false;

	public boolean   NEED_SESSION = true;

	   
	public String gdPoiId = null;
	public long shopId = 0;
	public long userId = 0;
	public long mallId = 0;
	public long feedSize = 0;
}
