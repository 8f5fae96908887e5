/*
 * Request for one mall's pre in-time rights, version 2.0 with both flags false; mallId starts at
 * zero until set.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPreInTimeRightsRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.getpreintimerights";
	
	public String VERSION ="2.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =false;
	
	public long mallId = 0L;
	
}
