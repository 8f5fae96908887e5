/*
 * Request for the outdoor stores of a mall, identified by mallId and userId, sent without ecode or
 * session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresOutdoorRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.showMallStoresOutdoor";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	public long userId=0;
	public long mallId=0;

}
