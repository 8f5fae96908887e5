/*
 * Request that consumes one ticket, named by instanceId (zero until set), with version 1.0 and
 * both ecode and session flags true.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConsumeTicketRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.consumeTicket";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =true;

	public boolean NEED_SESSION =true;
	
	public long instanceId = 0;
	
}
