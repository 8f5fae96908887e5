/*
 * Request for one rights instance by instanceId, version 1.0 with ecode and session flags true;
 * lat and lng start as empty strings, not null.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetInstanceRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.getInstance";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =true;

	public boolean NEED_SESSION =true;

	public long instanceId =0;

	public String lat ="";

	public String lng ="";
	
}
