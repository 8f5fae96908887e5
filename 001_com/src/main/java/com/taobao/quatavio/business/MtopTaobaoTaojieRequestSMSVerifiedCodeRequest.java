/*
 * Request for the requestSMSVerifiedCode call, carrying phone and userId; its ecode and session
 * flags are both true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRequestSMSVerifiedCodeRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.requestSMSVerifiedCode";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public java.lang.String phone=null;
	public long userId=0;

}
