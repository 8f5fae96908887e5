/*
 * Request for the SMS code check, sending phone, userId and code, with both ecode and session
 * required.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieVerifySMSCodeRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.verifySMSCode";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public java.lang.String phone=null;
	public long userId=0;
	public java.lang.String code=null;

}
