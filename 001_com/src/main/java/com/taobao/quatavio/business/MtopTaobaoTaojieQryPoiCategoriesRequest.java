/*
 * Category query parameters: a city code or name, a user id and a mall id. Both flags are false
 * and the ids default to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryPoiCategoriesRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.qryPoiCategories";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String cityCodeOrName = null;
	public long userId = 0;
	public long mallId = 0;
}
