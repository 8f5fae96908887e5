/*
 * User-configured mall query. It holds the coordinates and a city code or name as strings, plus a
 * user id that defaults to 0. Both request flags are false.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryUserConfigMallsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.qryUserConfigMalls";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String posY = null;
	public String cityCodeOrName = null;
	public String posX = null;
	public long tbUserId = 0;
}
