/*
 * Request for the read-message call; it needs both ecode and session, and message_id and extraData
 * start out null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.readMessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public java.lang.String message_id;
	public java.lang.String extraData=null;

}
