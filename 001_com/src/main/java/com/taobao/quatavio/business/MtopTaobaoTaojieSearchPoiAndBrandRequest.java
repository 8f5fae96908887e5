/*
 * Request for the version 3.0 POI-and-brand search: a keyword with posX and posY strings, a city,
 * userId and mallId, sent without ecode or session; unset ids stay zero.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchPoiAndBrandRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.searchPoiAndBrand";
	public String VERSION = "3.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	public java.lang.String posY=null;
	public java.lang.String cityCodeOrName=null;
	public java.lang.String posX=null;
	public long userId=0;
	public long mallId=0;
	public java.lang.String keyWord=null;

}
