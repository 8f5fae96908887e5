/*
 * Request for the version 4.0 shop search, carrying paramStr and sortStr strings, a city code or
 * id and userId, without ecode or session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchShopsRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.searchShops";
	public String VERSION = "4.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	public java.lang.String paramStr=null;
	public java.lang.String sortStr=null;
	public java.lang.String cityCodeOrId=null;
	public long userId=0;

}
