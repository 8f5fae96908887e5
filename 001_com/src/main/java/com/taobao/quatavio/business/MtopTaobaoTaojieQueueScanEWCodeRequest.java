/*
 * Request object for the EWCode scan call; its flags ask for an ecode but no session, and its
 * unset inputs stay null or zero.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueScanEWCodeRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.queue.scanEWCode";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=false;
	public java.lang.String phone=null;
	public java.lang.String codeUrl=null;
	public long userId=0; 
	public long pageSize=0;
}
