/*
 * Request for a mall's channel prerights, version 1.0 with both flags false; mallId starts at zero
 * and channel at null until filled.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetChannelPrerightsRequest implements IMTOPDataObject{


	public String API_NAME ="mtop.taobao.xlife.getchannelprerights";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =false;
	
	public long mallId = 0L;
	
	public String channel = null;
}
