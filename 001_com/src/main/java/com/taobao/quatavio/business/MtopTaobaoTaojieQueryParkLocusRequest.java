/*
 * Parking-track query keyed by user id and mall id, both 0 by default. Both request flags are
 * false.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryParkLocusRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.queryParkLocus";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long userId = 0;
	public long mallId = 0;
}
