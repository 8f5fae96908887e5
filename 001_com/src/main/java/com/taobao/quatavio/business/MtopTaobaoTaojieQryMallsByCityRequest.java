/*
 * Malls-by-city query at version 4.0, exposed as public fields. The position coordinates and city
 * code are strings that default to null, and only the session flag is true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryMallsByCityRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.qryMallsByCity";
	public String VERSION = "4.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	public long loginUserId = 0;
	public String posY = null;
	public String posX = null;
	public String cityCode = null;
}
