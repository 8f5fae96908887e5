/*
 * Request for the user-card lookup, sent with a mallId and requiring both ecode and session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.xlife.card.getUserCard";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public long mallId=0;

}
