/*
 * Request for updating a user, sending a json string with user_id; both ecode and session are
 * required.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUpdateUserRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.updateUser";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public java.lang.String json=null;
	public long user_id=0;

}
