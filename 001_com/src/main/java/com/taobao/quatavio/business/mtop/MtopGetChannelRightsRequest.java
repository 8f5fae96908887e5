/*
 * Request for a mall's channel rights, version 1.0 with both flags false; mallId starts at zero
 * and channel at null until filled.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetChannelRightsRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.getchannelrights";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =false;
	
	public long mallId = 0L;
	
	public String channel = null;
}
