/*
 * Request for one mall's in-time rights, version 2.0 with both flags false; mallId starts at zero
 * until the caller sets it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetInTimeRightsRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.getintimerights";
	
	public String VERSION ="2.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =false;
	
	public long mallId = 0L;
	
}
