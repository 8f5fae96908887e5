/*
 * Request for saving configured malls: a city code or name, a mallIds string and tbUserId, sent
 * with neither ecode nor session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSaveUserConfigMallsRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.taojie.saveUserConfigMalls";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;
	public java.lang.String cityCodeOrName=null;

	public java.lang.String mallIds=null;
    public long tbUserId=0;

}
